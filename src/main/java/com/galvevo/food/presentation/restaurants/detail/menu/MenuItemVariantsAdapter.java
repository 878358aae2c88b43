/*
 * Lists a menu item's variants as single-choice rows, where tapping a row that is not sold out
 * makes it the one selected variant. The selection is stored in each variant's isDefault flag.
 * selectVariant moves the flag and redraws every row, and binding then checks the flagged row's
 * radio and reports that variant to the listener.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.core.datamodel.dto.menu.VariantDTO;

import java.util.List;

public class MenuItemVariantsAdapter extends RecyclerView.Adapter<MenuItemVariantsAdapter.VariantViewHolder> {
   private final VariantSelectionListener listener;
   private final List<VariantDTO> variants;
   private final Context context;
   /**
    * The variant whose flag is currently set. It is used to clear that flag when another row is
    * tapped.
    */
   private VariantDTO selectedVariant;

   MenuItemVariantsAdapter(Context context, List<VariantDTO> variants, VariantSelectionListener listener) {
      this.context = context;
      this.variants = variants;
      this.listener = listener;
   }

   @Override
   public void onBindViewHolder(VariantViewHolder variantViewHolder, final int position) {
      final VariantDTO variant = this.variants.get(position);
      // The listener hears about a selection here during binding, not in selectVariant. The
      // initial default is reported when its row is first shown, and a tapped variant is reported
      // when its row is rebound after the redraw. The same variant can be reported again on later
      // binds.
      if (variant.isDefault) {
         this.selectedVariant = variant;
         this.listener.onVariantSelected(variant);
      }

      variantViewHolder.tvTitle.setText(variant.name);
      // Sold-out variants get no click listener and show an unchecked radio.
      if (variant.availability.isSoldOut()) {
         variantViewHolder.rbSelected.setChecked(false);
         variantViewHolder.itemView.setOnClickListener(null);
         variantViewHolder.tvTitle.setTextColor(this.context.getResources().getColor(R.color.dark_on_background_e12));
         variantViewHolder.tvPrice.setVisibility(View.GONE);
         variantViewHolder.tvSoldOut.setVisibility(View.VISIBLE);
      } else {
         variantViewHolder.rbSelected.setChecked(variant.isDefault);
         // Restores the layout's title color, because a recycled holder may still carry the
         // sold-out color.
         variantViewHolder.tvTitle.setTextColor(variantViewHolder.defaultTitleColors);
         variantViewHolder.tvPrice.setVisibility(View.VISIBLE);
         variantViewHolder.tvSoldOut.setVisibility(View.GONE);
         // The price is formatted through the price_text string resource, with the variant's price
         // as its argument.
         variantViewHolder.tvPrice.setText(variantViewHolder.itemView.getContext().getString(R.string.price_text, variant.price));
         variantViewHolder.itemView.setOnClickListener((view) -> {
            this.selectVariant(variant, view);
         });
      }

   }

   /**
    * Unlike the extras adapter, tapping the already selected variant still redraws the list, and
    * binding reports it again.
    */
   private void selectVariant(VariantDTO variant, View view) {
      if (this.selectedVariant != null) {
         this.selectedVariant.isDefault = false;
      }

      this.selectedVariant = variant;
      variant.isDefault = true;
      // A full redraw is what unchecks the previously selected row, since no reference to its
      // radio button is kept.
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.variants.size();
   }

   @Override
   public MenuItemVariantsAdapter.VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Reuses the single-choice extra row layout, so the holder binds the same view ids as an
      // extra row.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_extra_single_choice, parent, false);
      return new MenuItemVariantsAdapter.VariantViewHolder(view);
   }

   public static class VariantViewHolder extends RecyclerView.ViewHolder {
      @BindView(2131362759)
      public RadioButton rbSelected;
      @BindView(2131363191)
      public TextView tvTitle;
      @BindView(2131363111)
      public TextView tvPrice;
      @BindView(2131363166)
      public TextView tvSoldOut;
      /**
       * Captured from the layout when the holder is built, so that binding can undo the sold-out
       * color.
       */
      private final ColorStateList defaultTitleColors;

      VariantViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
         this.defaultTitleColors = this.tvTitle.getTextColors();
      }
   }

   public interface VariantSelectionListener {
      void onVariantSelected(VariantDTO variant);
   }
}
