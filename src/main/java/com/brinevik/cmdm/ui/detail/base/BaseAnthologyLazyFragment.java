/*
 * Builds a lazily created fragment whose screen shows one of four panes at a time: the subclass's
 * content, a progress pane, a reload pane and a no-data pane. All but the content pane come from
 * ViewStubs and are inflated only on first use, after which the stored view fields are reused. The
 * null checks on those fields keep each stub from being inflated twice, which a ViewStub does not
 * allow. onCreateViewLazy wires the optional reload listener, inflates the content, then hands
 * over to the subclass hooks. Each show method hides the other panes before making its own
 * visible, so only the latest call's pane is shown.
 */
package com.brinevik.cmdm.ui.detail.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;

public abstract class BaseAnthologyLazyFragment extends LazyFragment {

    private View.OnClickListener reloadClickListener;
    private TextView noDataText;
    private ImageView noDataImage;
    protected ViewGroup progressLayout, noDataLayout;
    protected View reloadLayout, contentView;
    protected ImageView reloadImage;
    protected TextView reloadText, progressText;
    protected Activity activity;
    /**
     * Records the pane last shown: -1 for reload (also the starting value), 1 for progress, 2 for
     * content and 3 for no data.
     */
    private int state = -1;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The order matters: the reload listener is bound before any content exists, activity is
        // set before any subclass hook runs, and initData runs before initViews.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_lazy_base_anthology);
        initReloadListener();
        bindReloadClickListener();
        inflateContentStub();
        activity = getActivity();
        onContentViewCreated(contentView);
        initData();
        initViews();
    }

    /**
     * 点击刷新监听
     */
    private void initReloadListener() {
        reloadClickListener = createReloadClickListener();
    }

    /**
     * 填充主内容
     */
    private void inflateContentStub() {
        // A subclass that returns -1 gets no content pane; contentView then stays null and the
        // show methods skip it.
        if (getContentLayoutId() != -1) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_content);
            stub.setLayoutResource(getContentLayoutId());
            contentView = stub.inflate();
        }
    }

    protected abstract int getContentLayoutId();

    protected void showProgress() {
        state = 1;
        if (contentView != null)
            contentView.setVisibility(View.GONE);
        if (reloadLayout != null)
            reloadLayout.setVisibility(View.GONE);
        if (noDataLayout != null)
            noDataLayout.setVisibility(View.GONE);
        // The progress stub is inflated on the first call only; later calls just make the kept
        // layout visible again.
        if (progressLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_progress);
            stub.inflate();
            progressLayout = (ViewGroup) findViewById(R.id.rlProgressWait);
            progressText = (TextView) findViewById(R.id.wait_img);
        }

        progressLayout.setVisibility(View.VISIBLE);
    }

    protected void showContent() {

        state = 2;
        if (progressLayout != null)
            progressLayout.setVisibility(View.GONE);
        if (reloadLayout != null)
            reloadLayout.setVisibility(View.GONE);
        if (noDataLayout != null)
            noDataLayout.setVisibility(View.GONE);

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    protected void showReload(@StringRes int textResId) {

        // Reload shares -1 with the starting state, so this field cannot tell "nothing shown yet"
        // from "showing reload".
        state = -1;

        if (progressLayout != null)
            progressLayout.setVisibility(View.GONE);
        if (noDataLayout != null)
            noDataLayout.setVisibility(View.GONE);
        if (contentView != null)
            contentView.setVisibility(View.GONE);

        if (reloadLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_reload);
            stub.inflate();
            reloadLayout = findViewById(R.id.reload_layout);
            reloadImage = (ImageView) findViewById(R.id.img_reload);
            reloadText = (TextView) findViewById(com.melvenia.loginlib.R.id.txt_reload);
        }

        // The image and text are set on every call, so they follow the network state at the moment
        // the pane is shown.
        updateReloadView(reloadImage, reloadText, textResId);

        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void updateReloadView(ImageView reloadImg,
                                  TextView reloadTx, @StringRes int string) {
        // With no network, the no-network image and message replace the caller's textResId, so
        // that string only appears when the device is online.
        if (!NetworkUtils.isNetworkAvailable()) {
            reloadImg.setImageResource(R.drawable.no_net_img);
            reloadTx.setText(getApplicationContext().getString(R.string.txt_load_fail_net_unuse));
        } else {
            reloadImg.setImageResource(com.melvenia.loginlib.R.drawable.loading_fail);
            reloadTx.setText(string);
        }
    }

    protected void showNoData() {

        state = 3;
        if (progressLayout != null)
            progressLayout.setVisibility(View.GONE);
        if (reloadLayout != null)
            reloadLayout.setVisibility(View.GONE);
        if (contentView != null)
            contentView.setVisibility(View.GONE);

        if (noDataLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_nodata);
            stub.inflate();
            noDataLayout = (ViewGroup) findViewById(R.id.no_data);
            noDataImage = (ImageView) findViewById(R.id.no_data_image);
            noDataText = (TextView) findViewById(R.id.no_data_txt);
        }
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes are in dp and are converted to pixels with activity, so this works only after
     * onCreateViewLazy has set it. It inflates the no-data pane if needed but does not show it,
     * and the image's layout params must be LinearLayout params for the cast to hold.
     */
    public void setNoDataSize(int width, int height) {
        if (noDataLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_nodata);
            stub.inflate();
            noDataLayout = (ViewGroup) findViewById(R.id.no_data);
            noDataImage = (ImageView) findViewById(R.id.no_data_image);
            noDataText = (TextView) findViewById(R.id.no_data_txt);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noDataImage
                .getLayoutParams();
        params.width = DensityUtils.dp2px(activity, width);
        params.height = DensityUtils.dp2px(activity, height);
        noDataImage.setLayoutParams(params);
    }

    /**
     * Subclasses override this to make the reload pane clickable; it is read once during
     * onCreateViewLazy, so returning a different listener later has no effect.
     */
    protected View.OnClickListener createReloadClickListener() {
        return null;
    }

    private void bindReloadClickListener() {
        if (reloadClickListener != null) {
            // A listener forces the reload stub to be inflated up front so the click handler is
            // attached before showReload is ever called.
            if (reloadLayout == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.stub_reload);
                stub.inflate();
                reloadLayout = findViewById(R.id.reload_layout);
                reloadImage = (ImageView) findViewById(R.id.img_reload);
                reloadText = (TextView) findViewById(com.melvenia.loginlib.R.id.txt_reload);
            }
            reloadLayout.setOnClickListener(reloadClickListener);
        }
    }

    public void setNoDataText(String text) {
        // The check is on noDataText rather than noDataLayout; like setNoDataSize, this fills the
        // pane without calling showNoData.
        if (noDataText == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_nodata);
            stub.inflate();
            noDataLayout = (ViewGroup) findViewById(R.id.no_data);
            noDataImage = (ImageView) findViewById(R.id.no_data_image);
            noDataText = (TextView) findViewById(R.id.no_data_txt);
        }
        noDataText.setText(text);
    }

    public abstract void onContentViewCreated(View contentView);

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
