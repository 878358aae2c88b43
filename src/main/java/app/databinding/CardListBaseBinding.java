/*
 * Holds sixteen views of the fragment_view_customer_details layout, among them a ComposeView, and
 * gives static entry points that inflate that layout or bind a view already inflated from it. The
 * overloads without a component argument forward DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which call ViewDataBinding.inflateInternal or bind with the layout id. A
 * subclass supplies the views through the protected constructor, which only stores them.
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
 * Views of the fragment_view_customer_details layout.
 */
public abstract class CardListBaseBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton receiptButton;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout groceryInfoLayout;

  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView;

  /**
   * A ComposeView hosts Compose content inside this view hierarchy; code holding the binding must
   * set that content, since the binding sets none.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView messageBannerCompose;

  @NonNull
  public final android.widget.FrameLayout notesLayout;

  @NonNull
  public final android.widget.TextView customerNameText;

  @NonNull
  public final android.widget.TextView notesText;

  @NonNull
  public final android.widget.TextView orderTotalText;

  @NonNull
  public final android.widget.TextView paymentMethodText;

  @NonNull
  public final android.widget.TextView phoneText;

  @NonNull
  public final android.widget.TextView pickingTimeText;

  @NonNull
  public final android.widget.TextView secondaryPhoneText;

  @NonNull
  public final android.widget.TextView sectionTitleText;

  @NonNull
  public final android.widget.TextView storeNameText;

  @NonNull
  public final android.widget.TextView notesDivider;

  @NonNull
  public final android.widget.TextView textView;

  protected CardListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton receiptButton, androidx.constraintlayout.widget.ConstraintLayout groceryInfoLayout, com.google.android.material.card.MaterialCardView materialCardView, androidx.compose.ui.platform.ComposeView messageBannerCompose, android.widget.FrameLayout notesLayout, android.widget.TextView customerNameText, android.widget.TextView notesText, android.widget.TextView orderTotalText, android.widget.TextView paymentMethodText, android.widget.TextView phoneText, android.widget.TextView pickingTimeText, android.widget.TextView secondaryPhoneText, android.widget.TextView sectionTitleText, android.widget.TextView storeNameText, android.widget.TextView notesDivider, android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.receiptButton = receiptButton;
    this.groceryInfoLayout = groceryInfoLayout;
    this.materialCardView = materialCardView;
    this.messageBannerCompose = messageBannerCompose;
    this.notesLayout = notesLayout;
    this.customerNameText = customerNameText;
    this.notesText = notesText;
    this.orderTotalText = orderTotalText;
    this.paymentMethodText = paymentMethodText;
    this.phoneText = phoneText;
    this.pickingTimeText = pickingTimeText;
    this.secondaryPhoneText = secondaryPhoneText;
    this.sectionTitleText = sectionTitleText;
    this.storeNameText = storeNameText;
    this.notesDivider = notesDivider;
    this.textView = textView;
  }

  @NonNull
  public static CardListBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload; with attachToRoot
    // true, the new view becomes a child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static CardListBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardListBaseBinding>inflateInternal(inflater, R.layout.fragment_view_customer_details, root, attachToRoot, component);
  }

  @NonNull
  public static CardListBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached, for callers that add it to a
    // container themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardListBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CardListBaseBinding>inflateInternal(inflater, R.layout.fragment_view_customer_details, null, false, component);
  }

  public static CardListBaseBinding bind(@NonNull View view) {
    // For a view that already came from fragment_view_customer_details; it uses the default
    // component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardListBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // inflateInternal and bind both key on R.layout.fragment_view_customer_details, so changing
    // the layout id means changing it in all three places.
    return (CardListBaseBinding)bind(component, view, R.layout.fragment_view_customer_details);
  }
}
