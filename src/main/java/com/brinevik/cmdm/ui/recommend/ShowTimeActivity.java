/*
 * Hosts a ShowTimeFragment for one opus type, which start passes in as an intent extra. The type
 * also picks the title background. The fragment is added once under a tag and is not added again
 * when the activity is recreated.
 */
package com.brinevik.cmdm.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.recommend.showTime.ShowTimeFragment;

public class ShowTimeActivity extends BaseFragmentActivity {
    private int opusType;

    /**
     * The "opusType" extra key must match the one read in onPrepare.
     */
    public static void start(Context context, int opusType) {
        Intent intent = new Intent(context, ShowTimeActivity.class);
        intent.putExtra("opusType", opusType);
        context.startActivity(intent);
    }

    @BindView(R.id.back_img)
    ImageView back_img;

    @Override
    protected void onPrepare(Bundle extras) {
        // When the extra is missing, the field's current value is the default, which is 0 at this
        // point.
        opusType = getIntent().getIntExtra("opusType", opusType);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_show_time;
    }

    ImageView imgShowTime;

    @Override
    public void initContent(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTopBarVisible(false);

        imgShowTime = (ImageView) findViewById(R.id.img_show_time);

        // Type 4 uses the animation title background; type 2 and every other type share the plain
        // one.
        switch (opusType) {
            case 2:
                imgShowTime.setBackgroundResource(R.drawable.bg_show_time_title);
                break;
            case 4:
                imgShowTime.setBackgroundResource(R.drawable.bg_show_time_title_anim);
                break;
            default:
                imgShowTime.setBackgroundResource(R.drawable.bg_show_time_title);
                break;
        }

        // Checking the tag stops a second fragment from being stacked when the fragment manager
        // has restored the first one.
        if (fragmentManager.findFragmentByTag("ShowTimeFragment") == null) {
            ShowTimeFragment showTimeFragment = ShowTimeFragment.newInstance(opusType);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();//获取Fragment事物
            fragmentTransaction.add(R.id.fragment_lilayout, showTimeFragment, "ShowTimeFragment");
            fragmentTransaction.commitAllowingStateLoss();//提交修改
        }
    }


    @Override
    public void onViewsReady() {
    }

    @Override
    public void onLoadData() {
    }

    /**
     * The debounced back image closes the activity with its transition.
     */
    @OnClick(R.id.back_img)
    public void onClick(View v) {
        closeWithTransition();
    }
}
