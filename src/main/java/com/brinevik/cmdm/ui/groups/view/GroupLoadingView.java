/*
 * Shows one of three placeholder panels inside this layout: a progress panel, an empty-data panel
 * with optional text and button, or a load-failure panel that can be tapped to reload. setState is
 * the single switch. It hides the container and every panel, then shows the container plus the
 * panel that matches the state. The failure panel's icon and message depend on whether the network
 * is reported as available. Tapping it returns to LOADING before notifying the ReloadListener, and
 * construction also starts in LOADING.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;

public class GroupLoadingView extends LinearLayout {
    private View loadingView;
    private View noDataView;
    private View reloadLayout;
    private TextView noDataText;
    private ImageView reloadImage;
    private TextView reloadText;
    private ReloadListener reloadListener;

    private String noDataMessage;
    private TextView noDataButton;
    private LoadState state;

    /**
     * 160 dp converted to pixels. It is used only as a negative top padding when loading
     * completes.
     */
    private int placeholderHeight;

    public GroupLoadingView(Context context) {
        super(context);
        initViews();
    }

    public GroupLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        placeholderHeight = DensityUtils.dp2px(getContext(),160);
        setGravity(Gravity.CENTER);
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_loading_view,this,true);
        loadingView = view.findViewById(R.id.rlProgressWait);
        noDataView = view.findViewById(R.id.no_data);
        reloadLayout = view.findViewById(R.id.reload_layout);
        reloadImage = (ImageView) view.findViewById(R.id.img_reload);
        reloadText = (TextView) view.findViewById(com.melvenia.loginlib.R.id.txt_reload);
        noDataText = (TextView) noDataView.findViewById(R.id.no_data_txt);
        noDataButton = (TextView) noDataView.findViewById(R.id.no_data_button);

        if (!TextUtils.isEmpty(noDataMessage))
            noDataText.setText(noDataMessage);
        loadingView.setBackgroundColor(0);
        noDataView.setBackgroundColor(0);
        reloadLayout.setBackgroundColor(0);

        reloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is switched to LOADING first, so the spinner is already showing when
                // the listener starts its reload.
                setState(LoadState.LOADING);
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });

        setState(LoadState.LOADING);
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * The message is kept for later. An empty or null message leaves the text that is already
     * shown.
     */
    public void setNoDataText(String message) {
        this.noDataMessage = message;
        if (!TextUtils.isEmpty(message)) {
            noDataText.setText(message);
        }
    }

    public void setNoDataText(@StringRes int resId) {
        noDataText.setText(resId);
    }

    /**
     * The button becomes visible only once text is given for it.
     */
    public void setNoDataButtonText(String text){
        if (noDataButton != null) {
            noDataButton.setText(text);
            noDataButton.setVisibility(VISIBLE);
        }
    }

    public void setNoDataButtonListener(OnClickListener listener){
        if (noDataButton != null) {
            noDataButton.setOnClickListener(listener);
        }
    }

    /**
     * The width and height are in dp and converted to pixels. The cast expects the image's parent
     * to be a LinearLayout, because LayoutParams here resolves to LinearLayout's class.
     */
    public void setNoDataImageSize(int width, int height) {
        LayoutParams params =
                (LayoutParams) findViewById(R.id.no_data_image)
                        .getLayoutParams();

        int w = DensityUtils.dp2px(getContext(), width);
        int h = DensityUtils.dp2px(getContext(), height);

        params.width = w;
        params.height = h;

        findViewById(R.id.no_data_image).setLayoutParams(params);
    }

    /**
     * Hiding everything first means at most one panel is ever visible. For example, going from
     * ERROR to NO_DATA hides the reload panel before showing the empty panel. Padding is reset on
     * every call, so only COMPLETE keeps the negative offset.
     */
    public void setState(LoadState state) {
        this.state = state;
        this.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        noDataView.setVisibility(GONE);
        reloadLayout.setVisibility(GONE);

        setPadding(0,0,0,0);

        switch (state) {
            case LOADING:
                loadingView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case NO_DATA:
                noDataView.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
                break;
            case ERROR:
                showLoadFailure();
                reloadLayout.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
                break;
            case COMPLETE:
                // COMPLETE falls through to default, so the container stays GONE, with its top
                // padding shifted up by the placeholder height.
                setPadding(0, -placeholderHeight, 0, 0);
            default:
                break;
        }

    }

    public LoadState getState() {
        return state;
    }

    public interface ReloadListener {
        void onReload();
    }

    /**
     * Picks the icon and message for the failure panel. An offline result gets the no-network
     * pair; otherwise the generic failure pair is shown.
     */
    private void showLoadFailure(){
        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                reloadImage
                        .setImageResource(com.brinevik.android.R.drawable.no_net_img);
                reloadText.setText(getContext().getString(com.brinevik.android.R.string.txt_load_fail_net_unuse));
            } else {
                reloadImage.setImageResource(com.melvenia.loginlib.R.drawable.loading_fail);
                reloadText.setText(getContext().getString(com.melvenia.loginlib.R.string.txt_load_fail_tips));
            }
        } catch (Exception e) {
        }
    }

    public enum LoadState {
        LOADING, NO_DATA, ERROR,COMPLETE;
    }
}
