/*
 * Keeps typed references to the views of one inflated layout and offers static factories that
 * either inflate that layout or attach to a view tree that was already inflated. Every factory
 * ends in ViewDataBinding.inflateInternal or the protected bind helper with
 * R.layout.aisle_swimlane_item. Each of these returns a concrete subclass, and that subclass fills
 * the public final fields once through the protected constructor. No variables are declared, so
 * callers only read the view fields after inflate or bind.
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
 * Views of the aisle_swimlane_item layout.
 */
public abstract class BaseBlockLoaderBinding extends ViewDataBinding {
  /**
   * Each field is assigned once in the constructor and then stays the same for the life of the
   * binding. Nothing in this class sets text, visibility or adapters on the views.
   */
  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDBlockLoaderCardView backgroundView;

  /**
   * A ComposeView draws nothing until a caller gives it content with setContent. This binding
   * never does that.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  @NonNull
  public final com.google.android.material.card.MaterialCardView moreCard;

  @NonNull
  public final android.view.View emptyView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView productsRecycler;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final android.widget.TextView sectionView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which uses it to size its table of
   * observed fields. The view arguments are stored without checks.
   */
  protected BaseBlockLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount, com.galvevo.food.presentation.customViews.MRDBlockLoaderCardView backgroundView, androidx.compose.ui.platform.ComposeView composeView, com.google.android.material.card.MaterialCardView moreCard, android.view.View emptyView, androidx.recyclerview.widget.RecyclerView productsRecycler, android.widget.TextView titleView, android.widget.TextView sectionView, androidx.constraintlayout.widget.ConstraintLayout constraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.composeView = composeView;
    this.moreCard = moreCard;
    this.emptyView = emptyView;
    this.productsRecycler = productsRecycler;
    this.titleView = titleView;
    this.sectionView = sectionView;
    this.constraintLayout = constraintLayout;
  }

  @NonNull
  public static BaseBlockLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default DataBindingComponent held by DataBindingUtil, which may be
    // null, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static BaseBlockLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters, and the caller adds the view later.
    return ViewDataBinding.<BaseBlockLoaderBinding>inflateInternal(inflater, R.layout.aisle_swimlane_item, root, attachToRoot, component);
  }

  @NonNull
  public static BaseBlockLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseBlockLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the layout's root layout_ attributes are not resolved against a
    // parent until the view is added to one.
    return ViewDataBinding.<BaseBlockLoaderBinding>inflateInternal(inflater, R.layout.aisle_swimlane_item, null, false, component);
  }

  public static BaseBlockLoaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseBlockLoaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an aisle_swimlane_item layout, because the
    // layout id decides which binding class is created.
    return (BaseBlockLoaderBinding)bind(component, view, R.layout.aisle_swimlane_item);
  }
}
