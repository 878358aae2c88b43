/*
 * Abstract binding for a layout holding a title, description, footer and RecyclerView, plus an
 * untyped view model slot for its expressions. getViewModel reads the protected field that a
 * concrete subclass fills in setViewModel. Static factories inflate the layout or attach to an
 * existing root, using the default component unless one is given.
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
 * Views of the fragment_grocery_order_acceptance layout, plus the view model that its expressions read.
 */
public abstract class TextRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView mFooter;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView mRecyclerView;

  @NonNull
  public final android.widget.TextView mTitle;

  @NonNull
  public final android.widget.TextView tvDescription;

  @Bindable
  protected java.lang.Object mViewModel;

  /**
   * Stores the four views as passed; TextRecyclerBindingImpl supplies them from its slot array in
   * this parameter order.
   */
  protected TextRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView mFooter, androidx.recyclerview.widget.RecyclerView mRecyclerView, android.widget.TextView mTitle, android.widget.TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mFooter = mFooter;
    this.mRecyclerView = mRecyclerView;
    this.mTitle = mTitle;
    this.tvDescription = tvDescription;
  }

  /**
   * Accepts any object because the model is untyped; the subclass records it and schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TextRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static TextRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TextRecyclerBinding>inflateInternal(inflater, R.layout.fragment_grocery_order_acceptance, root, attachToRoot, component);
  }

  @NonNull
  public static TextRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TextRecyclerBinding>inflateInternal(inflater, R.layout.fragment_grocery_order_acceptance, null, false, component);
  }

  public static TextRecyclerBinding bind(@NonNull View view) {
    // Resolves the binding for a root view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextRecyclerBinding bind(@NonNull View view, @Nullable Object component) {
    return (TextRecyclerBinding)bind(component, view, R.layout.fragment_grocery_order_acceptance);
  }
}
