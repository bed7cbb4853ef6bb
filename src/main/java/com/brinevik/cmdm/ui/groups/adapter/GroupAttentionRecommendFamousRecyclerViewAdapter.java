/*
 * Shows recommended famous users as fixed-width cards, one item_group_attention_famous_detail
 * layout per RecommendFamousEntity. The card width is computed once in the constructor from 300 dp
 * and applied to every inflated card. Binding writes the nickname with a sex icon, the avatar with
 * its official flag, a formatted fan count and the signature. It also sets a follow button whose
 * selected state and label follow the entity's attention and friend flags. Three handlers forward
 * card, follow and block taps to the listener, which is read at tap time; setFamousList stores the
 * list by reference and does not notify the RecyclerView.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.RecommendFamousEntity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;

import java.util.List;

public class GroupAttentionRecommendFamousRecyclerViewAdapter  extends RecyclerView.Adapter{

    private Context context;
    private List<RecommendFamousEntity> famousList;
    private OnFamousClickListener listener;
    /**
     * Pixel width from DensityUtils.dp2px(context, 300), computed once and given to every card's
     * layout params.
     */
    private int cardWidth = 0;
    public GroupAttentionRecommendFamousRecyclerViewAdapter(Context context){
        this.context = context;
        cardWidth = DensityUtils.dp2px(context,300.0F);
    }

    public void setFamousList(List<RecommendFamousEntity> famousList) {
        this.famousList = famousList;
    }

    public void setListener(OnFamousClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("InflateParams")
    public GroupViewHolder inflateViewHolder(ViewGroup v, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_attention_famous_detail, null);
        // With a null inflate root the XML root's layout params are lost, so the fixed cardWidth
        // and a match-parent height are set here.
        view.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return famousList== null? 0: famousList.size();
    }

    public RecommendFamousEntity getItem(int position){
        // Returns null when no list is set; otherwise position has to lie within the list.
        return famousList ==null? null: famousList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GroupViewHolder)holder,position);
    }

    public void bindViewHolder(final GroupViewHolder holder, int position){
        final RecommendFamousEntity entity = getItem(position);
        bindItemData(holder,entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Unlike the bind-time entity, the position is read with getAdapterPosition
                    // when the tap happens, so it reflects inserts or removals since the bind; it
                    // can be RecyclerView.NO_POSITION (-1) when the holder has no current adapter
                    // position.
                    listener.onItemClick(entity,holder.getAdapterPosition());
                }
            }
        });
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The follow and block callbacks pass the tapped view and the entity captured
                    // at bind time, but no position.
                    listener.onAttentionClick(v,entity);
                }
            }
        });
        holder.blockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onBlockClick(v,entity);
                }
            }
        });
    }

    private void bindItemData(final GroupViewHolder holder,
                              RecommendFamousEntity entity) {
        // fans_count_with is a format string that takes the formatted fan number as its single
        // argument.
        String fansCount = context.getString(R.string.fans_count_with,NumberUtil.formatNumber(entity.fansNum));
        // Only sex 1 gets ic_man; every other value, 0 included, gets ic_woman.
        int sexDrawable = entity.sex==1? R.drawable.ic_man:R.drawable.ic_woman;

        holder.nicknameText.setText(entity.nickName);
        // The sex icon goes at the right end of the nickname; the zeros mean no drawable on the
        // other three sides.
        holder.nicknameText.setCompoundDrawablesWithIntrinsicBounds(0,0,sexDrawable,0);
        holder.avatarView.setAvatar(entity.userThumUrl);
        holder.avatarView.setOfficialFlag(entity.officialFlg);
        holder.fansCountText.setText(fansCount);
        holder.signatureText.setText(entity.signature);
        // Selected state mirrors isAttention, so a state-list background or text color in the
        // layout can style followed and unfollowed buttons differently.
        holder.attentionButton.setSelected(entity.isAttention());
        holder.attentionButton.setText(resolveAttentionText(entity));
    }

    /**
     * Three outcomes: not following gives attention_button, following with isFriend gives the
     * mutual label, and following alone gives the already-following label.
     */
    private int resolveAttentionText(RecommendFamousEntity entity) {
        if(entity.isAttention()){
            return entity.isFriend()?R.string.attention_each_other_button:R.string.attention_already_button;
        }else{
            return R.string.attention_button;
        }
    }

    public interface OnFamousClickListener{
        void onItemClick(RecommendFamousEntity famous, int position);
        void onAttentionClick(View v, RecommendFamousEntity famous);
        void onBlockClick(View v, RecommendFamousEntity famous);
    }

    /**
     * Holds the card's six child views, looked up once when the card is inflated.
     */
    protected class GroupViewHolder extends RecyclerView.ViewHolder{
        AvatarView avatarView;
        Button attentionButton;
        TextView nicknameText;
        TextView fansCountText;
        TextView signatureText;
        ImageView blockImage;
        public GroupViewHolder(View layout) {
            super(layout);
            avatarView = (AvatarView) layout.findViewById(R.id.avatar_view);
            attentionButton = (Button)layout.findViewById(R.id.attention_btn);
            nicknameText = (TextView)layout.findViewById(R.id.nickname_tv);
            fansCountText = (TextView)layout.findViewById(R.id.fans_count_tv);
            signatureText = (TextView)layout.findViewById(R.id.signature_tv);
            blockImage = (ImageView)layout.findViewById(R.id.block_imgv);
        }
    }
}
