/*
 * Exposes the views of a list screen (two buttons, a footer row, a RecyclerView and empty and
 * error text views) plus a bindable GiftFeedViewModel. RecyclerListBindingImpl reads that model's
 * loading, error and items LiveData and switches these views' visibility. The inflate overloads
 * return whatever subclass the library maps to the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.viewmodel.GiftFeedViewModel;
import com.galvevo.food.R;

public abstract class RecyclerListBinding2 extends ViewDataBinding {
  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Written by setViewModel in RecyclerListBindingImpl and read on each executeBindings; null is
   * allowed and makes every LiveData read there fall back to false, null or zero items.
   */
  @Bindable
  protected GiftFeedViewModel mViewModel;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView errorText;

  /**
   * Stores views the subclass has already located and cast; their order here differs from their
   * slot order in the bindings array.
   */
  protected RecyclerListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton primaryButton, MaterialButton secondaryButton, LinearLayout footer,
      RecyclerView recyclerView, TextView emptyText, TextView errorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.footer = footer;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.errorText = errorText;
  }

  /**
   * No getter is declared, so the current model is reachable only through mViewModel inside
   * subclasses.
   */
  public abstract void setViewModel(@Nullable GiftFeedViewModel viewModel);

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default DataBindingComponent, null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout given here and adds it to root only when attachToRoot is
    // true.
    return ViewDataBinding.<RecyclerListBinding2>inflateInternal(inflater, R.layout.fragment_gift_feed, root, attachToRoot, component);
  }
}
