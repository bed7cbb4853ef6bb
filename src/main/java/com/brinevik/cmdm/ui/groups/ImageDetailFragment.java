/*
 * Shows one full-screen, zoomable image taken from a drawable resource, a network URL or a file on
 * storage. An integer type in the fragment arguments picks the source: 10 for a resource, 11 for a
 * URL, 12 for a file path. A static factory writes the type and source into the arguments, and
 * onCreate reads them back into fields. onCreateView wires up the PhotoView and progress bar, and
 * onActivityCreated starts the load and lets the loader callback hide the progress bar. Tapping
 * the photo closes the hosting activity, and for URL images a long press opens a menu that saves
 * the image on a background thread.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.dialog.ActionSheet;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.image.ImageCallback;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {


    /**
     * Source kind read from the arguments; 10, 11 and 12 select resId, url and filePath, and any
     * other value leaves all three unset so no image is loaded.
     */
    private int type;

    private String url;

    private int resId;

    private String filePath;

    private PhotoView photoView;
    private ProgressBar progressBar;

    /**
     * Activity captured in onCreate; the scale callback uses it for the screen size and the save
     * thread uses it to post back to the UI thread.
     */
    private Activity activity;

    /**
     * 创建显示网络图片的Fragment
     */
    public static ImageDetailFragment newUrlInstance (String imgUrl) {
        // The type is fixed at 11 here, while the other two factories take it from the caller.
        ImageDetailFragment fragment = new ImageDetailFragment();

        Bundle args = new Bundle();
        args.putInt("type",11);
        args.putString("url",imgUrl);
        fragment.setArguments(args);


        return fragment;
    }

    /**
     * 创建显示资源图片的Fragment
     */
    public static ImageDetailFragment newResIdInstance (int type,int imgResId) {
        ImageDetailFragment fragment = new ImageDetailFragment();

        Bundle args = new Bundle();
        // The caller must pass 10, because onCreate reads resId only when type is 10.
        args.putInt("type",type);
        args.putInt("resId",imgResId);
        fragment.setArguments(args);


        return fragment;
    }

    /**
     * 创建显示SD卡图片的Fragment
     */
    public static ImageDetailFragment newFilePathInstance (int type,String imgFilePath) {
        ImageDetailFragment fragment = new ImageDetailFragment();

        Bundle args = new Bundle();
        // The caller must pass 12, because onCreate reads filePath only when type is 12.
        args.putInt("type",type);
        args.putString("filePath",imgFilePath);
        fragment.setArguments(args);


        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Missing arguments give type 0, which matches no branch below and leaves the fragment
        // with no image source.
        type = getArguments()!=null?getArguments().getInt("type"):0;
        if(type == 10){
            resId = getArguments()!=null?getArguments().getInt("resId"):0;
        }else if(type == 11){
            url = getArguments()!=null?getArguments().getString("url"):null;
        }else if(type == 12){
            filePath = getArguments()!=null?getArguments().getString("filePath"):null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = (PhotoView) v.findViewById(com.melvenia.loginlib.R.id.image);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        // Only network images get the save menu, since the save reads from url; returning true
        // consumes the long press so no plain click follows it.
        if(type == 11){
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveDialog();
                    return true;
                }
            });
        }
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //use image loader to load the image;
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar was just made visible, and each load callback hides it on success or
        // error; an empty url or filePath skips the load, so the bar then stays visible.
        if(type == 10){
            ImageLoader.with(getActivity()).load(resId).placeholder(0).callback(new ImageCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            }).into(photoView);
        }else if(type == 11){
            if(!TextUtils.isEmpty(url)){
                // Only the URL branch sizes the view from the loaded drawable, using its intrinsic
                // width and height against the screen size.
                ImageLoader.with(getActivity()).load(url).placeholder(0).useMemoryCache(false).callback(new ImageCallback() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        float width = drawable.getIntrinsicWidth();
                        float height = drawable.getIntrinsicHeight();
                        final float screenWidth = ScreenUtils.getScreenWidth(activity);
                        final float screenHeight = ScreenUtils.getScreenHeight(activity);

                        // maxScale is the factor that makes the image cover the screen in both
                        // directions; a 1000x3000 image on a 1080x1920 screen gives max(1.08,
                        // 0.64) = 1.08.
                        float maxScale= Math.max(screenWidth/width,screenHeight/height);
                        // Compares aspect ratios: in that example 3.0 > 1.78, so the crop branch
                        // is taken, while a 2000x1000 image gives 0.5 and is fitted whole with
                        // FIT_CENTER.
                        if(height/width > screenHeight/screenWidth){
                            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Matrix matrix = new Matrix();
                            // Translates by half of the scaled height that exceeds the screen:
                            // (3000 * 1.08 - 1920) / 2 = 660 pixels for the example above.
                            matrix.postTranslate(0, (height*maxScale-screenHeight)/2);
                            photoView.setDisplayMatrix(matrix);
                        }else {
                            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                }).into(photoView);
            }
        }else if(type == 12){
            if(!TextUtils.isEmpty(filePath)){
                ImageLoader.with(getActivity()).load(new File(filePath)).placeholder(0).callback(new ImageCallback() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                }).into(photoView);
            }
        }


    }


    private void showSaveDialog(){
        // The clicked index is ignored, so every entry in the action-sheet list starts the same
        // save.
        new ActionSheet().create(activity).setItems(getResources().getStringArray(R.array.img_action_list)).setItemClickListener(new ActionSheet.ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The loading dialog is keyed by url, and the same key dismisses it after the save
                // finishes.
                LoadingDialogManager.getInstance().showDialog(activity,url,getString(R.string.saving_img_tips));
                LoadingDialogManager.getInstance().showDialog(url);
                // saveImgToFile runs on a new thread, and its boolean result comes back through
                // runOnUiThread, so the dialog and toast are only touched on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean saved = ImageLoader.saveImgToFile(url, StoragePaths.getMiguImgPath());

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception from dismissing the dialog or showing the toast is
                                // printed and swallowed, so this callback cannot crash the app.
                                try{
                                    LoadingDialogManager.getInstance().dismissDialog(url);
                                    // The fragment may be detached while the save runs; isAdded
                                    // guards getString, which throws when the fragment is not
                                    // attached to an activity.
                                    if (isAdded()) {
                                        if (saved) {
                                            ToastUtils.showLong(getString(R.string.save_success_with_path,StoragePaths.getMiguImgPath()));
                                        } else {
                                            ToastUtils.showShort(R.string.save_fail);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }).start();
            }
        }).show();
    }
}
