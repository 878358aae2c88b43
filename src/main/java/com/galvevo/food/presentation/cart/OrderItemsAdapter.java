/*
 * Shows the items of an active restaurant order as read-only cart rows in a RecyclerView. The
 * constructor takes its items from the order, or an empty list when there is no order.
 * onCreateViewHolder inflates view_order_item into a CartItemViewHolder, and onBindViewHolder
 * hands it to bindItem. bindItem fills the name, count, price, collect/deliver label and price
 * colours, then adds one row for each modifier. Text colours follow the dark or light theme
 * reported by MapStyleSupport.
 */
package com.galvevo.food.presentation.cart;

import theme.MapStyleSupport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.domain.model.order.item.ModifierDTO;
import com.galvevo.domain.model.order.item.OrderResponseItemDTO;
import com.galvevo.food.R;

import java.util.ArrayList;
import java.util.List;

import order.ActiveRestaurantOrder;

public class OrderItemsAdapter extends RecyclerView.Adapter  {

    private final Context context;
    /**
     * Holds the list returned by getItems(); each element is cast to OrderResponseItemDTO when a
     * row is bound.
     */
    private final List items;
    private final ActiveRestaurantOrder cartSource;

    public OrderItemsAdapter(Context context, ActiveRestaurantOrder cartSource) {
        // The application context is kept for strings, colours and the inflater service, so the
        // adapter holds no activity.
        this.context = context.getApplicationContext();
        this.cartSource = cartSource;
        if(cartSource != null) {
            this.items = cartSource.getItems();
        } else {
            this.items = new ArrayList<>();
        }
    }

    /**
     * Nested modifiers are added depth-first into the same parent; for example, modifier A with
     * children B and C gives the flat rows A, B, C. The price is filled and coloured only when it
     * is non-zero, otherwise the layout's own text stays.
     */
    private void addModifierViews(LinearLayout parent, List<ModifierDTO> modifiers, LayoutInflater inflater){
        for(ModifierDTO modifier : modifiers){
            View modifierView = inflater.inflate(R.layout.view_modifier_name, null);

            TextView tvName = (TextView) modifierView.findViewById(R.id.tv_option_name);
            if (MapStyleSupport.INSTANCE.isDarkTheme()){
                tvName.setTextColor(ContextCompat.getColor(context, R.color.list_unselected_item_text));
            }else {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.list_unselected_item_text_light));
            }
            tvName.setText(modifier.description);
            if(modifier.price != 0f) {
                TextView tvPrice = (TextView) modifierView.findViewById(R.id.tv_option_price);
                tvPrice.setText(context.getString(R.string.text_price_natural_sans, modifier.price));
                if (MapStyleSupport.INSTANCE.isDarkTheme()){
                    tvPrice.setTextColor(ContextCompat.getColor(context, R.color.list_unselected_item_text));
                }else {
                    tvPrice.setTextColor(ContextCompat.getColor(context, R.color.list_unselected_item_text_light));
                }
            }
            parent.addView(modifierView);
            if(modifier.modifiers != null){
                addModifierViews(parent, modifier.modifiers, inflater);
            }
        }
    }

    /**
     * The deal block runs after the old-price block and sets tvTotal's colour unless a non-deal
     * item has a previous price, which keeps its discount colour. It also hides tvOldTotal again
     * for deal items.
     */
    public void bindItem(CartItemViewHolder holder, int position) {
        OrderResponseItemDTO item = (OrderResponseItemDTO) items.get(position);

        holder.tvItemName.setText(item.description);
        holder.tvItemCount.setText(String.valueOf(item.quantity));
        holder.tvTotal.setText(context.getString(R.string.text_price_natural_sans, item.price));
        // An order present but not collect-only shows the deliver label, and with no order the
        // label is empty.
        if(cartSource != null && cartSource.isCollectOnly()) {
            holder.vMenuCollectOnly.setText(context.getString(R.string.menu_collect_only));
        } else if(cartSource != null && !cartSource.isCollectOnly()) {
            holder.vMenuCollectOnly.setText(context.getString(R.string.menu_deliver_only));
        } else {
            holder.vMenuCollectOnly.setText("");
        }

        if (item.oldPrice > 0) {
            holder.tvOldTotal.setText(context.getString(R.string.text_price_natural_sans, item.oldPrice));
            holder.tvOldTotal.setVisibility(View.VISIBLE);
            if (MapStyleSupport.INSTANCE.isDarkTheme())
                holder.tvTotal.setTextColor(ContextCompat.getColor(context, R.color.red2));
            else
                holder.tvTotal.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.tvOldTotal.setVisibility(View.GONE);
            if (MapStyleSupport.INSTANCE.isDarkTheme())
                holder.tvTotal.setTextColor(ContextCompat.getColor(context, R.color.list_unselected_item_text));
            else
                holder.tvTotal.setTextColor(ContextCompat.getColor(context, R.color.list_unselected_item_text_light));
        }

        if(item.getMenuDealAction() != null && item.getMenuDealAction().equals("buy_1_get_1_free")) {
            holder.tvCartItemDeal.setVisibility(View.VISIBLE);
            if (MapStyleSupport.INSTANCE.isDarkTheme())
                holder.tvTotal.setTextColor(ContextCompat.getColor(context, R.color.red2));
            else
                holder.tvTotal.setTextColor(ContextCompat.getColor(context, R.color.red));

            holder.tvOldTotal.setVisibility(View.GONE);
        } else {
            holder.tvCartItemDeal.setVisibility(View.GONE);
            // Final colour of tvTotal: an item with oldPrice 0 and no deal ends grey (new_grey or
            // mid_grey), oldPrice 20 with no deal stays red, and a deal item is red with no old
            // price shown.
            if (item.oldPrice <= 0) {
                if (MapStyleSupport.INSTANCE.isDarkTheme())
                    holder.tvTotal.setTextColor(ContextCompat.getColor(context, R.color.new_grey));
                else
                    holder.tvTotal.setTextColor(ContextCompat.getColor(context, R.color.mid_grey));
            }
        }

        // Recycled holders still carry the modifier rows of their previous item, so these are
        // removed before the new ones are added.
        holder.layoutCartOptionalItems.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(item.modifiers != null){
            addModifierViews(holder.layoutCartOptionalItems, item.modifiers, inflater);
        }
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_item, parent, false);
        return new CartItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CartItemViewHolder.
        bindItem((CartItemViewHolder) holder, position);
    }

    static class CartItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.tv_item_count)
        TextView tvItemCount;
        @BindView(R.id.layout_cart_optional_items)
        LinearLayout layoutCartOptionalItems;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_old_total)
        TextView tvOldTotal;
        @BindView(R.id.tv_item_deal)
        TextView tvCartItemDeal;
        @BindView(R.id.tvMenuCollectOnly)
        TextView vMenuCollectOnly;

        CartItemViewHolder(View itemView) {
            super(itemView);
            // After binding, the row is made non-clickable and the three quantity and delete masks
            // are hidden; the layout must contain these ids, because findViewById returning null
            // would fail here.
            ButterKnife.bind(this, itemView);
            itemView.setClickable(false);
            itemView.findViewById(R.id.view_decrement_mask).setVisibility(View.GONE);
            itemView.findViewById(R.id.view_increment_mask).setVisibility(View.GONE);
            itemView.findViewById(R.id.view_delete_mask).setVisibility(View.GONE);
        }
    }
}
