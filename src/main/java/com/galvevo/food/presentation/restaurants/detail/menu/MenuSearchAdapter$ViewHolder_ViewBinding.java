/*
 * Fills a MenuSearchAdapter row holder's section title and nested item list from the row view by
 * id; findRequiredViewAsType throws if either view is absent or has another type. unbind leaves
 * both fields set on the holder.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class MenuSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public MenuSearchAdapter$ViewHolder_ViewBinding(MenuSearchAdapter.ViewHolder target,
      View source) {
    target.tvSearchSectionTitle = Utils.findRequiredViewAsType(source, R.id.tvSearchSectionTitle, "field 'tvSearchSectionTitle'", TextView.class);
    target.rvSearchItems = Utils.findRequiredViewAsType(source, R.id.rvSearchItems, "field 'rvSearchItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
