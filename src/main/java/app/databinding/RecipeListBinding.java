/*
 * Holds the two views of the recipe list layout and the view model that the layout reads, and
 * offers static factories that inflate or attach the binding for R.layout.recipe_list. The inflate
 * and bind overloads without a component pass DataBindingUtil's default component to their
 * deprecated counterparts. Those call ViewDataBinding's inflateInternal or bind, which build the
 * concrete subclass registered for the layout. That subclass fills the views through the
 * constructor and implements setViewModel.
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
 * Views of the recipe_list layout, plus the view model that its expressions read.
 */
public abstract class RecipeListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemList;

  @NonNull
  public final android.widget.TextView subtitleText;

  @Bindable
  protected app.viewmodel.ProductAvailabilityViewModel mViewModel;

  protected RecipeListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView itemList, android.widget.TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.subtitleText = subtitleText;
  }

  /**
   * Implemented by the concrete binding for this layout; getViewModel returns whatever was last
   * stored in mViewModel.
   */
  public abstract void setViewModel(@Nullable app.viewmodel.ProductAvailabilityViewModel viewModel);

  @Nullable
  public app.viewmodel.ProductAvailabilityViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecipeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves DataBindingUtil's default component and passes it on, so callers need not supply
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static RecipeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout params; the inflated list is not added
    // to it.
    return ViewDataBinding.<RecipeListBinding>inflateInternal(inflater, R.layout.recipe_list, root, attachToRoot, component);
  }

  @NonNull
  public static RecipeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecipeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the root's layout attributes get no parent LayoutParams when it is
    // inflated.
    return ViewDataBinding.<RecipeListBinding>inflateInternal(inflater, R.layout.recipe_list, null, false, component);
  }

  public static RecipeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecipeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already be the root of an inflated recipe_list layout; the cast narrows the
    // base bind result.
    return (RecipeListBinding)bind(component, view, R.layout.recipe_list);
  }
}
