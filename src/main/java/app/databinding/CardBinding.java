/*
 * Holds typed references to an image view and two text views of one inflated card layout, and
 * creates itself through the AndroidX data binding inflate path; it declares no bindable
 * variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class CardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Runs after ViewDataBinding has recorded the component, root and local field count, then keeps
   * the three child views the concrete subclass has already found and cast.
   */
  protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's global default DataBindingComponent, which is null unless one was
    // installed, so most callers never need the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The returned object is whichever subclass the library associates with this layout resource,
    // typed as CardBinding.
    return ViewDataBinding.<CardBinding>inflateInternal(inflater, R.layout.view_cart_collectable_promo_item, root, attachToRoot, component);
  }
}
