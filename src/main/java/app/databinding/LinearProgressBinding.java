/*
 * Declares the data binding of the mrd_alert_dialog layout as five public final views: a
 * LinearLayout container, an image, a progress bar and title and subtitle texts. No variables are
 * declared. The static inflate and bind overloads pass that layout id to the data-binding library,
 * which creates the concrete subclass; the overloads without a component first fetch the default
 * one from DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the mrd_alert_dialog layout.
 */
public abstract class LinearProgressBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout mContainer;

  @NonNull
  public final android.widget.ImageView mImage;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.TextView mSubtitle;

  @NonNull
  public final android.widget.TextView mTitle;

  /**
   * Parameters follow the field order; the two TextView arguments share a type, so passing them
   * swapped would quietly exchange title and subtitle.
   */
  protected LinearProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout mContainer, android.widget.ImageView mImage, android.widget.ProgressBar progressBar, android.widget.TextView mSubtitle, android.widget.TextView mTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mContainer = mContainer;
    this.mImage = mImage;
    this.progressBar = progressBar;
    this.mSubtitle = mSubtitle;
    this.mTitle = mTitle;
  }

  @NonNull
  public static LinearProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the library's default binding component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static LinearProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LinearProgressBinding>inflateInternal(inflater, R.layout.mrd_alert_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LinearProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LinearProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root has no parent layout params until it
    // is added somewhere.
    return ViewDataBinding.<LinearProgressBinding>inflateInternal(inflater, R.layout.mrd_alert_dialog, null, false, component);
  }

  public static LinearProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LinearProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from mrd_alert_dialog.
    return (LinearProgressBinding)bind(component, view, R.layout.mrd_alert_dialog);
  }
}
