/*
 * Fills a promotion card from a PromotionDTO for the adapter's promotion cells.
 * PromotionViewHolder binds its views through ButterKnife and records the layout's text gravities
 * when it is built. populate sets text and visibility by promotion type, applies optional card and
 * text colours, and loads the main and logo images with Glide. On each call it resets visibility,
 * gravity and the main image.
 */
package com.galvevo.food.presentation.landinglist;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.landingItem.PromotionDTO;

class PromotionCardViewBinder {
    static class PromotionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardViewPromotion) CardView cardView;
        @BindView(R.id.tv_promo_title) TextView tvPromoTitle;
        @BindView(R.id.tv_promo_subtitle) TextView tvPromoSubtitle;
        @BindView(R.id.iv_promo_main) ImageView ivPromoMain;
        @BindView(R.id.iv_promo_logo) ImageView ivPromoLogo;
        /**
         * Gravities from the layout, restored when a logo is present, after an earlier populate
         * may have centred the text.
         */
        private final int titleGravity;
        private final int subtitleGravity;

        PromotionViewHolder(View itemView) {
            super(itemView);

            // Binding must come before the gravity reads, because the text views are null until
            // ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            titleGravity = tvPromoTitle.getGravity();
            subtitleGravity = tvPromoSubtitle.getGravity();
        }
    }

    static void populate(PromotionViewHolder vh, PromotionDTO payload) {
        if (payload == null) {
            return;
        }

        // promotion_2 cards show no text. The decision uses the payload's own type, not the
        // tile's, so the two must agree.
        if (payload.type.equals("promotion_2")) {
            vh.tvPromoTitle.setVisibility(View.GONE);
            vh.tvPromoSubtitle.setVisibility(View.GONE);
        }
        else {
            if (payload.titleText != null) {
                vh.tvPromoTitle.setVisibility(View.VISIBLE);
                vh.tvPromoTitle.setText(payload.titleText);
            }
            else {
                vh.tvPromoTitle.setVisibility(View.GONE);
            }

            if (payload.subTitleText != null) {
                vh.tvPromoSubtitle.setVisibility(View.VISIBLE);
                vh.tvPromoSubtitle.setText(payload.subTitleText);
            }
            else {
                vh.tvPromoSubtitle.setVisibility(View.GONE);
            }
        }

        // A missing or empty colour leaves the card's current colour untouched. parseColor throws
        // IllegalArgumentException on an unreadable string.
        if (payload.backgroundColor != null && !payload.backgroundColor.isEmpty()) {
            vh.cardView.setCardBackgroundColor(Color.parseColor(payload.backgroundColor));
        }

        // One text colour applies to both title and subtitle, even when promotion_2 has hidden
        // them.
        if (payload.textColor != null && !payload.textColor.isEmpty()) {
            vh.tvPromoTitle.setTextColor(Color.parseColor(payload.textColor));
            vh.tvPromoSubtitle.setTextColor(Color.parseColor(payload.textColor));
        }

        String mainImageUrl = payload.getMainImageUrl();

        if (mainImageUrl != null) {
            Glide.with(vh.itemView.getContext())
                    .load(mainImageUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(vh.ivPromoMain);
        }
        else {
            // Clearing cancels any pending load for this view and removes its image, so a card
            // with no main image ends up blank instead of showing an earlier promotion's picture.
            Glide.with(vh.itemView.getContext()).clear(vh.ivPromoMain);
        }

        String logoImageUrl = payload.getSecondaryImageUrl();

        // With no logo, the logo view is hidden and both texts are centred. With a logo, it is
        // loaded circle-cropped and the layout's gravities are restored.
        if (logoImageUrl == null) {
            vh.ivPromoLogo.setVisibility(View.GONE);

            vh.tvPromoTitle.setGravity(Gravity.CENTER);
            vh.tvPromoSubtitle.setGravity(Gravity.CENTER);
        }
        else {
            Glide.with(vh.itemView.getContext())
                    .load(logoImageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                    .into(vh.ivPromoLogo);

            vh.ivPromoLogo.setVisibility(View.VISIBLE);
            vh.tvPromoTitle.setGravity(vh.titleGravity);
            vh.tvPromoSubtitle.setGravity(vh.subtitleGravity);
        }
    }
}
