/*
 * Base expandable-list adapter holding group items in a list and child lists in a map keyed by
 * group position, with child and group views left to subclasses. It also caches one image per
 * position. setImgBackgroundDrawable shows the cached drawable or the placeholder and starts a
 * ListImageLoadTask, which reports back through onImageLoaded. That callback stores the drawable
 * and calls notifyDataSetChanged, so the next bind finds it in the cache. clearAdapter nulls the
 * stores so that results arriving later are ignored.
 */
package com.melvenia.app.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.melvenia.app.view.CustomerImageView;
import com.melvenia.service.ListImageLoadTask;
import com.brinevik.framwork.callback.GroupChildAdapterCallback;

import java.util.ArrayList;
import java.util.HashMap;

public  abstract class BaseExpandableListViewAdapter<T,W> extends BaseExpandableListAdapter
        implements GroupChildAdapterCallback{

    protected Context context;
    protected ArrayList<T> groupList;
    /**
     * A group with no entry reports zero children.
     */
    protected HashMap<Integer,ArrayList<W>> childList;
    /**
     * Both maps are keyed by the position passed to setImgBackgroundDrawable, not by group or
     * child.
     */
    protected HashMap<Integer,Drawable> hash_Image = null;
    protected HashMap<Integer,Boolean> hash_isGettingImage = null;
    /**
     * Stays null unless a subclass sets it, in which case views get no image while loading.
     */
    protected Drawable defaultImageDrawable=null;
    private Object lock = new Object();
    /**
     * -1 means no group is hidden. hideGroup stores the position for subclasses to act on.
     */
    protected int mHideGroupPos =-1;


    public BaseExpandableListViewAdapter(Context context ,ArrayList<T> groupList,
                                         HashMap<Integer,ArrayList<W>> childList,String str){
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        hash_Image = new HashMap<Integer,Drawable>();
        hash_isGettingImage = new HashMap<Integer,Boolean>();
    }
    public void addDatas(ArrayList<T> groupList)
    {

    }

    public void addChildDatas(int groupPos,ArrayList<W> childList)
    {
        // Rows are appended only to a group that already has a list. For any other group they are
        // dropped.
        if(this.childList.get(groupPos)!=null)
           this.childList.get(groupPos).addAll(childList);
    }

    @Override
    public abstract View getGroupView(
            int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList!=null?childList.get(groupPosition).get(childPosition):null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    public abstract boolean getChildrenCountHaveAddOne(int groupPosition);

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<W> subList = childList.get(groupPosition);
        // With 4 children and getChildrenCountHaveAddOne true the count is 5. The extra row is
        // left to the subclass's getChildView.
        return subList!=null?(getChildrenCountHaveAddOne(groupPosition)?subList.size()+1:subList.size()):0;
    }

    @Override
    public abstract View getChildView(
            int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent);

    @Override
    public Object getGroup(int groupPosition) {
        return groupList!=null?groupList.get(groupPosition):null;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public void clearDatas(){
    	// Empties the collections in place, unlike clearAdapter, so the adapter stays usable
    	// afterwards.
    	if (groupList!=null) {
    		groupList.clear();
		}
    	if (childList!=null) {
    		childList.clear();
		}
    	
    }
    public void clearAdapter(){
    	groupList=null;
    	childList=null;
    	context=null;
		// Nulling the image maps makes onImageLoaded return early for loads still in flight.
		if (hash_isGettingImage!=null) {
			hash_isGettingImage=null;
		}
		lock=null;
		if (hash_Image!=null) {
			hash_Image=null;
		}
    	
    }
    public void hideGroup(int groupPos){
        mHideGroupPos = groupPos;
    }
	protected void setImgBackgroundDrawable(CustomerImageView iv, String url, int position){
		if(hash_isGettingImage.get(position)==null){
				hash_isGettingImage.put(position, false);
		}
		if(hash_Image.get(position)==null){
	    	// The flag is reset just above the check, so whenever nothing is cached the check
	    	// passes and setImageByURL is called. The placeholder is shown in the meantime.
	    	hash_isGettingImage.put(position, false);
			iv.setImageDrawable(defaultImageDrawable);
			if((!hash_isGettingImage.get(position))){
					setImageByURL(position,url);
			}
	    }else{
	    	iv.setImageDrawable(hash_Image.get(position));
	    }
	}

    protected void setImageByURL(int position,String url){
    	// A null URL starts nothing, so the placeholder stays. The flag is set to true only after
    	// the task has started.
    	if(hash_Image.get(position)==null&&url!=null){
			ListImageLoadTask task=new ListImageLoadTask(position,this);
			task.loadImage(url);
			hash_isGettingImage.put(position, true);
    	}
    }

    /**
     * 图片加载完成：存入该位置的缓存并刷新列表（适配器已清空时忽略）
     */
    @Override
    public void onImageLoaded(int position, Drawable drawable) {
        if (hash_Image == null || hash_isGettingImage == null) {
            return;
        }
        // The flag is cleared even when loading failed, so the next bind retries. A refresh
        // happens only when a drawable arrived.
        hash_isGettingImage.put(position, false);
        if (drawable != null) {
            hash_Image.put(position, drawable);
            notifyDataSetChanged();
        }
    }
}
