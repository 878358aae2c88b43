/*
 * Lists the items of one addon group, each row showing name, optional price and a selection
 * control. The group's maxSelect fixes the row kind for the whole adapter: check boxes when it is
 * above 1, radio buttons otherwise. A click writes the choice into the item's isDefault flag,
 * rebinds all rows from those flags and tells the listener which item changed.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO;
import com.galvevo.food.core.datamodel.dto.menu.AddonItemDTO;

import java.util.List;

public class MenuItemAddonsAdapter extends RecyclerView.Adapter<MenuItemAddonsAdapter.ExtraViewHolder> {
  /**
   * maxSelect is read from here each time a holder is created.
   */
  private AddonGroupDTO group;
  /**
   * Holds the group's own list object, so isDefault changes made here are visible through the
   * group.
   */
  private List<AddonItemDTO> items;
  private OnAddonChangeListener listener;
  /**
   * The item picked in single-select mode; set from isDefault while binding and from clicks.
   */
  private AddonItemDTO selectedItem;

  MenuItemAddonsAdapter(AddonGroupDTO group, OnAddonChangeListener listener) {
    this.group = group;
    this.items = group.items;
    this.listener = listener;
  }

  public int getItemCount() {
    return this.items.size();
  }

  public void onBindViewHolder(final ExtraViewHolder holder, int position) {
    final AddonItemDTO item = this.items.get(position);
    holder.tvTitle.setText(item.name);
    // Example: a price of 12.5 shows as "R12.50"; 0 or a negative price hides the price view.
    float f = item.price;
    if (f > 0.0F) {
      holder.tvPrice.setText(String.format("R%.2f", new Object[] { Float.valueOf(f) }));
      holder.tvPrice.setVisibility(View.VISIBLE);
    } else {
      holder.tvPrice.setVisibility(View.GONE);
    } 
    if (holder instanceof ExtraSingleSelectViewHolder) {
      ((ExtraSingleSelectViewHolder)holder).rbSelected.setChecked(item.isDefault);
      // Binding a default item makes it the current choice, so a later click on another item can
      // clear its flag.
      if (item.isDefault)
        this.selectedItem = item; 
      holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              // Clicking the item already chosen does nothing. Otherwise the old item's flag is
              // cleared, the new one is set, and the full rebind moves the radio mark.
              if (MenuItemAddonsAdapter.this.selectedItem != item) {
                if (MenuItemAddonsAdapter.this.selectedItem != null)
                  MenuItemAddonsAdapter.this.selectedItem.isDefault = false; 
                MenuItemAddonsAdapter.this.selectedItem = item;
                MenuItemAddonsAdapter.this.selectedItem.isDefault = true;
                MenuItemAddonsAdapter.this.notifyDataSetChanged();
                MenuItemAddonsAdapter.this.listener.onAddonSelected(item);
              } 
            }
          });
    } else {
      ((ExtraMultiSelectViewHolder)holder).cbSelected.setChecked(item.isDefault);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              boolean toggled;
              AddonItemDTO addonItemDTO = item;
              // Flips the item's flag, so each click toggles that one add-on and leaves the others
              // unchanged; no limit on how many are selected is applied here.
              if (!item.isDefault) {
                toggled = true;
              } else {
                toggled = false;
              } 
              addonItemDTO.isDefault = toggled;
              MenuItemAddonsAdapter.this.notifyDataSetChanged();
              MenuItemAddonsAdapter.this.listener.onAddonSelected(item);
            }
          });
    } 
  }

  public ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored; maxSelect alone decides, so a group with maxSelect 1 or 0 gets radio
    // buttons.
    if (this.group.maxSelect > 1)
      return new ExtraMultiSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_extra_multi_choice, parent, false)); 
    return new ExtraSingleSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_extra_single_choice, parent, false));
  }

  public static class ExtraMultiSelectViewHolder extends ExtraViewHolder {
    @BindView(2131362050)
    public CheckBox cbSelected;

    ExtraMultiSelectViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public static class ExtraSingleSelectViewHolder extends ExtraViewHolder {
    @BindView(2131362759)
    public RadioButton rbSelected;

    ExtraSingleSelectViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public static class ExtraViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131363111)
    public TextView tvPrice;
    @BindView(2131363191)
    public TextView tvTitle;

    ExtraViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public static interface OnAddonChangeListener {
    void onAddonSelected(AddonItemDTO item);
  }
}
