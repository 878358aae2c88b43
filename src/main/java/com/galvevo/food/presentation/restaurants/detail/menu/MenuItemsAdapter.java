/*
 * Renders a list of menu items as rows with title, description, lowest price, badges and image,
 * and passes row taps to a listener. The adapter is built with a fixed item list, the addon
 * groups, whether the section can be ordered, and an optional search query. When a query is given,
 * matches in the title and description are highlighted. Text is greyed out when the section is
 * unavailable or the item is sold out, and sold-out items show no price.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.VariantDTO;
import app.model2.TextHighlighter;

import java.util.List;

public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemsAdapter.ViewHolder> {
    private final Context context;
    private List<ItemDTO> items;
    private List<AddonGroupDTO> addonGroups;
    private ItemClickListener itemClickListener;
    private String searchQuery;
    /**
     * An item row is enabled only when this flag is true and the item itself is not sold out.
     */
    private boolean available;

    MenuItemsAdapter(Context context, int sectionIndex, List<ItemDTO> items, List<AddonGroupDTO> addonGroups, boolean isAvailable, String searchQuery, ItemClickListener itemClickListener) {
        this.items = items;
        this.addonGroups = addonGroups;
        this.available = isAvailable;
        this.searchQuery = searchQuery;
        this.itemClickListener = itemClickListener;

        // Only the application context is kept, so the adapter does not hold on to the creating
        // activity; Glide loads are then tied to the application rather than a screen.
        this.context = context.getApplicationContext();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.description)
        TextView tvDescription;
        @BindView(R.id.price)
        TextView tvPrice;
        @BindView(R.id.price_from)
        View tvPriceFrom;
        @BindView(R.id.foodImage)
        ImageView ivFoodImage;
        @BindView(R.id.collectOnly)
        View vCollectOnly;
        @BindView(R.id.sold_out)
        View tvSoldOut;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItemDTO item = items.get(position);

        // A null query shows plain text; any non-null query, even an empty one, goes through
        // TextHighlighter.
        if (this.searchQuery != null) {
            holder.tvTitle.setText(TextHighlighter.highlight(item.name, this.searchQuery));
        } else {
            holder.tvTitle.setText(item.name);
        }

        boolean isEnabled = available && !item.isSoldOut();
        holder.tvTitle.setEnabled(isEnabled);

        // Handle item description
        if (TextUtils.isEmpty(item.description)) {
            holder.tvDescription.setVisibility(View.GONE);
        } else {
            holder.tvDescription.setVisibility(View.VISIBLE);
            if (this.searchQuery != null) {
                holder.tvDescription.setText(TextHighlighter.highlight(item.description, this.searchQuery));
            } else {
                holder.tvDescription.setText(item.description);
            }
        }

        holder.tvDescription.setEnabled(isEnabled);

        if (item.isSoldOut()) {
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvPriceFrom.setVisibility(View.GONE);
        } else {
            // Show the lowest variant price
            float price = item.variants.get(0).price;
            // For example, variants priced 45, 32 and 60 leave 32, which is shown through the
            // f_currency format string.
            for (VariantDTO variantDTO : item.variants) {
                if (variantDTO.price < price) {
                    price = variantDTO.price;
                }
            }
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText(context.getString(R.string.f_currency, price));
            // The from marker shows when item.hasPriceRange returns true for the adapter's addon
            // groups.
            holder.tvPriceFrom.setVisibility(item.hasPriceRange(this.addonGroups) ? View.VISIBLE : View.GONE);
        }

        // Both badges are set on every bind, in either direction, so recycled rows never keep a
        // previous item's state.
        holder.vCollectOnly.setVisibility(item.isCollectOnly() ? View.VISIBLE : View.GONE);
        holder.tvSoldOut.setVisibility(item.isSoldOut() ? View.VISIBLE : View.GONE);

        // Handle item image
        if (item.getImageUrl() != null) {
            final String imageUrl = item.getImageUrl();
            holder.ivFoodImage.setVisibility(View.VISIBLE);
            // Crops to fill, cross-fades over 500 ms, caches the original downloaded data on disk,
            // and gives up after a 5000 ms timeout.
            Glide.with(context).load(imageUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                    .into(holder.ivFoodImage);
        } else {
            holder.ivFoodImage.setVisibility(View.GONE);
        }

        // The handler reads the holder's position at click time rather than capturing it here,
        // since the row may have moved since binding.
        holder.itemView.setOnClickListener((view) -> {
            onItemViewClicked(holder, view);
        });
    }

    private void onItemViewClicked(final ViewHolder holder, final View view) {
        // NO_POSITION means the row is being removed or the data changed before layout. The tap is
        // dropped then, and also when the position falls outside the list or no listener is set.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

        int position = holder.getAdapterPosition();
        if (this.itemClickListener != null && position >= 0 && position < items.size()) {
            this.itemClickListener.onItemClicked(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_section_item, parent, false);
        return new ViewHolder(view);
    }

    public interface ItemClickListener {
        void onItemClicked(ItemDTO itemDTO);
    }
}
