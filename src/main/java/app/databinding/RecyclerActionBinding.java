/*
 * Exposes the button, linear container and RecyclerView of the layout_01d7 layout as final fields
 * that the constructor sets once. Two inflate overloads create the binding from that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public abstract class RecyclerActionBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonMore;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView recyclerItems;

  protected RecyclerActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonMore, LinearLayout listContainer, RecyclerView recyclerItems) {
    // Only stores the views supplied by the concrete binding and passes the field count to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonMore = buttonMore;
    this.listContainer = listContainer;
    this.recyclerItems = recyclerItems;
  }

  @NonNull
  public static RecyclerActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form using the default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // layout resource id
    return ViewDataBinding.<RecyclerActionBinding>inflateInternal(inflater, R.layout.layout_01d7, root, attachToRoot, component);
  }
}
