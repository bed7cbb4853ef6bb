/*
 * Renders a ranked recommendation block as a single list row whose inner list shows works with
 * their cover, name, up to three theme names, attention and favourite counts, and average score.
 * The row is built and bound only when getView gets no recycled view. Tapping a work opens its
 * comics detail screen, and the "more" image opens FindCartoonActivity on tab 0 when the block's
 * bouy type is 99.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.find.FindCartoonActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.CommonViewHolder;
import com.lansaNia.qbook.view.ListViewInScrollView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.NumberUtil;

import java.util.List;

public class UpWorksAdapter extends BaseAdapter{
	private Context context;
	private RecomInfo recomInfo;
	List<ContentInfo> contentList;

	private boolean enabled = true;
	private CommonAdapter<ContentInfo> listAdapter;
	private LayoutInflater inflater;
	private final Object host;

	public UpWorksAdapter(Context context, RecomInfo recomInfo, Object host) {
		this.context= context;
		this.recomInfo = recomInfo;
		inflater = LayoutInflater.from(context);
		this.host = host;
	}

	@Override
	public int getCount() {
		// The whole block is one row; its works are shown by the inner list adapter.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the same content list whatever the position.
		return recomInfo.getContentList();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Everything, including listeners, is set up only on first inflation; a recycled view is
		// returned as it was bound before.
		if (view == null) {
			holder= new ViewHolder();
			view = inflater.inflate(R.layout.adapter_remd_up, null);
			holder.titleImage = (ImageView) view.findViewById(R.id.title_img);
			holder.moreImage = (ImageView) view.findViewById(R.id.more_img);
			holder.worksList = (ListViewInScrollView) view.findViewById(R.id.works_listView);
			view.setTag(holder);
			// The inner list adapter is built on the block's own content list.
			contentList = recomInfo.getContentList();
			listAdapter = new CommonAdapter<ContentInfo>(context, contentList, R.layout.gridview_remd_adapter_up_works) {

				@Override
				public void convert(CommonViewHolder holder, ContentInfo t, int position) {

					if (!TextUtils.isEmpty(t.getOpusUrl())) {
						ImageLoader.with(holder.getView(R.id.show_img))
								.load(t.getOpusUrl())
								.roundedCorners()
								.into();
					} else {
						((ImageView) holder.getView(R.id.show_img)).setImageResource(R.drawable.default_img);
					}

					TextView textView = (TextView)holder.getView(R.id.attention_txt);
					holder.setText(R.id.opusName_txt, t.getOpusName());
					if (t.getThemeList() != null) {

						// At most three themes are shown; for five themes A to E this gives "A B C
						// " with a trailing space, and an empty theme list gives an empty string.
						int count = t.getThemeList().size() > 3 ? 3 : t.getThemeList().size();
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < count; i++) {
							sb.append(t.getThemeList().get(i).getThemeName()).append(" ");
						}
						holder.setText(R.id.ticai_txt, sb.toString());
					}
					holder.setText(R.id.attention_txt, NumberUtil.formatNumber(t.getAttention()));
					holder.setText(R.id.fav_txt, NumberUtil.formatNumber(t.getFavoriteCount()));
					// The average score is wrapped in a fixed label and unit text.
					holder.setText(R.id.score_txt, "评分：" + t.getAveScore() + "分");
					// Positions 0 to 4 get rank badges no_01 to no_05; positions 3 and 4 also put
					// the ic_renqi icon to the left of the attention text, and later positions
					// change neither.
					switch (position){
						case 0:
							((ImageView) holder.getView(R.id.no_img)).setImageResource( R.drawable.no_01);
							break;
						case 1:
							((ImageView) holder.getView(R.id.no_img)).setImageResource( R.drawable.no_02);
							break;
						case 2:
							((ImageView) holder.getView(R.id.no_img)).setImageResource( R.drawable.no_03);
							break;
						case 3:
							textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_renqi,0,0,0);
							((ImageView) holder.getView(R.id.no_img)).setImageResource( R.drawable.no_04);
							break;
						case 4:
							textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_renqi,0,0,0);
							((ImageView) holder.getView(R.id.no_img)).setImageResource( R.drawable.no_05);
							break;

							default:
								break;
					}
				}
			};
			holder.worksList.setAdapter(listAdapter);
			holder.worksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each row of the inner list is a ContentInfo from listAdapter.
					ContentInfo info = (ContentInfo) parent.getItemAtPosition(position);
					// Only the two opus ids are passed here; no cover URL is sent.
					Intent intent = new Intent(UpWorksAdapter.this.context, ComicsDetailActivity.class);
					intent.putExtra("opusId", info.getOpusId());
					intent.putExtra("hwOpusId", info.getHwOpusId());
					UpWorksAdapter.this.context.startActivity(intent);
				}
			});
			// The counter is incremented and reset in the same call, so every tap is handled, and
			// nothing opens unless the bouy type is 99.
			holder.moreImage.setOnClickListener(new View.OnClickListener() {
				int clickCount = 0;
				@Override
				public void onClick(View v) {
					clickCount ++;
					if (clickCount== 1){
						if (recomInfo.getBouyType()== 99){
							Intent intent=new Intent(context, FindCartoonActivity.class);
							intent.putExtra("TAB_NUM",0);
							intent.putExtra("CONDITION",recomInfo.getBouyValue());
							context.startActivity(intent);
						}
						clickCount= 0;
					}
				}
			});
		} else {
			holder = (ViewHolder) view.getTag();
		}
		return view;
	}

	private class ViewHolder {
		ImageView titleImage;
		ImageView moreImage;
		ListViewInScrollView worksList;
	}

}
