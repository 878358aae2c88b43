/*
 * Holds the inflated activity_landing_list layout: two buttons, two text fields, a linear
 * container and two RecyclerViews, plus a view model stored as a plain Object. Every inflate and
 * bind overload resolves to R.layout.activity_landing_list, and the ones without a component use
 * DataBindingUtil.getDefaultComponent(). The view fields are final and set once in the
 * constructor, while the model is set through the abstract setViewModel.
 */
package com.galvevo.food.databinding;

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
 * Views of the activity_landing_list layout, plus the view model that its expressions read.
 */
public abstract class ActivityLandingListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnAddress;

  @NonNull
  public final android.widget.Button btnAreaNotServicedVote;

  @NonNull
  public final android.widget.EditText etEmail;

  @NonNull
  public final android.widget.EditText etSearch;

  @NonNull
  public final android.widget.LinearLayout llNotifications;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLandingItems;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSearchRestaurants;

  /**
   * Typed as Object, so the binding accepts any model and callers must cast what getViewModel
   * returns.
   */
  @Bindable
  protected java.lang.Object mViewModel;

  /**
   * Subclasses pass the view references in the same order as the fields are declared.
   */
  protected ActivityLandingListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnAddress, android.widget.Button btnAreaNotServicedVote, android.widget.EditText etEmail, android.widget.EditText etSearch, android.widget.LinearLayout llNotifications, androidx.recyclerview.widget.RecyclerView rvLandingItems, androidx.recyclerview.widget.RecyclerView rvSearchRestaurants) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddress = btnAddress;
    this.btnAreaNotServicedVote = btnAreaNotServicedVote;
    this.etEmail = etEmail;
    this.etSearch = etSearch;
    this.llNotifications = llNotifications;
    this.rvLandingItems = rvLandingItems;
    this.rvSearchRestaurants = rvSearchRestaurants;
  }

  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    // Returns whatever mViewModel holds, or null if nothing was stored.
    return mViewModel;
  }

  @NonNull
  public static ActivityLandingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ActivityLandingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, root only supplies layout params and the caller
    // adds the view.
    return ViewDataBinding.<ActivityLandingListBinding>inflateInternal(inflater, R.layout.activity_landing_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLandingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLandingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means no layout params are inherited and nothing is attached.
    return ViewDataBinding.<ActivityLandingListBinding>inflateInternal(inflater, R.layout.activity_landing_list, null, false, component);
  }

  public static ActivityLandingListBinding bind(@NonNull View view) {
    // bind expects a view that was already inflated from activity_landing_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLandingListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLandingListBinding)bind(component, view, R.layout.activity_landing_list);
  }
}
