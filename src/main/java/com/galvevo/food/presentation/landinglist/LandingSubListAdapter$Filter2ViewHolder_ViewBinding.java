/*
 * Attaches the image, title and subtitle views of a filter card to its holder's fields, and nulls
 * them again on unbind. The title shares its id with the other filter cells. Lookup happens once,
 * in the constructor, and each view must exist in the source layout.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class LandingSubListAdapter$Filter2ViewHolder_ViewBinding implements Unbinder {
  private LandingSubListAdapter.Filter2ViewHolder target;

  @UiThread
  public LandingSubListAdapter$Filter2ViewHolder_ViewBinding(LandingSubListAdapter.Filter2ViewHolder target,
      View source) {
    this.target = target;
    target.ivFilterImage = Utils.findRequiredViewAsType(source, R.id.iv_filter_image, "field 'ivFilterImage'", ImageView.class);
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
    target.tvFilterSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_subtitle, "field 'tvFilterSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LandingSubListAdapter.Filter2ViewHolder target = this.target;
    if (target == null) {
      // The first unbind clears target, so a repeated call throws instead of clearing twice.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivFilterImage = null;
    target.tvFilterTitle = null;
    target.tvFilterSubtitle = null;
  }
}
