/*
 * Shows the featured items as highlight cards. setItems flattens every featured group, in order,
 * into one list of items. Each bound card shows its item's name, and a tap hands that item to the
 * listener.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.menu.FeaturedMenuItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu's featured items as a row of highlight cards, group after group; a tap hands the
 * card's item to the listener.
 */
class FeaturedItemsAdapter extends RecyclerView.Adapter<FeaturedItemsAdapter.HighlightViewHolder> {

    interface OnItemClickListener {
        void onItemClick(ItemDTO item);
    }

    private final OnItemClickListener listener;
    /**
     * Flat list of items from all groups, so an adapter position indexes it directly; for example,
     * groups of 2 and 3 items give positions 0 to 4.
     */
    private final List<ItemDTO> items = new ArrayList<>();

    FeaturedItemsAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the previous items rather than appending to them; an empty list of groups leaves no
     * cards.
     */
    void setItems(List<FeaturedMenuItemDTO> featured) {
        items.clear();
        for (FeaturedMenuItemDTO group : featured) {
            items.addAll(ItemDTO.fromList(group.getItems()));
        }
    }

    @NonNull
    @Override
    public HighlightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_tile_menu_highlight, parent, false);
        return new HighlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HighlightViewHolder holder, int position) {
        ItemDTO item = items.get(position);
        holder.name.setText(item.name);
        // The click lambda captures this position's item, so a recycled card that is rebound
        // reports its new item, not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HighlightViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        HighlightViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.highlightName);
        }
    }
}
