/*
 * Lists user search results and lets the viewer follow or unfollow each user from the row. getView
 * reuses rows through a UserViewHolder and binds nickname, signature, follow button state, sex and
 * VIP icons, and avatar with badge. A click on the follow button goes through LoginProxyAction and
 * checks the login state. It then follows at once or, for a user already followed, asks for
 * confirmation before unfollowing. The requesting flag is shared by all rows, so only one follow
 * or unfollow request runs at a time; each request's callbacks update the UserInfo, the clicked
 * row and any growth prize dialogs.
 */
package com.brinevik.cmdm.ui.find.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.zone.ZoneRequester;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.search.UserInfo;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.find.search.UserFragment;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
    ArrayList<UserInfo> users = new ArrayList<UserInfo>();
    Context context;
    UserFragment fragment;
    /**
     * Set true just before a follow or unfollow call and false in both its success and failure
     * callbacks; while true, follow button clicks on every row are ignored.
     */
    private boolean requesting = false;

    public SearchUserAdapter(ArrayList<UserInfo> users, Context context, UserFragment fragment) {
        // users is the caller's list, not a copy, and getCount treats a null list as empty.
        this.users = users;
        this.context = context;
        this.fragment = fragment;
    }
    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserViewHolder holder;
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_search_user_item, null);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.avatar_view);
            holder.nameText = (TextView) convertView.findViewById(R.id.search_use_name_id);
            holder.signatureText = (TextView) convertView.findViewById(R.id.search_use_content_id);
            holder.attentionText = (TextView) convertView.findViewById(R.id.search_use_attention_id);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.vip_imgv);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.space_sex);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        if (position < users.size()) {
            final UserInfo user = users.get(position);
            holder.nameText.setText(StringHelp.fromHtml(user.nickName));
            // A null or empty signature falls back to the default signature string, so a recycled
            // row never keeps another user's text.
            if(!TextUtils.isEmpty(user.signature)){
                holder.signatureText.setText(Html.fromHtml(user.signature));
            }else{
                holder.signatureText.setText(R.string.user_center_default_signature);
            }
            // Both text and selected state are set in each branch so the button matches the follow
            // state whichever row the view came from.
            if (user.isFollow()) {
                holder.attentionText.setText(R.string.attention_already_button);
                holder.attentionText.setSelected(true);
            } else {
                holder.attentionText.setText(R.string.attention_button);
                holder.attentionText.setSelected(false);
            }
            // The codes are compared as "2".equals(user.sex) so a null sex lands in the fallback:
            // "2" shows ic_woman, "1" shows ic_man and anything else shows ic_secrecy.
            if ("2".equals(user.sex)){
                holder.sexImage.setImageResource(R.drawable.ic_woman);
            }else if ("1".equals(user.sex)){
                holder.sexImage.setImageResource(R.drawable.ic_man);
            }else {
                holder.sexImage.setImageResource(R.drawable.ic_secrecy);
            }

            // Visibility is reset first because a reused row may have been hidden for a user
            // without a VIP flag.
            holder.vipImage.setVisibility(View.VISIBLE);

            // vipFlg 1 shows ic_vip, 2 shows ic_svip, and any other value hides the icon.
            if(user.vipFlg == 1){
                holder.vipImage.setImageResource(R.drawable.ic_vip);
            }else if(user.vipFlg == 2 ){
                holder.vipImage.setImageResource(R.drawable.ic_svip);
            }else {
                holder.vipImage.setVisibility(View.GONE);
            }
            // Debug log of the bound nickname and avatar URL for each row.
            PrintLog.d("logtag","nickName : "+user.nickName+" ; userThumUrl : " +user.userThumUrl);
            holder.avatarView.setAvatar(user.userThumUrl);
            holder.avatarView.setAuthenticationBadge(user.officialFlg, 14);

            holder.attentionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive while another request is outstanding are dropped without
                    // feedback.
                    if (!requesting) {
                        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                            @Override
                            public void doAction(boolean success) {
                                // The login state is read again inside the callback, so nothing is
                                // sent unless the user is logged in when doAction runs.
                                if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                                    if (user.isFollow()) {
                                        // Unfollowing needs confirmation: the negative button only
                                        // dismisses the dialog, and the positive one starts the
                                        // request.
                                        DialogBuilder.with(context).setMessage(R.string.my_friends_cancel_fouse)
                                                .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                                                    @Override
                                                    public void onClick(View v, AlertDialog alertDialog) {
                                                        if (alertDialog != null) {
                                                            alertDialog.dismiss();
                                                        }
                                                    }
                                                })
                                                .setPositiveButton(R.string.my_friends_cancel_fouse_sure, new DialogBuilder.DialogButtonListener() {
                                                    @Override
                                                    public void onClick(View v, AlertDialog alertDialog) {
                                                        // The flag is raised only after confirmation, so
                                                        // opening or cancelling the dialog does not block
                                                        // other rows.
                                                        requesting = true;
                                                        new ZoneRequester(context).unfollow(user.userId, new RequestListener() {
                                                            @Override
                                                            public void onSuccess(ResponseBean responseBean) {
                                                                //用户取消关注
                                                                StaticsticsManager.getInstance().userFollowEvent(context, "02","04", user.userId);
                                                                // The UserInfo field and the clicked row's button
                                                                // are updated, then notifyDataSetChanged rebinds the
                                                                // visible rows.
                                                                user.isAttention = 0;
                                                                holder.attentionText.setText(R.string.attention_button);
                                                                holder.attentionText.setSelected(false);
                                                                notifyDataSetChanged();
                                                                // A toast appears only when the response carries a
                                                                // user message.
                                                                if(responseBean != null  && responseBean.getShowUserMsg() != null){
                                                                    ToastUtils.showShort(responseBean.getShowUserMsg());
                                                                }
                                                                // A null response becomes an empty list, so prize
                                                                // dialogs are shown only when the response lists
                                                                // growth results and context is set.
                                                                List ugResponseList = responseBean != null ? responseBean.getUgResponseList() : new ArrayList();
                                                                if(!ListUtil.isEmpty(ugResponseList)
                                                                        && context != null
                                                                        ){
                                                                    UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                                                                }
                                                                // Cleared last, after the UI updates, so a new click
                                                                // can start the next request.
                                                                requesting = false;
                                                            }

                                                            @Override
                                                            public void onFailure(int code, String msg) {
                                                                ToastUtils.showShort(msg);
                                                                // On failure the user state and button stay as they
                                                                // were; only the error text is shown and the flag is
                                                                // cleared.
                                                                requesting = false;
                                                            }
                                                        });
                                                        // The dialog closes right after the request is sent,
                                                        // without waiting for the reply.
                                                        if (alertDialog != null) {
                                                            alertDialog.dismiss();
                                                        }
                                                    }
                                                })
                                                .setCancelable(false, true)
                                                .show();

                                    } else {
                                        // Users not yet followed are followed directly, with no
                                        // dialog.
                                        requesting = true;
                                        new ZoneRequester(context).follow(user.userId, new RequestListener() {
                                            @Override
                                            public void onSuccess(ResponseBean responseBean) {
                                                //用户关注
                                                StaticsticsManager.getInstance().userFollowEvent(context, "02","03", user.userId);
                                                // Mirrors the unfollow success path, with
                                                // isAttention set to 1 and the followed text and
                                                // selected state.
                                                user.isAttention = 1;
                                                holder.attentionText.setText(R.string.attention_already_button);
                                                holder.attentionText.setSelected(true);
                                                notifyDataSetChanged();
                                                if(responseBean != null && responseBean.getShowUserMsg() != null){
                                                    ToastUtils.showShort(responseBean.getShowUserMsg());
                                                }
                                                List ugResponseList = responseBean != null ? responseBean.getUgResponseList() : new ArrayList();
                                                if(!ListUtil.isEmpty(ugResponseList)
                                                        && context != null
                                                        ){
                                                    UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                                                }
                                                requesting = false;
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                // A failed follow leaves the button unchanged and
                                                // clears the flag so the user can try again.
                                                ToastUtils.showShort(msg);
                                                requesting = false;
                                            }
                                        });
                                    }
                                }
                            }
                        }).execute();
                    }
                }
            });
        }
        return convertView;

    }



    /**
     * Child views of one row, found once at inflation and reused when the row is recycled.
     */
    class UserViewHolder {
        public AvatarView avatarView;
        public ImageView vipImage;
        public TextView nameText;
        public TextView signatureText;
        ImageView sexImage;
        TextView attentionText;
    }
}
