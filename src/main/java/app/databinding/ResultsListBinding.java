/*
 * Base binding for a list layout with a RecyclerView, an empty-state layout and two text views. It
 * takes a ProductMessageViewModel through an abstract setViewModel and is inflated from
 * product_info_list.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ProductMessageViewModel;

public abstract class ResultsListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Slot where a subclass keeps the view model passed to setViewModel.
   */
  protected ProductMessageViewModel mViewModel;

  protected ResultsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearLayout emptyLayout, RecyclerView list, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.emptyLayout = emptyLayout;
    this.list = list;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Subclasses decide how the view model reaches the list and text views.
   */
  public abstract void setViewModel(@Nullable ProductMessageViewModel viewModel);

  /**
   * Fills in DataBindingUtil's default component.
   */
  @NonNull
  public static ResultsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the view
   * itself.
   */
  @NonNull
  public static ResultsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, com.galvevo.food.R.layout.product_info_list, root, attachToRoot, component);
  }
}
