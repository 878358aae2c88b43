package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of view_blockloaders: a container of block loaders and the included hang-tight
 * panel, driven by the loading and collapsed flags.
 */
public abstract class HangTightContainerBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  /**
   * The included view_hang_tight layout's own binding.
   */
  @NonNull
  public final ViewHangTightBinding hangTight;

  @Bindable
  protected boolean loading;

  @Bindable
  protected boolean collapsed;

  protected HangTightContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ViewHangTightBinding hangTight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.hangTight = hangTight;
  }

  public boolean getLoading() {
    return loading;
  }

  public boolean getCollapsed() {
    return collapsed;
  }

  public abstract void setLoading(boolean loading);

  public abstract void setCollapsed(boolean collapsed);
}
