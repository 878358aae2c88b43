/*
 * Shows each cart item as a list row with its name, quantity, price and a nested list of the
 * chosen variant, options, extras and add-ons, and turns row taps into cart actions. Holders
 * report taps to the adapter through CartItemActionListener with a position. The adapter checks
 * that position against its list and passes the matching ItemDTO to the CartActionHandler. When no
 * handler is given, holders are built without a listener and hide their quantity and remove
 * buttons, which leaves the list read-only.
 */
package com.galvevo.food.presentation.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.menu.AddonItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.ExtraItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.VariantDTO;

import java.util.List;

public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.CartItemViewHolder> implements CartItemActionListener {

    /**
     * Keeps the application context for price strings and the option-row inflater, so the adapter
     * does not hold on to the context passed in.
     */
    private final Context appContext;
    private CartActionHandler listener;
    private List<ItemDTO> items;

    public CartItemsAdapter(Context context, List<ItemDTO> items, CartActionHandler listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.items = items;
    }

    /**
     * Uses the item's own id as the row id while the position is inside the list; outside it,
     * falls back to RecyclerView's default, which is NO_ID.
     */
    @Override
    public long getItemId(int pos) {
        if (pos < items.size()) {
            return items.get(pos).id;
        }
        return super.getItemId(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CartItemsAdapter.CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart_item, parent, false);
        CartItemViewHolder holder;
        // The adapter, not the handler, becomes the holder's listener, so positions are
        // range-checked before they reach the handler; a null listener makes the holder hide its
        // controls.
        if (listener != null) {
            holder = new CartItemViewHolder(root, this);
        } else {
            holder = new CartItemViewHolder(root, null);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CartItemsAdapter.CartItemViewHolder holder, int position) {
        ItemDTO item = items.get(position);
        holder.tvName.setText(item.name);
        holder.tvItemCount.setText(String.valueOf(item.quantity));
        // The line total comes from the item's selection price, formatted with the price_text
        // string resource.
        holder.tvTotal.setText(appContext.getString(R.string.price_text, item.getSelectionPrice()));
        // The collect-only marker shows only for items whose isCollectOnly returns true.
        holder.vCollectOnly.setVisibility(item.isCollectOnly() ? View.VISIBLE : View.GONE);

        // Holders are reused for other items, so earlier option rows must be cleared before this
        // item's rows are added; without this, rows from previous binds would pile up.
        holder.layoutCartOptionalItems.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        VariantDTO selectedVariant = item.getSelectedVariant();

        // Without a selected variant no option rows are added. With one, rows appear in a fixed
        // order: the variant, its options, its extras, then each add-on followed by its own
        // options and extras.
        if (selectedVariant != null) {
            addVariant(holder.layoutCartOptionalItems, selectedVariant.name, selectedVariant.price, inflater);
            addExtras(holder.layoutCartOptionalItems, selectedVariant.getSelectedOptions(), inflater);
            addExtras(holder.layoutCartOptionalItems, selectedVariant.getSelectedExtras(), inflater);
            addAddons(holder.layoutCartOptionalItems, selectedVariant.getSelectedAddons(), inflater);
        }
    }

    // Each selection is shown as a label row with an optional price
    private void addVariant(LinearLayout layout, String name, float price, LayoutInflater inflater) {
        // A fresh row is inflated for every label, so an unset price view keeps the layout's
        // default rather than text from another item. A zero price leaves the price view unset;
        // for example, a variant costing 0 shows only its name.
        View htmlTextViewTagHandlerView = inflater.inflate(R.layout.list_item_cart_option, null);
        TextView tv = htmlTextViewTagHandlerView.findViewById(R.id.tvLabel);
        tv.setText(name);
        if (price != 0) {
            tv = htmlTextViewTagHandlerView.findViewById(R.id.tvPrice);
            tv.setText(appContext.getString(R.string.price_text, price));
        }
        layout.addView(htmlTextViewTagHandlerView);
    }

    private void addExtras(LinearLayout layout, List<ExtraItemDTO> selectedExtras, LayoutInflater inflater) {
        // A null or empty list adds no rows.
        if (selectedExtras == null) {
            return;
        }
        for (ExtraItemDTO selectedExtra : selectedExtras) {
            View htmlTextViewTagHandlerView = inflater.inflate(R.layout.list_item_cart_option, null);
            TextView tv = htmlTextViewTagHandlerView.findViewById(R.id.tvLabel);
            tv.setText(selectedExtra.name);
            if (selectedExtra.price != 0) {
                tv = htmlTextViewTagHandlerView.findViewById(R.id.tvPrice);
                tv.setText(appContext.getString(R.string.price_text, selectedExtra.price));
            }
            layout.addView(htmlTextViewTagHandlerView);
        }
    }

    /**
     * Each add-on row is followed directly by rows for its selected options and then its selected
     * extras. Those sub-rows show a price only when it is above zero, while the add-on row, like
     * the variant and extra rows, shows any nonzero price.
     */
    private void addAddons(LinearLayout layout, List<AddonItemDTO> selectedAddons, LayoutInflater inflater) {
        if (selectedAddons == null) {
            return;
        }

        for (AddonItemDTO selectedAddon : selectedAddons) {
            View htmlTextViewTagHandlerView = inflater.inflate(R.layout.list_item_cart_option, null);
            TextView tv = htmlTextViewTagHandlerView.findViewById(R.id.tvLabel);
            tv.setText(selectedAddon.name);
            if (selectedAddon.price != 0) {
                tv = htmlTextViewTagHandlerView.findViewById(R.id.tvPrice);
                tv.setText(appContext.getString(R.string.price_text, selectedAddon.price));
            }
            layout.addView(htmlTextViewTagHandlerView);

            for (ExtraItemDTO selectedSubExtra : selectedAddon.getSelectedOptions()) {
                htmlTextViewTagHandlerView = inflater.inflate(R.layout.list_item_cart_option, null);
                tv = htmlTextViewTagHandlerView.findViewById(R.id.tvLabel);
                tv.setText(selectedSubExtra.name);
                if (selectedSubExtra.price > 0) {
                    tv = htmlTextViewTagHandlerView.findViewById(R.id.tvPrice);
                    tv.setText(appContext.getString(R.string.price_text, selectedSubExtra.price));
                }
                layout.addView(htmlTextViewTagHandlerView);
            }

            for (ExtraItemDTO selectedSubExtra : selectedAddon.getSelectedExtras()) {
                htmlTextViewTagHandlerView = inflater.inflate(R.layout.list_item_cart_option, null);
                tv = htmlTextViewTagHandlerView.findViewById(R.id.tvLabel);
                tv.setText(selectedSubExtra.name);
                if (selectedSubExtra.price > 0) {
                    tv = htmlTextViewTagHandlerView.findViewById(R.id.tvPrice);
                    tv.setText(appContext.getString(R.string.price_text, selectedSubExtra.price));
                }
                layout.addView(htmlTextViewTagHandlerView);
            }
        }
    }


    /**
     * A click can arrive after the list has changed, so the position is checked against the
     * current list before the item is passed on; out-of-range positions are dropped without
     * notice.
     */
    @Override
    public void incrementItem(int position) {
        if (listener != null && position >= 0 && position < items.size()) {
            listener.increaseQuantity(items.get(position));
        }
    }

    @Override
    public void decrementItem(int position) {
        if (listener != null && position >= 0 && position < items.size()) {
            listener.decreaseQuantity(items.get(position));
        }
    }

    @Override
    public void removeItem(int position) {
        if (listener != null && position >= 0 && position < items.size()) {
            listener.removeItem(items.get(position));
        }
    }

    /**
     * Tapping the row body asks the handler to open the item at that position.
     */
    @Override
    public void onItemClick(int position) {
        if (listener != null && position >= 0 && position < items.size()) {
            listener.openItem(items.get(position));
        }
    }

    /**
     * Holds one row's views, bound by ButterKnife, and turns its button and row clicks into
     * position-based calls on a CartItemActionListener.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.galvevo.food.R.id.tvName)
        TextView tvName;
        @BindView(com.galvevo.food.R.id.tvItemCount)
        TextView tvItemCount;
        @BindView(2131362986)
        TextView tvTotal;
        @BindView(com.galvevo.food.R.id.v_collect_only)
        View vCollectOnly;
        @BindView(com.galvevo.food.R.id.layoutCartOptionalItems)
        LinearLayout layoutCartOptionalItems;
        @BindView(com.galvevo.food.R.id.btnIncrement)
        View btnIncrement;
        @BindView(com.galvevo.food.R.id.btnDecrement)
        View btnDecrement;
        @BindView(com.galvevo.food.R.id.btnRemove)
        View btnRemove;

        public CartItemViewHolder(View itemView, final CartItemActionListener listener) {
            super(itemView);
            // Binding has to happen before the listener setup below, since it fills the button
            // fields.
            ButterKnife.bind(this, itemView);

            if (listener != null) {
                btnIncrement.setOnClickListener(v -> onIncrementClicked(listener, v));
                btnDecrement.setOnClickListener(v -> onDecrementClicked(listener, v));
                btnRemove.setOnClickListener(v -> onRemoveClicked(listener, v));
                itemView.setOnClickListener(v -> onItemClicked(listener, v));
            } else {
                // Read-only cart: hide the quantity and remove controls
                btnIncrement.setVisibility(View.GONE);
                btnDecrement.setVisibility(View.GONE);
                btnRemove.setVisibility(View.GONE);
            }
        }

        private void onDecrementClicked(CartItemActionListener listener, View v) {
            // getAdapterPosition returns NO_POSITION when the row is being removed, or when the
            // data has changed and layout has not run yet; the click is ignored then.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.decrementItem(position);
            }
        }

        private void onIncrementClicked(CartItemActionListener listener, View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.incrementItem(position);
            }
        }

        private void onRemoveClicked(CartItemActionListener listener, View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.removeItem(position);
            }
        }
        private void onItemClicked(CartItemActionListener listener, View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }
    }

}
