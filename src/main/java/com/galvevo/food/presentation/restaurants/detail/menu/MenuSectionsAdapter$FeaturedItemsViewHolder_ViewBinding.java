/*
 * Finds the horizontal featured-items list in a FeaturedItemsViewHolder's row view by id and
 * assigns it to the holder; findRequiredViewAsType throws if it is missing or not a RecyclerView.
 * unbind leaves the field set.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class MenuSectionsAdapter$FeaturedItemsViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public MenuSectionsAdapter$FeaturedItemsViewHolder_ViewBinding(
      MenuSectionsAdapter.FeaturedItemsViewHolder target, View source) {
    target.hightlightsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hightlightsRecyclerView, "field 'hightlightsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
