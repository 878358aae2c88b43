/*
 * Exposes a layout built from three included bindings, a header row, a list item and a footer row,
 * and inflates it from R.layout.header_list through the base class. The constructor stores each
 * nested binding as passed, and the class binds no variables itself.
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

public abstract class HeaderListBinding extends ViewDataBinding {
  @NonNull
  public final ButtonLabelBinding headerRow;

  @NonNull
  public final ActionMessageBinding listItem;

  @NonNull
  public final ActionTextBinding2 footerRow;

  protected HeaderListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonLabelBinding headerRow, ActionMessageBinding listItem, ActionTextBinding2 footerRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerRow = headerRow;
    this.listItem = listItem;
    this.footerRow = footerRow;
  }

  @NonNull
  public static HeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding made for R.layout.header_list, added to root only when attachToRoot is
    // true.
    return ViewDataBinding.<HeaderListBinding>inflateInternal(inflater, R.layout.header_list, root, attachToRoot, component);
  }
}
