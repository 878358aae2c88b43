package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of view_hang_tight: the "hang tight" panel with a bold title line, a normal
 * subtitle line and a loading flag. The layout root is the only view, so the base declares no view
 * fields.
 */
public abstract class ViewHangTightBinding extends ViewDataBinding {
  @Bindable
  protected boolean mLoading;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mSubtitle;

  protected ViewHangTightBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public boolean getLoading() {
    return mLoading;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getSubtitle() {
    return mSubtitle;
  }

  public abstract void setLoading(boolean loading);

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);
}
