/*
 * Abstract base that exposes one TextView as a public final field, set once through the protected
 * constructor; CardLabelBinding passes its labelView slot here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {

  @NonNull
  public final TextView labelView;

  protected LabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelView = labelView;
  }
}
