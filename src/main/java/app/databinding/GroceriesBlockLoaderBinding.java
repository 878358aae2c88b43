/*
 * Declares the binding type for the view_groceries_block_loader layout. Its loader column comes
 * from the subclass through the constructor, while shimmerContainer is looked up in the root's
 * tree during construction. The static inflate and bind methods create or attach the binding by
 * that layout id; overloads without a component pass DataBindingUtil's default.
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
 * Views of the view_groceries_block_loader layout: its loader column.
 */
public abstract class GroceriesBlockLoaderBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat loaderLayout;

  /**
   * The loader's container, which the grocery landing fades in and out; found by id.
   */
  @NonNull
  public final View shimmerContainer;

  protected GroceriesBlockLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.LinearLayoutCompat loaderLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loaderLayout = loaderLayout;
    // Runs after super and searches _root and its descendants, so the container must lie in that
    // tree; findViewById returns null if no view has that id.
    this.shimmerContainer = _root.findViewById(R.id.shimmerContainer);
  }

  @NonNull
  public static GroceriesBlockLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static GroceriesBlockLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the tree is added to root, and the binding for the inflated layout
    // is returned either way.
    return ViewDataBinding.<GroceriesBlockLoaderBinding>inflateInternal(inflater, R.layout.view_groceries_block_loader, root, attachToRoot, component);
  }

  @NonNull
  public static GroceriesBlockLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroceriesBlockLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and detached; the caller must add the root view to a container.
    return ViewDataBinding.<GroceriesBlockLoaderBinding>inflateInternal(inflater, R.layout.view_groceries_block_loader, null, false, component);
  }

  public static GroceriesBlockLoaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroceriesBlockLoaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind checks the view's layout tag against view_groceries_block_loader before the
    // cast; a view from another layout is rejected there.
    return (GroceriesBlockLoaderBinding)bind(component, view, R.layout.view_groceries_block_loader);
  }
}
