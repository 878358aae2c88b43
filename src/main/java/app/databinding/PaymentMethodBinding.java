/*
 * Exposes the views of the fragment_payment_method layout as typed final fields and inflates that
 * layout. Four parallel groups are named cash, card, wallet and bank, and each has a
 * MaterialButton, an app-defined PaymentButton and an ImageView. Beside them sit a toggle group, a
 * progress bar, layout containers and four text views. The class binds no data; callers inflate it
 * and then work with the fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.galvevo.food.presentation.orders.payment.PaymentButton;
import com.galvevo.food.R;

public abstract class PaymentMethodBinding extends ViewDataBinding {
  /**
   * One MaterialButton per option. The toggle group further down is a separate field, and nothing
   * in this class links these buttons to it.
   */
  @NonNull
  public final MaterialButton cashButton;

  @NonNull
  public final MaterialButton cardButton;

  @NonNull
  public final MaterialButton walletButton;

  @NonNull
  public final MaterialButton bankButton;

  /**
   * PaymentButton is the app's own view type, held once per option in the same cash, card, wallet,
   * bank order as the buttons above.
   */
  @NonNull
  public final PaymentButton cashPayment;

  @NonNull
  public final PaymentButton cardPayment;

  @NonNull
  public final PaymentButton walletPayment;

  @NonNull
  public final PaymentButton bankPayment;

  @NonNull
  public final ImageView cashIcon;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final ImageView walletIcon;

  @NonNull
  public final ImageView bankIcon;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout summaryLayout;

  /**
   * Progress bar from the layout; this class binds no expressions, so calling code controls its
   * visibility.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView payLabelText;

  /**
   * Each view reference is stored once; the local field count tells the base class how many
   * observable fields the concrete subclass tracks.
   */
  protected PaymentMethodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cashButton, MaterialButton cardButton, MaterialButton walletButton,
      MaterialButton bankButton, PaymentButton cashPayment, PaymentButton cardPayment,
      PaymentButton walletPayment, PaymentButton bankPayment, ImageView cashIcon, ImageView cardIcon,
      ImageView walletIcon, ImageView bankIcon, RelativeLayout rootLayout, LinearLayout optionsLayout,
      LinearLayout summaryLayout, ProgressBar loadingIndicator, MaterialButtonToggleGroup toggleGroup,
      LinearLayout footerLayout, TextView titleText, TextView subtitleText, TextView totalText,
      TextView payLabelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cashButton = cashButton;
    this.cardButton = cardButton;
    this.walletButton = walletButton;
    this.bankButton = bankButton;
    this.cashPayment = cashPayment;
    this.cardPayment = cardPayment;
    this.walletPayment = walletPayment;
    this.bankPayment = bankPayment;
    this.cashIcon = cashIcon;
    this.cardIcon = cardIcon;
    this.walletIcon = walletIcon;
    this.bankIcon = bankIcon;
    this.rootLayout = rootLayout;
    this.optionsLayout = optionsLayout;
    this.summaryLayout = summaryLayout;
    this.loadingIndicator = loadingIndicator;
    this.toggleGroup = toggleGroup;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.totalText = totalText;
    this.payLabelText = payLabelText;
  }

  @NonNull
  public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default DataBindingComponent, which is null
    // unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_payment_method and returns the binding for that layout;
    // with attachToRoot true and a non-null root the view is added to root, otherwise the caller
    // attaches it.
    return ViewDataBinding.<PaymentMethodBinding>inflateInternal(inflater, R.layout.fragment_payment_method, root, attachToRoot, component);
  }
}
