/*
 * Holds the views of one user row: an AvatarView avatar, the nickname, the sex, vip and official
 * image views, the signature and the attention button. Each view is found once in the constructor,
 * so a list adapter can fill these public fields on every bind without searching the view tree
 * again.
 */
package com.brinevik.cmdm.ui.groups.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.adapter.ViewHolder;
import com.brinevik.cmdm.ui.widget.AvatarView;

public class AvatarUserHolder extends ViewHolder {

    public AvatarView avatarView;
    public TextView nicknameText;
    public ImageView sexImg;
    public ImageView vipImg;
    public TextView signatureText;
    public Button attentionButton;
    public ImageView officialImg;

    public AvatarUserHolder(View v) {
        super(v);
        avatarView = (AvatarView) v.findViewById(R.id.avatar_view);
        nicknameText = (TextView) v.findViewById(R.id.nickname_tv);
        sexImg = (ImageView) v.findViewById(R.id.sex_imgv);
        vipImg = (ImageView) v.findViewById(R.id.vip_imgv);
        signatureText = (TextView) v.findViewById(R.id.signature_tv);
        attentionButton = (Button) v.findViewById(R.id.attention_btn);
        officialImg = (ImageView) v.findViewById(R.id.official_imgv);
    }
}
