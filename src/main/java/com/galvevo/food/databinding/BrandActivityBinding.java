/*
 * Base type for the brand screen's binding. It holds the BrandViewModel that subclasses assign in
 * setViewModel, and it offers static factories that inflate or bind R.layout.activity_brand.
 * Overloads without a component pass on the default DataBindingComponent. The component-taking
 * ones go through ViewDataBinding's internal inflate or bind, so the mapper that answers for this
 * layout id and root tag decides which concrete class is built.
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
 * Views of the activity_brand layout, plus the view model that its expressions read.
 */
public abstract class BrandActivityBinding extends ViewDataBinding {
  @Bindable
  protected com.galvevo.food.presentation.viewModels.BrandViewModel mViewModel;

  protected BrandActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // _localFieldCount is the number of observable fields the subclass registers; it is passed
    // straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable com.galvevo.food.presentation.viewModels.BrandViewModel viewModel);

  @Nullable
  public com.galvevo.food.presentation.viewModels.BrandViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BrandActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static BrandActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrandActivityBinding>inflateInternal(inflater, R.layout.activity_brand, root, attachToRoot, component);
  }

  @NonNull
  public static BrandActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrandActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the caller must add the returned view to the hierarchy itself.
    return ViewDataBinding.<BrandActivityBinding>inflateInternal(inflater, R.layout.activity_brand, null, false, component);
  }

  public static BrandActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrandActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the mapper matched for activity_brand returns a subclass of this
    // type.
    return (BrandActivityBinding)bind(component, view, R.layout.activity_brand);
  }
}
