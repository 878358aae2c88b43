/*
 * Abstract base that exposes a MaterialCardView and a TextView as public final fields; a concrete
 * subclass passes both views once through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CardTextBinding3 extends ViewDataBinding {

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView labelView;

  protected CardTextBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.labelView = labelView;
  }
}
