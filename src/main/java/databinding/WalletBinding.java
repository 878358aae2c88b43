/*
 * Binds the activity_wallet layout. It exposes its views, including three nested bindings for
 * included layouts (balanceCard, pendingPayoutBanner, toolbar), and holds the view model that the
 * layout's expressions read. The class is abstract; a concrete subclass supplies setViewModel, and
 * that subclass is what inflateInternal and bind hand back. Each inflate and bind overload without
 * a component argument fetches DataBindingUtil's default component and delegates to its deprecated
 * counterpart, which passes R.layout.activity_wallet to ViewDataBinding.
 */
package databinding;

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
 * Views of the activity_wallet layout, plus the view model that its expressions read.
 */
public abstract class WalletBinding extends ViewDataBinding {
  @NonNull
  public final databinding.ViewWalletBalanceBinding balanceCard;

  @NonNull
  public final android.widget.LinearLayout emptyView;

  @NonNull
  public final android.widget.ProgressBar loadingView;

  @NonNull
  public final com.google.android.material.button.MaterialButton payoutButton;

  @NonNull
  public final android.widget.LinearLayout payoutSection;

  @NonNull
  public final databinding.ViewMessageBannerBinding pendingPayoutBanner;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @NonNull
  public final databinding.ViewToolbarBinding toolbar;

  @NonNull
  public final android.widget.TextView transactionsHeader;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView transactionsList;

  @NonNull
  public final android.widget.LinearLayout transactionsSection;

  @NonNull
  public final android.widget.LinearLayout walletSummary;

  @Bindable
  protected java.lang.Object mViewModel;

  protected WalletBinding(Object _bindingComponent, View _root, int _localFieldCount, databinding.ViewWalletBalanceBinding balanceCard, android.widget.LinearLayout emptyView, android.widget.ProgressBar loadingView, com.google.android.material.button.MaterialButton payoutButton, android.widget.LinearLayout payoutSection, databinding.ViewMessageBannerBinding pendingPayoutBanner, androidx.core.widget.NestedScrollView scrollView, databinding.ViewToolbarBinding toolbar, android.widget.TextView transactionsHeader, androidx.recyclerview.widget.RecyclerView transactionsList, android.widget.LinearLayout transactionsSection, android.widget.LinearLayout walletSummary) {
    // The base class is set up before the view fields are assigned. The views arrive already found
    // and typed, so this constructor does no lookups of its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceCard = balanceCard;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.payoutButton = payoutButton;
    this.payoutSection = payoutSection;
    this.pendingPayoutBanner = pendingPayoutBanner;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.transactionsHeader = transactionsHeader;
    this.transactionsList = transactionsList;
    this.transactionsSection = transactionsSection;
    this.walletSummary = walletSummary;
  }

  /**
   * Left to the concrete subclass, which decides how the value reaches mViewModel and the layout.
   */
  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    // Returns the stored field as is, which is null if nothing has stored a view model yet.
    return mViewModel;
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null; it is passed to inflateInternal unchanged, together with the
    // activity_wallet layout id.
    return ViewDataBinding.<WalletBinding>inflateInternal(inflater, R.layout.activity_wallet, root, attachToRoot, component);
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<WalletBinding>inflateInternal(inflater, R.layout.activity_wallet, null, false, component);
  }

  public static WalletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WalletBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for the given layout id, and that result is cast to
    // WalletBinding. view is therefore expected to be the root of an activity_wallet inflation.
    return (WalletBinding)bind(component, view, R.layout.activity_wallet);
  }
}
