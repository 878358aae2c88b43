/*
 * Holds the views of the view_error_layout layout and offers the static inflate and bind calls
 * that return a binding for it. Six views come from a subclass through the constructor. The four
 * error-view fields are then looked up by id on the root in that same constructor, after
 * ViewDataBinding is set up. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.view_error_layout, and DataBindingUtil's
 * default component is used whenever the caller gives none.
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
 * Views of the view_error_layout layout: two buttons, an icon, the button bar and two texts.
 */
public abstract class DialogActionsBinding2 extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton2;

  @NonNull
  public final android.widget.ImageView iconImage;

  @NonNull
  public final android.widget.LinearLayout buttonBar;

  @NonNull
  public final android.widget.TextView messageText;

  @NonNull
  public final android.widget.TextView titleText;
  /**
   * The grocery landing's error view reaches these by id: the tappable error layout, its title
   * and message and the retry button.
   */
  @NonNull
  public final View layoutWithTap;
  @NonNull
  public final android.widget.TextView errorTitle;
  @NonNull
  public final android.widget.TextView errorMsg;
  @NonNull
  public final android.widget.Button btnRetry;

  /**
   * Views are stored in parameter order. _localFieldCount is passed to ViewDataBinding as the
   * number of observable fields the subclass tracks.
   */
  protected DialogActionsBinding2(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton actionButton, com.google.android.material.button.MaterialButton actionButton2, android.widget.ImageView iconImage, android.widget.LinearLayout buttonBar, android.widget.TextView messageText, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionButton2 = actionButton2;
    this.iconImage = iconImage;
    this.buttonBar = buttonBar;
    this.messageText = messageText;
    this.titleText = titleText;
    // findViewById searches the whole tree under _root and returns null when no view has the id.
    // Each of these four fields is therefore null when the inflated layout lacks the matching
    // view.
    this.layoutWithTap = _root.findViewById(R.id.layoutWithTap);
    this.errorTitle = _root.findViewById(R.id.errorTitle);
    this.errorMsg = _root.findViewById(R.id.errorMsg);
    this.btnRetry = _root.findViewById(R.id.btnRetry);
  }

  @NonNull
  public static DialogActionsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static DialogActionsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_error_layout, attaching it to root only when attachToRoot is true, and returns
    // the binding made for the inflated tree.
    return ViewDataBinding.<DialogActionsBinding2>inflateInternal(inflater, R.layout.view_error_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogActionsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogActionsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the view stays detached until the caller
    // adds getRoot() to a parent.
    return ViewDataBinding.<DialogActionsBinding2>inflateInternal(inflater, R.layout.view_error_layout, null, false, component);
  }

  public static DialogActionsBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogActionsBinding2 bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a view_error_layout tree.
    return (DialogActionsBinding2)bind(component, view, R.layout.view_error_layout);
  }
}
