/*
 * Abstract data binding base that holds a custom toggle button group, an icon image and two text
 * views. Subclasses pass the resolved views in this order: toggle group, icon, primary text,
 * secondary text.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.presentation.customViews.MRDButtonToggleGroup;

public abstract class ToggleGroupBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * The app's own toggle group type, not a stock platform widget.
   */
  @NonNull
  public final MRDButtonToggleGroup toggleGroup;

  protected ToggleGroupBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MRDButtonToggleGroup toggleGroup, ImageView iconImage, TextView primaryText,
      TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggleGroup = toggleGroup;
    this.iconImage = iconImage;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
