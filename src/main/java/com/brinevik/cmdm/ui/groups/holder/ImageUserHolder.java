/*
 * Holds the views of one user row, like AvatarUserHolder but with a plain ImageView avatar, and it
 * also keeps the row's root view as itemLayout. Each view is found once in the constructor, so a
 * list adapter can fill these public fields on every bind without searching the view tree again.
 */
package com.brinevik.cmdm.ui.groups.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.adapter.ViewHolder;

public class ImageUserHolder extends ViewHolder {

    public ImageView avatarImg;
    public TextView nicknameText;
    public ImageView sexImg;
    public ImageView vipImg;
    public TextView signatureText;
    public Button attentionButton;
    public ImageView officialImg;
    /** 整个条目，点击打开用户空间 */
    public View itemLayout;

    public ImageUserHolder(View v) {
        super(v);
        itemLayout = v;
        avatarImg = (ImageView) v.findViewById(R.id.imgv);
        nicknameText = (TextView) v.findViewById(R.id.nickname_tv);
        sexImg = (ImageView) v.findViewById(R.id.sex_imgv);
        vipImg = (ImageView) v.findViewById(R.id.vip_imgv);
        signatureText = (TextView) v.findViewById(R.id.signature_tv);
        attentionButton = (Button) v.findViewById(R.id.attention_btn);
        officialImg = (ImageView) v.findViewById(R.id.official_imgv);
    }
}
