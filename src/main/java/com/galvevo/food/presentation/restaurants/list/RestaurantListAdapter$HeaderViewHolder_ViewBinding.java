/*
 * Binds the adapter's header row: ButterKnife.bind in HeaderViewHolder finds this class by name
 * and fills headerTitle, failing if the heading layout lacks that id.
 */
package com.galvevo.food.presentation.restaurants.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class RestaurantListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public RestaurantListAdapter$HeaderViewHolder_ViewBinding(RestaurantListAdapter.HeaderViewHolder target, View source) {
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
