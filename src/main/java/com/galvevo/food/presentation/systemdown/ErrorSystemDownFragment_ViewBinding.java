/*
 * Looks up the title and message text views by id and assigns them to ErrorSystemDownFragment's
 * fields. It throws if either view is missing or is not a TextView. unbind nulls both fields and
 * throws if run a second time.
 */
package com.galvevo.food.presentation.systemdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galvevo.food.R;

import butterknife.internal.Utils;

public class ErrorSystemDownFragment_ViewBinding implements Unbinder {
  private ErrorSystemDownFragment target;

  @UiThread
  public ErrorSystemDownFragment_ViewBinding(ErrorSystemDownFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'tvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the field can be cleared before the view references are.
    ErrorSystemDownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
  }
}
