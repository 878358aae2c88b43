package com.galvevo.food.presentation.systemdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galvevo.food.R;

import viewbinding.ViewBindingUtils;

/**
 * Maps tvTitle and tvMessage to the error_title and error_message views. Both must exist in the
 * source view as TextViews.
 */
public class ErrorSystemDownFragment_ViewBinding implements Unbinder {
  private ErrorSystemDownFragment target;

  @UiThread
  public ErrorSystemDownFragment_ViewBinding(ErrorSystemDownFragment target, View source) {
    this.target = target;

    target.tvTitle = ViewBindingUtils.findRequiredViewAsType(source, R.id.error_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = ViewBindingUtils.findRequiredViewAsType(source, R.id.error_message, "field 'tvMessage'", TextView.class);
  }
}
