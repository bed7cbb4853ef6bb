/*
 * Hosts channel pages inside one activity. The channel list and at most one secondary page are
 * each started through getLocalManager(), and the decor view of the returned window is embedded
 * into a content FrameLayout. openChannel stores whether transitions animate and dispatches action
 * 10011, which reaches dispatchChannel. dispatchChannel maps a channel number to a page tag,
 * target class and extras, then calls startChannelPage. ChannelMainView tracks the list as
 * currentView and the page as pendingView: switchPage slides the list away and adds the page, and
 * showChannelList brings the list back and removes the page. A weak static reference lets other
 * code reach the live instance without keeping it alive.
 */
package com.melvenia.android.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.melvenia.android.listener.ActivityResultListener;
import com.melvenia.android.channel.caiyin.CaiyinChannelActivity;
import com.melvenia.android.channel.coloredcomic.ColoredComicActivity;
import com.melvenia.android.channel.theme.ThemeActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.pbs.PbsActivity;
import com.melvenia.android.controller.teach.TeachActivity;
import com.melvenia.android.view.ChannelHost;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.common.AppState;
import com.melvenia.common.stat.ChannelKind;
import com.melvenia.common.stat.EventType;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.widget.AnimationListenerAdapter;

import java.lang.ref.WeakReference;

public class ChannelMainActivity extends BaseFragmentActivity implements ActivityResultListener, ChannelHost {

    /**
     * Set in initAfterView; getInstance returns null before that and after the activity has been
     * garbage collected.
     */
    private static WeakReference<ChannelMainActivity> instance;
    /**
     * Whether page transitions slide. It starts true, is overwritten by each openChannel, and is
     * read by switchPage, finishChannel and interceptBack.
     */
    private boolean animated = true;

    private ChannelMainView mainView;

    public static ChannelMainActivity getInstance() {
        return instance != null ? instance.get() : null;
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);

        // Each time the view is initialised, the static reference is replaced with this instance.
        instance = new WeakReference<ChannelMainActivity>(this);

        refreshIfNeeded();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in mainView as well as returned, because page switching calls ChannelMainView
        // methods that BasePresenter lacks.
        this.mainView = new ChannelMainView(this, this);
        return this.mainView;
    }
    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

    }

    @Override
    protected boolean interceptBack() {
        // Back is consumed only when a secondary page is visible and transitions are animated; the
        // list is then shown again with animation. In every other case back falls through to the
        // default handling.
        if(mainView.isPageVisible() && this.animated){
            this.setPageVisible(true);
            return true;
        }
        return false;
    }
    
    @Override
    protected void initListeners() {
    	super.initListeners();
    	// Action 10011 is registered as the proxy LoginActionProxyFactory builds around
    	// ChannelJumpAction, using this activity's action context.
    	this.registerAction(LoginActionProxyFactory.createLoginAction(this.getActionContext(), this, new ChannelJumpAction(10011)));
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    public void openChannel(int channel, int classId, boolean animated)
    {
        // Stored before dispatch so the page switch it leads to uses this flag; the channel and
        // class id travel as an int pair inside ActionParam.
        this.animated = animated;
        this.dispatchAction(10011, ActionParam.of(new int[]{channel, classId}, true));
    }

    public void dispatchChannel(int channel, int classId) {
        // Reports a view event for every call, even when no case below matches.
        StatReporter.report(ChannelKind.频道.setChannelId(channel), EventType.view);
        // Channels 2, 4 and 7 share ChannelScrollTabActivity and pass channelId and classId as int
        // extras. Other listed channels open their own activity, and the web cases pass a title
        // and URL. An unlisted number reports the stat but opens nothing.
        switch(channel)
        {
            case 2:
            {
                Bundle bundle = new Bundle();
                bundle.putInt("channelId", channel);
                bundle.putInt("classId", classId);
                this.startChannelPage("cartoon", ChannelScrollTabActivity.class, bundle);
                break;
            }
            case 4:
            {
                Bundle bundle = new Bundle();
                bundle.putInt("channelId", channel);
                bundle.putInt("classId", classId);
                this.startChannelPage("anime",ChannelScrollTabActivity.class,bundle);
                break;
            }
            case 5:
                this.startChannelPage("story",TeachActivity.class,null);
                break;
            case 6:
                this.startChannelPage("theme",ThemeActivity.class,null);
                break;
            case 7:
            {
                Bundle bundle = new Bundle();
                bundle.putInt("channelId", channel);
                bundle.putInt("classId", classId);
                this.startChannelPage("qbook",ChannelScrollTabActivity.class,bundle);
                break;
            }
            case 9:
                this.startChannelPage("caiyin",CaiyinChannelActivity.class,null);
                break;
            case 13:
                this.startChannelPage("comic",ColoredComicActivity.class,null);
                break;
            case 120:
            {
                Bundle bundle = new Bundle();

                bundle.putString("title", "包月");
                bundle.putString("url", "http://wap.portal.example/waph5/fun/index.html?clientflag=1");
                this.startChannelPage("baoyue",PbsActivity.MothlyPbsActivity.class, bundle);
                break;
            }
            case 122:
            {
                Bundle bundle = new Bundle();
                bundle.putString("title", "品牌馆");

                bundle.putString("url", "http://wap.portal.example/waph5/brand/index.html?clientflag=1");
                this.startChannelPage("pbs_brandhall", PbsActivity.BrandhallPbsActivity.class, bundle);
                break;
            }
            case 123:
            {
                Bundle bundle = new Bundle();
                bundle.putString("title", "和娱乐");
                bundle.putString("url", "http://wap.portal.example/waph5/fun/index.html?clientflag=1");
                this.startChannelPage("heyule", PbsActivity.HeYulePbsAcitivty.class, bundle);
                break;
            }
            case 125:
            {
                Bundle bundle = new Bundle();
                bundle.putString("title", "漫赏");
                bundle.putString("url", "http://wap.portal.example/waph5/ms/index.html?clientflag=1");
                this.startChannelPage("manshang", PbsActivity.ManShangPbsActivity.class, bundle);
                break;
            }
            case 126:
            {
                Bundle bundle = new Bundle();
                bundle.putString("title", "次元英雄");
                bundle.putString("url", "http://wap.portal.example/waph5/hero/index.html?clientflag=1");
                // Cases that use PbsActivity itself, rather than one of its nested subclasses,
                // also carry an activity_name extra.
                bundle.putString("activity_name", "pbs_xingjihua");
                this.startChannelPage("xingjihua", PbsActivity.class, bundle);
                break;
            }
            case 127:
            {
                Bundle bundle = new Bundle();
                bundle.putString("title", "漫购商城");
                bundle.putString("url", "http://wap.portal.example/mangou/touch/index.html");
                bundle.putString("activity_name", "pbs_xingjihua");
                this.startChannelPage("mangou", PbsActivity.class, bundle);
                break;
            }
            case 128:
            {
                Bundle bundle = new Bundle();
                bundle.putString("title", "月票榜");
                bundle.putString("url", "http://www.baidu.com");
                bundle.putString("activity_name", "pbs_vote_rank");
                this.startChannelPage("voterank", PbsActivity.class, bundle);
                break;
            }
        }

    }

    //从第二个页面返回
    public void finishChannel() {
        // With animation, the list is brought back inside this host. Without it, navigation is
        // handed to MainActivity.current().backToPrevious().
        if(this.animated){
            this.setPageVisible(true);
        }
        else{
            MainActivity.current().backToPrevious();
        }

    }

    //刷新数据
    public void refreshIfNeeded(){
        // AppState.needRefresh is a shared flag that setPageVisible clears, so each time it is
        // raised the list is rebuilt once, here without animation.
        if (AppState.needRefresh) {
            this.setPageVisible(false);
        }
    }
    
    /**
     * The argument only decides whether showChannelList animates, since the list is shown either
     * way; each call also clears AppState.needRefresh.
     */
    public void setPageVisible(boolean visible){
        this.mainView.showChannelList(visible);
        AppState.needRefresh = false;
    }

    //打开二级页面
    public void startChannelPage(String pageTag,Class<?> targetClass,Bundle bundle){
        // pageTag becomes the id under which the local manager starts this page and later destroys
        // it; extras are copied only when a bundle is given.
        Intent intent = new Intent(this,targetClass);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        this.mainView.switchPage(pageTag, intent);
    }

    private class ChannelMainView extends BasePresenter {

        /**
         * The activity's content frame; the list and page decor views are added to it at full
         * size.
         */
        private FrameLayout container;
        /**
         * Decor view of the channel list, or null if the local manager returned no window.
         */
        private View currentView;
        /**
         * Decor view of the open secondary page, or null when no page is open.
         */
        private View pendingView;
        /**
         * Tag of the most recently started page, used to destroy its local activity.
         */
        private String currentPageName;

        public ChannelMainView(Context context, com.brinevik.framwork.ActionDispatcher dispatcher) {
            super(context, dispatcher);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.main_channel;
        }

        @Override
        protected void initData() {
        }

        @Override
        public void setupViews() {
            this.setTitleVisible(false);
            container = (FrameLayout) this.findView(android.R.id.content);
        }

        @Override
        protected void initEvents() {
        }

        @Override
        protected View.OnClickListener getClickListener() {
            return null;
        }

        @Override
        public void handleResult(int actionId, ActionResult result) {
        }

        public void showChannelList(boolean animated){
            // The list always runs under the tag "channel_list". If the local manager hands back a
            // different view than before, the old one is detached first.
            Intent intent = new Intent(ChannelMainActivity.this,ChannelListActivity.class);

            Window window = ChannelMainActivity.this.getLocalManager().startActivity("channel_list", intent);
            View view = null;
            if(window != null){
                view = window.getDecorView();
            }
            if(this.currentView != view && this.currentView != null && this.currentView.getParent() != null){
                this.container.removeView(this.currentView);
            }
            this.currentView = view;

            if(this.currentView != null){
                this.currentView.setVisibility(View.VISIBLE);
                this.currentView.setFocusableInTouchMode(true);
                ((ViewGroup)this.currentView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }

            // Re-adds the view only when detached, because adding a view that still has a parent
            // fails.
            if(this.currentView != null){
                if(this.currentView.getParent() == null){
                    this.container.addView(this.currentView,new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                this.currentView.clearAnimation();
                this.currentView.setVisibility(View.VISIBLE);
               
                // Slides in only when returning from a page; on the first show, with no page open,
                // the list simply appears.
                if(animated && this.pendingView != null){
                    this.currentView.startAnimation(AnimationUtils.loadAnimation(this.context,R.anim.slide_right_in));
                }
            }
            
            // The page slides out only when animated, is removed, and pendingView is cleared so
            // isPageVisible reports false.
            if(this.pendingView != null && this.pendingView.getParent() != null ){
                this.pendingView.clearAnimation();
                if ( animated)
                {
                	this.pendingView.startAnimation(AnimationUtils.loadAnimation(this.context,R.anim.slide_right_out));
                }
                this.container.removeView(this.pendingView);
                this.pendingView = null;
                // Destroys the secondary page's activity by its tag once its view is removed; the
                // list's activity stays alive.
                ChannelMainActivity.this.getLocalManager().destroyActivity(this.currentPageName, true);
            }
        }

        /**
         * Hides the list, sliding it left when animated and hiding it when the slide ends. Any
         * page still attached is then replaced, and the new page is started and added.
         */
        protected void switchPage(String pageTag, Intent intent){
            if( this.currentView != null ){
                if(ChannelMainActivity.this.animated){
                    Animation animation = AnimationUtils.loadAnimation(this.context,R.anim.slide_left_out);
                    animation.setAnimationListener(new AnimationListenerAdapter(){
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hides the list only if this slide is still its current animation; if
                            // another, such as the slide-in from showChannelList, has replaced it,
                            // the list stays shown.
                            if(ChannelMainView.this.currentView.getAnimation() == animation){
                                ChannelMainView.this.currentView.setVisibility(View.GONE);
                            }
                        }
                    });
                    this.currentView.startAnimation(animation);
                }
                else{
                    this.currentView.setVisibility(View.GONE);
                }
            }
            if(this.pendingView != null && this.pendingView.getParent() != null){
                // Destroys by the previous tag, so this must run before currentPageName is
                // reassigned below.
                ChannelMainActivity.this.getLocalManager().destroyActivity(this.currentPageName, true);
                this.container.removeView(this.pendingView);
            }

            Window window = ChannelMainActivity.this.getLocalManager().startActivity(pageTag,intent);

            // Reset first, so a null window leaves no stale page view and isPageVisible reports
            // false.
            this.pendingView = null;
            if(window != null){
                this.pendingView = window.getDecorView();

            }

            this.currentPageName = pageTag;

            if(this.pendingView != null){
                if(this.pendingView.getParent() == null){
                    this.container.addView(this.pendingView,new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if(ChannelMainActivity.this.animated){
                    this.pendingView.startAnimation(AnimationUtils.loadAnimation(this.context,R.anim.slide_left_in));
                }
                this.pendingView.setVisibility(View.VISIBLE);
                this.pendingView.setFocusableInTouchMode(true);
                ((ViewGroup)this.pendingView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }

        /**
         * True only while a page view exists and is VISIBLE; the list on its own counts as no
         * page.
         */
        public boolean isPageVisible(){
            return this.pendingView != null && this.pendingView.getVisibility() == View.VISIBLE;
        }
    };

    /**
     * Unpacks the [channel, classId] int pair sent by openChannel and routes it to
     * dispatchChannel; results are ignored.
     */
    private class ChannelJumpAction extends ActionBase<Object,Intent>
    {
        public ChannelJumpAction(int actionId) {
            super(actionId);
        }
        @Override
        public void action(Object data) {
            ActionParam payload = (ActionParam)data;
            int[] params = (int[]) payload.getData();
            ChannelMainActivity.this.dispatchChannel(params[0],params[1]);
        }

        @Override
        public void actionBack(ActionResult<Intent> result) {
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onChildActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result only when the local manager's current activity implements
        // ActivityResultListener; otherwise it is dropped.
        Activity activity = this.getLocalManager().getCurrentActivity();
        if(activity instanceof ActivityResultListener){
            ((ActivityResultListener) activity).onChildActivityResult(requestCode,resultCode,data);
        }
    }

}
