/*
 * Exposes the views of R.layout.form_fields to code that inflates it: a save button, a text input
 * layout and field, switches with labels, titles, a progress bar and several containers. The
 * inflate pair goes through ViewDataBinding.inflateInternal, which returns the binding created for
 * that layout. That binding passes its views into the protected constructor, which only stores
 * them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.R;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

public abstract class FormFieldsBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton saveButton;

  @NonNull
  public final MRDTextInputLayout inputLayout;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText inputField;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout formLayout;

  @NonNull
  public final SwitchCompat switchField;

  @NonNull
  public final TextView switchLabel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView footerText;

  /**
   * Parameter order fixes which view lands in which field. Several share a type (two SwitchCompat,
   * two ImageView, three LinearLayout, four TextView), so a swap would compile and still bind the
   * wrong view.
   */
  protected FormFieldsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton saveButton, MRDTextInputLayout inputLayout, TextInputEditText inputField,
      FrameLayout contentFrame, ImageView divider, LinearLayout buttonLayout, ProgressBar progressBar,
      RelativeLayout formLayout, SwitchCompat switchField, TextView switchLabel, TextView titleText,
      TextView subtitleText, SwitchCompat toggleSwitch, LinearLayout listLayout,
      LinearLayout container, ImageView imageView, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.inputLayout = inputLayout;
    this.inputField = inputField;
    this.contentFrame = contentFrame;
    this.divider = divider;
    this.buttonLayout = buttonLayout;
    this.progressBar = progressBar;
    this.formLayout = formLayout;
    this.switchField = switchField;
    this.switchLabel = switchLabel;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toggleSwitch = toggleSwitch;
    this.listLayout = listLayout;
    this.container = container;
    this.imageView = imageView;
    this.footerText = footerText;
  }

  @NonNull
  public static FormFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil, which is null unless the app set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FormFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.form_fields, adding it to root only when attachToRoot is true, and returns
    // the binding for that layout typed as this class.
    return ViewDataBinding.<FormFieldsBinding>inflateInternal(inflater, R.layout.form_fields, root, attachToRoot, component);
  }
}
