/*
 * Looks up the fragment's list and empty-text views by id in the inflated layout and assigns them
 * to its fields; findRequiredViewAsType throws if either view is missing or of another type.
 * unbind does nothing, so the fields keep their views.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class MenuItemsFragment_ViewBinding implements Unbinder {
  @UiThread
  public MenuItemsFragment_ViewBinding(MenuItemsFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
