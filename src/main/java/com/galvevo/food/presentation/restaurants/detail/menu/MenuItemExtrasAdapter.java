/*
 * Shows the items of one extra group as selectable rows and reports each change in selection to a
 * listener. The group's maxSelect picks one row kind for the whole list. Above 1, every row has a
 * check box and toggles on its own; at 1 or below, rows use radio buttons and only one choice is
 * kept at a time. Selection is stored in each item's isDefault flag, which the adapter writes
 * directly, so the DTOs change as the user taps. In the single-choice case, the current item and
 * its radio button are also cached in fields.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.core.datamodel.dto.menu.ExtraGroupDTO;
import com.galvevo.food.core.datamodel.dto.menu.ExtraItemDTO;

import java.util.List;

public class MenuItemExtrasAdapter extends RecyclerView.Adapter<MenuItemExtrasAdapter.ExtraViewHolder> {
   /**
    * The current single choice. It is set when a default item is bound or when a radio row is
    * tapped.
    */
   private ExtraItemDTO selectedItem;
   /**
    * The radio button of the current choice. It is unchecked when another row is picked, without
    * rebinding the list.
    */
   private RadioButton selectedRadio;
   private ExtraSelectionListener listener;
   private List<ExtraItemDTO> items;
   private ExtraGroupDTO group;

   MenuItemExtrasAdapter(ExtraGroupDTO extraGroupDTO, ExtraSelectionListener listener) {
      this.group = extraGroupDTO;
      // Keeps the group's own list reference, so item flags changed here are the same objects the
      // group holds.
      this.items = extraGroupDTO.items;
      this.listener = listener;
   }

   @Override
   public void onBindViewHolder(ExtraViewHolder extraViewHolder, int position) {
      ExtraItemDTO item = this.items.get(position);
      extraViewHolder.tvTitle.setText(item.name);
      // A null availability counts as available. Sold-out rows lose their click listener, so they
      // cannot be selected.
      if (item.availability != null && item.availability.isSoldOut()) {
         extraViewHolder.tvPrice.setVisibility(View.GONE);
         extraViewHolder.tvSoldOut.setVisibility(View.VISIBLE);
         extraViewHolder.tvTitle.setTextColor(extraViewHolder.itemView.getResources().getColor(R.color.dark_on_primary));
         extraViewHolder.itemView.setOnClickListener(null);
      } else {
         extraViewHolder.tvPrice.setVisibility(View.VISIBLE);
         extraViewHolder.tvSoldOut.setVisibility(View.GONE);
         // Restores the color captured from the layout. This is needed because a recycled holder
         // may still carry the sold-out color.
         extraViewHolder.tvTitle.setTextColor(extraViewHolder.titleColors);
         // For example, a price of 12.5 shows R12.50, with the decimal separator following the
         // default locale. A price of zero or below shows the layout's own price text instead.
         if (item.price > 0.0F) {
            extraViewHolder.tvPrice.setText(String.format("R%.2f", item.price));
         } else {
            extraViewHolder.tvPrice.setText(extraViewHolder.layoutPriceText);
         }

         // The holder's class was fixed in onCreateViewHolder from maxSelect, so this branch
         // follows the group's row kind.
         if (extraViewHolder instanceof ExtraSingleSelectViewHolder) {
            ExtraSingleSelectViewHolder singleSelectVariantViewHolder = (ExtraSingleSelectViewHolder)extraViewHolder;
            singleSelectVariantViewHolder.rbSelected.setChecked(item.isDefault);
            // Binding a default item makes it the current choice. If several items are flagged,
            // the last one bound wins.
            if (item.isDefault) {
               this.selectedItem = item;
               this.selectedRadio = singleSelectVariantViewHolder.rbSelected;
            }

            extraViewHolder.itemView.setOnClickListener((view) -> {
               selectSingle(item, extraViewHolder, view);
            });
         } else {
            ((ExtraMultiSelectViewHolder)extraViewHolder).cbSelected.setChecked(item.isDefault);
            extraViewHolder.itemView.setOnClickListener((view) -> {
               toggleMulti(item, extraViewHolder, view);
            });
         }

      }
   }

   /**
    * Tapping the row that is already chosen does nothing and does not call the listener. Otherwise
    * the old item's flag is cleared and its radio is unchecked, the new one is flagged and
    * checked, and then the listener is told.
    */
   private void selectSingle(ExtraItemDTO item, ExtraViewHolder extraViewHolder, View view) {
      if (this.selectedItem != item) {
         if (this.selectedItem != null) {
            this.selectedItem.isDefault = false;
         }

         this.selectedItem = item;
         item.isDefault = true;
         if (this.selectedRadio != null) {
            this.selectedRadio.setChecked(false);
         }

         this.selectedRadio = ((ExtraSingleSelectViewHolder)extraViewHolder).rbSelected;
         this.selectedRadio.setChecked(true);
         this.listener.onExtraSelected(item);
      }
   }

   /**
    * Flips the item's flag and mirrors it in the check box. The listener is called for both
    * checking and unchecking, so it must read isDefault to tell which happened.
    */
   private void toggleMulti(ExtraItemDTO item, ExtraViewHolder extraViewHolder, View view) {
      item.isDefault = !item.isDefault;
      ((ExtraMultiSelectViewHolder)extraViewHolder).cbSelected.setChecked(item.isDefault);
      this.listener.onExtraSelected(item);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ExtraViewHolder holder;
      // Only a maxSelect above 1 gives check boxes. A value of 1, 0 or below gives radio rows.
      // viewType is ignored, so every row in a list has the same kind.
      if (this.group.maxSelect > 1) {
         holder = new ExtraMultiSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_extra_multi_choice, parent, false));
      } else {
         holder = new ExtraSingleSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_extra_single_choice, parent, false));
      }

      return holder;
   }

   public static class ExtraSingleSelectViewHolder extends ExtraViewHolder {
      @BindView(2131362759)
      public RadioButton rbSelected;

      ExtraSingleSelectViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }
   }

   public static class ExtraMultiSelectViewHolder extends ExtraViewHolder {
      @BindView(2131362050)
      public CheckBox cbSelected;

      ExtraMultiSelectViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }
   }

   public static class ExtraViewHolder extends RecyclerView.ViewHolder {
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
      final ColorStateList titleColors;
      /**
       * The layout's initial price text, shown for items whose price is not positive.
       */
      final CharSequence layoutPriceText;

      ExtraViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
         this.titleColors = this.tvTitle.getTextColors();
         this.layoutPriceText = this.tvPrice.getText();
      }
   }

   /**
    * Called after the item's isDefault flag has already been updated.
    */
   public interface ExtraSelectionListener {
      void onExtraSelected(ExtraItemDTO item);
   }

}
