/*
 * Binds each view of the menu screen by id onto the activity's fields, after the base class has
 * bound its own. Utils.findRequiredView throws an exception naming the field when an id is missing
 * from the inflated layout. The AsType variant also checks that the view has the expected class.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galvevo.food.R;
import com.galvevo.food.presentation.BaseActivity_ViewBinding;

public class MenuItemsActivity_ViewBinding extends BaseActivity_ViewBinding {
    @UiThread
    public MenuItemsActivity_ViewBinding(MenuItemsActivity target, View source) {
        // The superclass binds the fields that BaseActivity declares before the ones below are
        // set.
        super(target, source);

        target.menuSectionTabbar = Utils.findRequiredViewAsType(source, R.id.menuSectionTabbar, "field 'menuSectionTabbar'", TabLayout.class);
        target.llMenuSearchOverlay = Utils.findRequiredViewAsType(source, R.id.llMenuSearchOverlay, "field 'llMenuSearchOverlay'", LinearLayout.class);
        target.rvMenuSearch = Utils.findRequiredViewAsType(source, R.id.rvMenuSearch, "field 'rvMenuSearch'", RecyclerView.class);
        target.layoutRestaurantSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.layout_restaurant_search_empty_view, "field 'layoutRestaurantSearchEmptyView'", LinearLayout.class);
        target.btnChooseLocation = Utils.findRequiredViewAsType(source, R.id.btnChooseLocation, "field 'btnChooseLocation'", LinearLayout.class);
        target.rvAddresses = Utils.findRequiredViewAsType(source, R.id.rvAddresses, "field 'rvAddresses'", RecyclerView.class);
        target.btnNewLocation = Utils.findRequiredView(source, R.id.btnNewLocation, "field 'btnNewLocation'");
        target.loadingProgress = Utils.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'");
    }
}
