/*
 * Holds typed references to an app bar, a content frame and the nested back-toolbar binding, which
 * a concrete subclass passes in after inflation.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AppBarScreenBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ToolbarBackBinding toolbarBinding;

  /**
   * Builds the base binding first, then stores each reference exactly as passed.
   */
  protected AppBarScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar, FrameLayout content,
      ToolbarBackBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.content = content;
    this.toolbarBinding = toolbarBinding;
  }
}
