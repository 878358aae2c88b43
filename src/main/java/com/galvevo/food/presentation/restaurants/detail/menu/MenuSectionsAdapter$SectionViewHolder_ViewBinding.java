/*
 * Binds a SectionViewHolder's title and sold-out views by id; the title must be a TextView, while
 * tvSoldOut is taken as any View, and a missing view throws. unbind clears nothing.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class MenuSectionsAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public MenuSectionsAdapter$SectionViewHolder_ViewBinding(MenuSectionsAdapter.SectionViewHolder target,
      View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvSoldOut = Utils.findRequiredView(source, R.id.tvSoldOut, "field 'tvSoldOut'");
  }

  @Override
  public void unbind() {
  }
}
