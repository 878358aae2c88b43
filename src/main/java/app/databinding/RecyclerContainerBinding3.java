package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.galvevo.food.R;

/**
 * Base for bindings that expose a container and a recycler view. Subclasses supply the binding
 * logic.
 */
public abstract class RecyclerContainerBinding3 extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both view references are fixed at construction and never reassigned. _localFieldCount sizes
   * the observed-field slots that subclasses use.
   */
  protected RecyclerContainerBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerContainerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component. Pass a component explicitly through the
    // overload below to override it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerContainerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument names the binding, as the inflate call is generic over it. The int
    // argument picks the layout, so this class only fits the one layout whose views match these
    // two fields.
    return ViewDataBinding.<RecyclerContainerBinding3>inflateInternal(inflater, R.layout.v3_small_banner_holder, root, attachToRoot, component);
  }
}
