/*
 * Exposes the button, container, RecyclerView and title text of the fragment_gift_select_amount
 * layout as final fields that the constructor sets once. Two inflate overloads create the binding
 * from that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class ListScreenBinding4 extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView titleText;

  protected ListScreenBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonAction, ConstraintLayout containerLayout, RecyclerView itemList,
      TextView titleText) {
    // Only stores the views supplied by the concrete binding and passes the field count to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAction = buttonAction;
    this.containerLayout = containerLayout;
    this.itemList = itemList;
    this.titleText = titleText;
  }

  @NonNull
  public static ListScreenBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form using the default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListScreenBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // layout resource id
    return ViewDataBinding.<ListScreenBinding4>inflateInternal(inflater, com.galvevo.food.R.layout.fragment_gift_select_amount, root, attachToRoot, component);
  }
}
