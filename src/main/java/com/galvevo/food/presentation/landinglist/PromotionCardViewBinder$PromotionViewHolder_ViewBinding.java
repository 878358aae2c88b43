/*
 * Attaches a promotion card's views (the card, two texts, and the main and logo images) to its
 * holder's fields, and nulls them on unbind. The constructor finds each view by id under the
 * source view and casts it to its widget type. unbind clears this object's reference first, so
 * only one call succeeds.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class PromotionCardViewBinder$PromotionViewHolder_ViewBinding implements Unbinder {
  private PromotionCardViewBinder.PromotionViewHolder target;

  @UiThread
  public PromotionCardViewBinder$PromotionViewHolder_ViewBinding(
      PromotionCardViewBinder.PromotionViewHolder target, View source) {
    this.target = target;
    // The card is looked up under its own promotion id, not the id used by announcement cells. A
    // missing id throws IllegalStateException naming the quoted field.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardViewPromotion, "field 'cardView'", CardView.class);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tv_promo_title, "field 'tvPromoTitle'", TextView.class);
    target.tvPromoSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_promo_subtitle, "field 'tvPromoSubtitle'", TextView.class);
    target.ivPromoMain = Utils.findRequiredViewAsType(source, R.id.iv_promo_main, "field 'ivPromoMain'", ImageView.class);
    target.ivPromoLogo = Utils.findRequiredViewAsType(source, R.id.iv_promo_logo, "field 'ivPromoLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromotionCardViewBinder.PromotionViewHolder target = this.target;
    // Reached on a repeated unbind, after target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cardView = null;
    target.tvPromoTitle = null;
    target.tvPromoSubtitle = null;
    target.ivPromoMain = null;
    target.ivPromoLogo = null;
  }
}
