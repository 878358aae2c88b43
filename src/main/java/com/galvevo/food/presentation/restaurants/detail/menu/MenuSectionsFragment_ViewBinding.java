/*
 * Looks up the fragment's list, empty, loading and connection-error views by id, assigns them to
 * its fields and keeps a reference to the fragment. unbind sets those fields and the reference to
 * null, so afterwards the fragment's null checks on these views see null. findRequiredViewAsType
 * and findRequiredView throw if a view is missing.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class MenuSectionsFragment_ViewBinding implements Unbinder {
  private MenuSectionsFragment target;

  @UiThread
  public MenuSectionsFragment_ViewBinding(MenuSectionsFragment target, View source) {
    // Kept only so unbind can reach the fragment's fields.
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.layoutConnectionError = Utils.findRequiredView(source, R.id.layoutConnectionError, "field 'layoutConnectionError'");
  }

  @Override
  public void unbind() {
    MenuSectionsFragment target = this.target;
    // The reference is cleared before the fields, so a second unbind call returns at once.
    if (target == null) return;
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.loadingView = null;
    target.layoutConnectionError = null;
  }
}
