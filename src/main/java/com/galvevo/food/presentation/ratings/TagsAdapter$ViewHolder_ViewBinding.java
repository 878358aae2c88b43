/*
 * Fills TagsAdapter.ViewHolder's toggle button from the item view by id, failing if it is missing,
 * and nulls it on unbind; calling unbind twice throws.
 */
package com.galvevo.food.presentation.ratings;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galvevo.food.R;

import butterknife.internal.Utils;

public class TagsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TagsAdapter.ViewHolder target;

  @UiThread
  public TagsAdapter$ViewHolder_ViewBinding(TagsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Casts the found view to ToggleButton, so a view of another type fails here.
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_button, "field 'toggleButton'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    TagsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleButton = null;
  }
}
