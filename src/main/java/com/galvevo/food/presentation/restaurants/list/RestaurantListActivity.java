/*
 * Shows a filtered list of restaurants whose ids, title and subtitle arrive as intent extras. The
 * list uses RestaurantListAdapter with the default colour theme and the subtitle as its header,
 * and the activity itself is the adapter's click listener. onRestaurantClick opens
 * RestaurantDetailActivity and, for promoted restaurants, records an analytics event. The clicked
 * flag blocks further opens until onResume clears it, and onResume also rebinds every row.
 */
package com.galvevo.food.presentation.restaurants.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantColorTheme;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.repositories.LandingListRepository;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.presentation.BaseActivity;
import com.galvevo.food.presentation.listeners.RestaurantClickListener;
import com.galvevo.food.presentation.restaurants.detail.RestaurantDetailActivity;

import java.util.ArrayList;

public class RestaurantListActivity extends BaseActivity implements RestaurantClickListener {
    @BindView(R.id.restaurantsRecyclerView)
    RecyclerView restaurantsRecyclerView;

    private RestaurantListAdapter adapter;
    String subtitle;
    // guards against opening the detail screen more than once until resumed
    private boolean clicked = false;

    /**
     * Starts the detail screen with the id under "restaurant_id", then sets the flag so repeat
     * taps before the next onResume do nothing.
     */
    @Override
    public void onRestaurantClick(int id, int index) {
        if (!clicked) {
            Intent intent = new Intent(this, RestaurantDetailActivity.class);
            intent.putExtra("restaurant_id", id);
            startActivity(intent);
            clicked = true;
            // Looks the restaurant up again only for analytics; only one with a promotion is
            // tracked, passing the tapped index and a fixed 0.
            RestaurantDTO restaurantDTO = LandingListRepository.Companion.getInstance().getRestaurant(id);
            if (null != restaurantDTO && null != restaurantDTO.getPromotion()) {
                Analytics.trackPromotionEvent("clicked_filtered_promotion_restaurant", restaurantDTO.getPromotion().getRibbonTitle(), restaurantDTO.getPromotion().getType(), restaurantDTO.getPromotion().getId(), index, 0);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_restaurant_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("restaurant_filter_title");
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }

        subtitle = getIntent().getStringExtra("restaurant_filter_subtitle");
        // A missing id list becomes an empty one, leaving the adapter with just its header row.
        ArrayList<Integer> restaurantIds = getIntent().getIntegerArrayListExtra("restaurant_ids");
        if (restaurantIds == null) restaurantIds = new ArrayList<>();

        // The subtitle is the header text; a null or empty subtitle turns the header row into a
        // blank placeholder.
        adapter = new RestaurantListAdapter(subtitle, this, restaurantIds, RestaurantColorTheme.getDefaultTheme());

        // Fixed size tells RecyclerView that item changes do not resize the list itself;
        // setItemViewCacheSize(10) keeps up to ten off-screen rows ready for reuse without
        // rebinding.
        restaurantsRecyclerView.setHasFixedSize(true);
        restaurantsRecyclerView.setItemViewCacheSize(10);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setItemPrefetchEnabled(true);
        linearLayoutManager.setInitialPrefetchItemCount(10);
        restaurantsRecyclerView.setLayoutManager(linearLayoutManager);
        restaurantsRecyclerView.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter so the list no longer holds it once the activity is destroyed.
        restaurantsRecyclerView.setAdapter(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here re-enables the next click after returning from the detail screen.
        clicked = false;
        handleResume();
    }

    /**
     * Rebinds the rows on return, so they show what the landing list repository holds now.
     */
    private void handleResume() {
        adapter.notifyDataSetChanged();
    }

}
