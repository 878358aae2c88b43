/*
 * Feeds RecyclerView a header row followed by one row per restaurant id. Each id is resolved
 * through the LandingListRepository singleton whenever a row type or binding is needed, so rows
 * show the repository's state at bind time. Row 0 is the header, or an empty placeholder when
 * there is no header text, and ids the repository cannot resolve also get placeholders. Restaurant
 * rows are drawn by RestaurantCardViewBinder and report clicks to the listener.
 */
package com.galvevo.food.presentation.restaurants.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantColorTheme;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.repositories.LandingListRepository;
import com.galvevo.food.presentation.listeners.RestaurantClickListener;

import java.util.List;

public class RestaurantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only ids are kept; the list reference is the one the caller passed in.
     */
    private List<Integer> restaurantIds;
    private RestaurantClickListener clickListener;
    private String headerText;
    private RestaurantColorTheme colorTheme;

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headerTitle)
        TextView headerTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    RestaurantListAdapter(String headerText, RestaurantClickListener clickListener, List<Integer> restaurantIds, RestaurantColorTheme colorTheme) {
        this.headerText = headerText;
        this.clickListener = clickListener;
        this.restaurantIds = restaurantIds;
        this.colorTheme = colorTheme;
    }

    /**
     * A null listener makes clicks do nothing.
     */
    private void onItemClicked(RestaurantDTO restaurant, int index, View view) {
        if (clickListener != null) {
            clickListener.onRestaurantClicked(restaurant.getId(), index);
        }
    }

    /**
     * Row positions are offset by the header, so position 3 reads the id at index 2.
     */
    public void bindRestaurantItem(RestaurantCardViewBinder.RestaurantViewHolder viewHolder, int position) {

        // position 0 is the header row
        RestaurantDTO restaurant = LandingListRepository.Companion.getInstance().getRestaurant(restaurantIds.get(position-1));

        // Returns without binding if the id does not resolve; getItemViewType routes such rows to
        // a placeholder before binding.
        if (restaurant == null) return;

        RestaurantCardViewBinder.bindRestaurantCard(viewHolder, restaurant, colorTheme);

        viewHolder.itemView.setOnClickListener(view -> {
            // Reports the adapter position with the header included, so the first restaurant is
            // index 1; the position is captured when the row is bound.
            onItemClicked(restaurant, position, view);
        });


    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty id list still yields a count of 1.
        return restaurantIds == null ? 0 : restaurantIds.size() + 1;
    }

    // 0 = header, 1 = restaurant card, 2 = empty placeholder
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // The header type is used only for non-empty text; otherwise type 2 gives the row a
            // blank view.
            return headerText != null && !headerText.isEmpty() ? 0 : 2;
        } else if (LandingListRepository.Companion.getInstance().getRestaurant(restaurantIds.get(position-1)) == null) {
            return 2;
        } else {
            return 1;
        }
    }


    public void bindHeader(HeaderViewHolder viewHolder) {
        viewHolder.headerTitle.setText(headerText);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders match neither check and get no binding.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof RestaurantCardViewBinder.RestaurantViewHolder) {
            bindRestaurantItem((RestaurantCardViewBinder.RestaurantViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_restaurant_heading, parent, false);
                return new HeaderViewHolder(headerView);
            case 1:
                View restaurantView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_restaurant_card, parent, false);
                return new RestaurantCardViewBinder.RestaurantViewHolder(restaurantView);
            default:
                // Type 2, and any other value, gets a bare View with nothing bound to it.
                return new PlaceholderViewHolder(new View(parent.getContext()));
        }

    }
}
