package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

/**
 * Base for a layout whose only bound view is one toggle button.
 */
public abstract class ToggleBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton toggle;

  protected ToggleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton toggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggle = toggle;
  }

  @NonNull
  public static ToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fixed here; component may be null.
    return ViewDataBinding.<ToggleBinding>inflateInternal(inflater, R.layout.rating_tag_toggle_button, root, attachToRoot, component);
  }
}
