/*
 * Renders each FamousEntity item into an AvatarUserHolder built from the item_famous layout,
 * filling avatar, nickname, signature and the official, VIP, sex and follow indicators. The base
 * adapter calls createViewHolder and bindViewHolder, which hand off to newViewHolder and bindItem.
 * bindItem then runs one small helper per indicator. Taps on the whole row and on the follow
 * button go to an optional FamousItemListener.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.my.circle.FamousEntity;
import com.brinevik.cmdm.ui.base.adapter.ViewHolder;
import com.brinevik.cmdm.ui.base.adapter.ViewHolderAdapter;
import com.brinevik.cmdm.ui.groups.holder.AvatarUserHolder;

public class FamousAdapter extends ViewHolderAdapter {

    @Override
    protected ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder viewHolder, Object item, int position) {
        // Items must be FamousEntity and holders must be the AvatarUserHolder made by
        // newViewHolder, or these casts throw ClassCastException.
        bindItem((AvatarUserHolder) viewHolder, (FamousEntity) item, position);
    }

    /**
     * Optional: every click handler checks it for null, so taps do nothing until setListener is
     * called. It is read at tap time, so replacing it also affects rows that are already bound.
     */
    private FamousItemListener listener;

    public interface FamousItemListener {

        void onItemClick(int position, View view, FamousEntity entity);

        void onFollowClick(int position, View view, FamousEntity entity);
    }

    public FamousAdapter(Context context) {
        super(context);
    }

    public void setListener(FamousItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_famous;
    }

    /**
     * A subclass may override this to supply another holder, as long as it is still an
     * AvatarUserHolder that bindItem can fill.
     */
    protected AvatarUserHolder newViewHolder(View view) {
        return new AvatarUserHolder(view);
    }

    protected void bindItem(AvatarUserHolder holder, final FamousEntity entity, final int position) {
        holder.avatarView.setAvatar(entity.userThumUrl);
        holder.avatarView.setOfficialFlag(entity.officialFlg);
        holder.nicknameText.setText(entity.nickName);
        holder.signatureText.setText(entity.signature);
        showOfficialFlag(holder.officialImg, entity);
        showVipBadge(holder.vipImg, entity);
        bindFollowButton(holder.attentionButton, entity);
        showSexIcon(holder.sexImg, entity);
        // 单击事件
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, v, entity);
                }
            }
        });
        // Both click handlers are replaced on every bind because rows are recycled. Each one
        // captures this bind's position and entity, so a tap never reports the row's previous
        // occupant.
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(position, v, entity);
                }
            }
        });
    }

    /**
     * VIP/SVIP图标
     */
    private void showVipBadge(ImageView imageView, FamousEntity entity) {
        // A row that is neither VIP nor SVIP hides the badge and returns before any image is set.
        if (!entity.isVip() && !entity.isSVip()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // A vipFlg of 2 selects the SVIP icon. Any other value that passed the check above gets
        // the plain VIP icon.
        int res = entity.vipFlg == 2 ? R.drawable.ic_svip : R.drawable.ic_vip;
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(res);
    }

    /**
     * 关注按钮
     */
    private void bindFollowButton(Button button, FamousEntity entity) {
        boolean follow = entity.isAttention();
        boolean friend = entity.isFriend();
        // Not followed gives the plain follow label, whatever the friend flag is. Followed and
        // friend gives the mutual label. Followed alone gives the already-following label.
        int res = !follow ? R.string.attention_button
                : (friend ? R.string.attention_each_other_button : R.string.attention_already_button);
        button.setText(res);
        // The selected state mirrors the follow flag, independent of friendship.
        button.setSelected(follow);
    }

    /**
     * 官方标识
     */
    private void showOfficialFlag(ImageView imageView, FamousEntity entity) {
        // Only officialFlg 1 shows the badge. A value of 0 or any other value hides it.
        boolean visible = entity.officialFlg == 1;
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 性别图标
     */
    private void showSexIcon(ImageView imageView, FamousEntity entity) {
        int res = sexIconRes(entity.sex);
        imageView.setImageResource(res);
    }

    /**
     * 性别图标
     */
    private int sexIconRes(int sex) {
        // Values 1 and 2 map to the man and woman icons. Any other value, including 0, falls back
        // to the secrecy icon.
        switch (sex) {
            case 1:
                return R.drawable.ic_man;
            case 2:
                return R.drawable.ic_woman;
            default:
                return R.drawable.ic_secrecy;
        }
    }

}
