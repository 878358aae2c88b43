/*
 * Abstract binding for the fragment_profile layout. It exposes 26 views as public final fields and
 * holds a nullable view model in mVm. The data binding runtime constructs the concrete subclass
 * during inflate or bind and passes every view to the protected constructor; that subclass also
 * implements setVm. Inflate and bind overloads without a component supply DataBindingUtil's
 * default.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the fragment_profile layout, plus the view model that its expressions read.
 */
public abstract class DetailsBindingBase extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton contactUsButton;

  @NonNull
  public final android.widget.TextView contentCardCountText;

  @NonNull
  public final com.google.android.material.card.MaterialCardView cvContentCardCount;

  @NonNull
  public final com.google.android.material.card.MaterialCardView cvWalletAmount;

  @NonNull
  public final com.google.android.material.button.MaterialButton deleteButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton editProfileButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton faqButton;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView groupComposeView;

  @NonNull
  public final android.widget.TextView headerText;

  @NonNull
  public final com.google.android.material.button.MaterialButton helpButton;

  @NonNull
  public final android.widget.TextView installationTokenText;

  @NonNull
  public final com.google.android.material.button.MaterialButton legalButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton paymentsButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton privacyButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton signOutButton;

  /**
   * signedInGroup and signedOutGroup are ConstraintLayout Groups, so setting visibility on one
   * applies it to every view it references.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group signedInGroup;

  @NonNull
  public final com.google.android.material.button.MaterialButton supportButton;

  @NonNull
  public final android.widget.TextView versionText;

  @NonNull
  public final android.widget.TextView walletAmountText;

  @NonNull
  public final com.google.android.material.button.MaterialButton websiteButton;

  @NonNull
  public final androidx.constraintlayout.widget.Group signedOutGroup;

  /**
   * Plain View type, so view-specific methods need a cast.
   */
  @NonNull
  public final android.view.View signedOutContent;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.ImageView titleIcon;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.ImageView chevronIcon;

  @Bindable
  protected profile.ProfileViewModel mVm;

  /**
   * The parameter order must match the order in which the generated subclass passes the views. All
   * 26 views are stored unchanged and, being final, are never reassigned.
   */
  protected DetailsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton contactUsButton, android.widget.TextView contentCardCountText, com.google.android.material.card.MaterialCardView cvContentCardCount, com.google.android.material.card.MaterialCardView cvWalletAmount, com.google.android.material.button.MaterialButton deleteButton, com.google.android.material.button.MaterialButton editProfileButton, com.google.android.material.button.MaterialButton faqButton, androidx.compose.ui.platform.ComposeView groupComposeView, android.widget.TextView headerText, com.google.android.material.button.MaterialButton helpButton, android.widget.TextView installationTokenText, com.google.android.material.button.MaterialButton legalButton, com.google.android.material.button.MaterialButton paymentsButton, com.google.android.material.button.MaterialButton privacyButton, com.google.android.material.button.MaterialButton signOutButton, androidx.constraintlayout.widget.Group signedInGroup, com.google.android.material.button.MaterialButton supportButton, android.widget.TextView versionText, android.widget.TextView walletAmountText, com.google.android.material.button.MaterialButton websiteButton, androidx.constraintlayout.widget.Group signedOutGroup, android.view.View signedOutContent, android.widget.TextView titleText, android.widget.ImageView titleIcon, android.widget.TextView subtitleText, android.widget.ImageView chevronIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactUsButton = contactUsButton;
    this.contentCardCountText = contentCardCountText;
    this.cvContentCardCount = cvContentCardCount;
    this.cvWalletAmount = cvWalletAmount;
    this.deleteButton = deleteButton;
    this.editProfileButton = editProfileButton;
    this.faqButton = faqButton;
    this.groupComposeView = groupComposeView;
    this.headerText = headerText;
    this.helpButton = helpButton;
    this.installationTokenText = installationTokenText;
    this.legalButton = legalButton;
    this.paymentsButton = paymentsButton;
    this.privacyButton = privacyButton;
    this.signOutButton = signOutButton;
    this.signedInGroup = signedInGroup;
    this.supportButton = supportButton;
    this.versionText = versionText;
    this.walletAmountText = walletAmountText;
    this.websiteButton = websiteButton;
    this.signedOutGroup = signedOutGroup;
    this.signedOutContent = signedOutContent;
    this.titleText = titleText;
    this.titleIcon = titleIcon;
    this.subtitleText = subtitleText;
    this.chevronIcon = chevronIcon;
  }

  /**
   * Implemented by the concrete subclass; getVm only reads back what mVm holds.
   */
  public abstract void setVm(@Nullable profile.ProfileViewModel vm);

  @Nullable
  public profile.ProfileViewModel getVm() {
    // Null until something assigns mVm.
    return mVm;
  }

  @NonNull
  public static DetailsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the four-argument overload, which performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static DetailsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_profile through the runtime and returns the binding cast
    // to this type. When attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<DetailsBindingBase>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static DetailsBindingBase inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component and, through the next overload, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent container, the root is returned detached and without parent-derived layout
    // parameters.
    return ViewDataBinding.<DetailsBindingBase>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static DetailsBindingBase bind(@NonNull View view) {
    // Uses the default component for an already inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailsBindingBase bind(@NonNull View view, @Nullable Object component) {
    // The runtime looks up the binding for the fragment_profile id; the cast assumes the view was
    // inflated from that layout.
    return (DetailsBindingBase)bind(component, view, R.layout.fragment_profile);
  }
}
