/*
 * Attaches the filter button and title views of a single-filter cell to its holder's fields, and
 * detaches them on unbind. The title is looked up under the same id that the other filter cells
 * use for their titles.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class LandingSubListAdapter$Filter1ViewHolder_ViewBinding implements Unbinder {
  private LandingSubListAdapter.Filter1ViewHolder target;

  @UiThread
  public LandingSubListAdapter$Filter1ViewHolder_ViewBinding(LandingSubListAdapter.Filter1ViewHolder target,
      View source) {
    this.target = target;
    // A missing id or a wrong widget type stops binding with an exception that names the quoted
    // field.
    target.ibFilter1 = Utils.findRequiredViewAsType(source, R.id.ib_filter_1, "field 'ibFilter1'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LandingSubListAdapter.Filter1ViewHolder target = this.target;
    // unbind can run only once; a repeated call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ibFilter1 = null;
    target.tvTitle = null;
  }
}
