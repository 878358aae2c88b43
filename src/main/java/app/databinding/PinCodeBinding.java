/*
 * Base binding for a PIN entry sheet that holds its 17 views as public final references. These
 * include a PinView for the code, submit and resend buttons, two progress bars and several message
 * text views. The inflate overloads build it from the sheet_otp layout, using DataBindingUtil's
 * default component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;

public abstract class PinCodeBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayoutCompat formLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final PinView pinView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView resendText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView ivOtpLogo;

  @NonNull
  public final MaterialButton btnResendOtp;

  @NonNull
  public final TextView tvOtpResonseMessage;

  @NonNull
  public final TextView tvResponseSuccessMessage;

  @NonNull
  public final RelativeLayout rlResend;

  @NonNull
  public final ProgressBar pbSubmitOtp;

  /**
   * Each parameter is assigned to the field of the same name, while the parent keeps the root and
   * local field count.
   */
  protected PinCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton submitButton, ImageView logo, LinearLayoutCompat formLayout,
      ProgressBar progress, PinView pinView, RelativeLayout rootLayout, TextView title,
      TextView message, TextView timer, TextView resendText, TextView errorText,
      ImageView ivOtpLogo, MaterialButton btnResendOtp, TextView tvOtpResonseMessage,
      TextView tvResponseSuccessMessage, RelativeLayout rlResend, ProgressBar pbSubmitOtp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.logo = logo;
    this.formLayout = formLayout;
    this.progress = progress;
    this.pinView = pinView;
    this.rootLayout = rootLayout;
    this.title = title;
    this.message = message;
    this.timer = timer;
    this.resendText = resendText;
    this.errorText = errorText;
    this.ivOtpLogo = ivOtpLogo;
    this.btnResendOtp = btnResendOtp;
    this.tvOtpResonseMessage = tvOtpResonseMessage;
    this.tvResponseSuccessMessage = tvResponseSuccessMessage;
    this.rlResend = rlResend;
    this.pbSubmitOtp = pbSubmitOtp;
  }

  /**
   * Uses DataBindingUtil's default component when none is given.
   */
  @NonNull
  public static PinCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the inflated view to root, while false uses root only for layout
   * parameters, so root may be null in that case.
   */
  @NonNull
  public static PinCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, com.galvevo.food.R.layout.sheet_otp, root, attachToRoot, component);
  }
}
