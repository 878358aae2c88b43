/*
 * Gives typed access to the views of the activity_grocery_receipt layout and to a
 * GroceryInvoiceViewModel that the layout's binding expressions read. Callers first inflate or
 * bind through the static factories, all of which resolve to the same layout id, and then pass the
 * view model to setViewModel. setViewModel is left abstract for the concrete binding, and
 * getViewModel reads back the protected mViewModel field. The header field is itself the binding
 * of an included layout, so the views inside that include are reached through header.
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
 * Views of the activity_grocery_receipt layout, plus the view model that its expressions read.
 */
public abstract class BaseHeaderBinding extends ViewDataBinding {
  /**
   * The view fields are set once in the constructor and cannot be reassigned. Only the view model
   * changes after construction.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final com.google.android.material.button.MaterialButton resendButton;

  /**
   * orderTotals, fragmentContainerView and fragmentContainerView2 are FragmentContainerViews. They
   * show a fragment only if one is placed in them through a FragmentManager or named in the
   * layout.
   */
  @NonNull
  public final androidx.fragment.app.FragmentContainerView orderTotals;

  @NonNull
  public final androidx.fragment.app.FragmentContainerView fragmentContainerView;

  @NonNull
  public final androidx.fragment.app.FragmentContainerView fragmentContainerView2;

  @NonNull
  public final android.widget.LinearLayout linearLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemsRecycler;

  /**
   * This is the binding of an included layout, not a view. Its own fields hold the include's
   * views, and its root is part of this layout's tree.
   */
  @NonNull
  public final app.databinding.ToolbarBackSubtitleBinding header;

  @NonNull
  public final android.widget.TextView awaitingDriverText;

  @NonNull
  public final android.widget.TextView storeName;

  /**
   * The textView fields carry no meaning in their names beyond their ids. Match each one to its id
   * in activity_grocery_receipt before changing what it shows.
   */
  @NonNull
  public final android.widget.TextView textView;

  @NonNull
  public final android.widget.TextView textView2;

  @NonNull
  public final android.widget.TextView textView22;

  @NonNull
  public final android.widget.TextView textView222;

  @NonNull
  public final android.widget.TextView textView2222;

  @NonNull
  public final android.widget.TextView textView22222;

  @Bindable
  protected app.viewmodel.GroceryInvoiceViewModel mViewModel;

  protected BaseHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, com.google.android.material.button.MaterialButton resendButton, androidx.fragment.app.FragmentContainerView orderTotals, androidx.fragment.app.FragmentContainerView fragmentContainerView, androidx.fragment.app.FragmentContainerView fragmentContainerView2, android.widget.LinearLayout linearLayout, androidx.recyclerview.widget.RecyclerView itemsRecycler, app.databinding.ToolbarBackSubtitleBinding header, android.widget.TextView awaitingDriverText, android.widget.TextView storeName, android.widget.TextView textView, android.widget.TextView textView2, android.widget.TextView textView22, android.widget.TextView textView222, android.widget.TextView textView2222, android.widget.TextView textView22222) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.resendButton = resendButton;
    this.orderTotals = orderTotals;
    this.fragmentContainerView = fragmentContainerView;
    this.fragmentContainerView2 = fragmentContainerView2;
    this.linearLayout = linearLayout;
    this.itemsRecycler = itemsRecycler;
    this.header = header;
    this.awaitingDriverText = awaitingDriverText;
    this.storeName = storeName;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView22 = textView22;
    this.textView222 = textView222;
    this.textView2222 = textView2222;
    this.textView22222 = textView22222;
  }

  /**
   * Abstract, so the concrete binding decides how a new view model is stored and when the
   * expressions are evaluated again. The annotation allows null.
   */
  public abstract void setViewModel(@Nullable app.viewmodel.GroceryInvoiceViewModel viewModel);

  @Nullable
  public app.viewmodel.GroceryInvoiceViewModel getViewModel() {
    // Returns the field directly, so the result is null before any view model has been set.
    return mViewModel;
  }

  @NonNull
  public static BaseHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static BaseHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or only takes layout
    // parameters from it.
    return ViewDataBinding.<BaseHeaderBinding>inflateInternal(inflater, R.layout.activity_grocery_receipt, root, attachToRoot, component);
  }

  @NonNull
  public static BaseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching. The caller must add the returned root view to
    // a parent itself.
    return ViewDataBinding.<BaseHeaderBinding>inflateInternal(inflater, R.layout.activity_grocery_receipt, null, false, component);
  }

  public static BaseHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_grocery_receipt layout, because the
    // layout id picks the binding class.
    return (BaseHeaderBinding)bind(component, view, R.layout.activity_grocery_receipt);
  }
}
