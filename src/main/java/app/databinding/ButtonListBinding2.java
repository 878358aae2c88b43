/*
 * Exposes a submit button and a RecyclerView from an inflated layout, and offers static inflate
 * helpers that build the binding from R.layout.fragment_tracking_delivery.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public abstract class ButtonListBinding2 extends ViewDataBinding {
  public final MaterialButton submitButton;

  public final RecyclerView list;

  protected ButtonListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton submitButton, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.list = list;
  }

  /**
   * Convenience overload that supplies DataBindingUtil's process-wide default component.
   */
  public static ButtonListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static ButtonListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object component) {
    // inflateInternal inflates the layout and returns the binding registered for it; the cast
    // assumes that binding extends this class. When attachToParent is true, the inflated views are
    // added to parent.
    return (ButtonListBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tracking_delivery, parent, attachToParent, component);
  }
}
