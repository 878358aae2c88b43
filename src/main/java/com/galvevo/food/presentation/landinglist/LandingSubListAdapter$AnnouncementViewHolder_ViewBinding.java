/*
 * Connects an announcement cell's view fields to the views in its inflated layout, and disconnects
 * them again. The constructor looks up five views by resource id under the source view, casts each
 * one to its widget type and stores it on the holder. unbind clears the holder's fields and this
 * object's own reference, so it must follow construction and can succeed only once.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class LandingSubListAdapter$AnnouncementViewHolder_ViewBinding implements Unbinder {
  private LandingSubListAdapter.AnnouncementViewHolder target;

  @UiThread
  public LandingSubListAdapter$AnnouncementViewHolder_ViewBinding(LandingSubListAdapter.AnnouncementViewHolder target,
      View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, and the quoted field description goes into that message.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.ivBackgroundImage = Utils.findRequiredViewAsType(source, R.id.iv_background_image, "field 'ivBackgroundImage'", ImageView.class);
    target.ivLogoImage = Utils.findRequiredViewAsType(source, R.id.iv_logo_image, "field 'ivLogoImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LandingSubListAdapter.AnnouncementViewHolder target = this.target;
    if (target == null) {
      // A second unbind ends here, because the first call already set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cardView = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.ivBackgroundImage = null;
    target.ivLogoImage = null;
  }
}
