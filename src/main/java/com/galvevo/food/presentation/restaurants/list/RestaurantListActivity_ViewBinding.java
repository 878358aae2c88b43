/*
 * Binds the restaurant list's RecyclerView by id after the base activity binding has run; a layout
 * without restaurantsRecyclerView fails the required lookup.
 */
package com.galvevo.food.presentation.restaurants.list;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.galvevo.food.R;
import com.galvevo.food.presentation.BaseActivity_ViewBinding;

public class RestaurantListActivity_ViewBinding extends BaseActivity_ViewBinding {

    @UiThread
    public RestaurantListActivity_ViewBinding(RestaurantListActivity target, View source) {
        // The base binding runs first so inherited fields are set before this subclass field.
        super(target, source);
        target.restaurantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.restaurantsRecyclerView, "field 'restaurantsRecyclerView'", RecyclerView.class);
    }

}
