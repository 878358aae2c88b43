/*
 * Holds typed references to the views of an app bar screen for Android data binding: an app bar
 * layout, an image, two text views, and the binding of an included back toolbar. The abstract
 * class only stores what a concrete subclass resolves from the inflated tree.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarBinding2 extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ToolbarBackBinding toolbarBack;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  protected AppBarBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView imageView, ToolbarBackBinding toolbarBack, TextView subtitleText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.imageView = imageView;
    this.toolbarBack = toolbarBack;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
