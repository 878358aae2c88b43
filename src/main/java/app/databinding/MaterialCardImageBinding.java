/*
 * Typed holder for the two views of the backup_product_refund_item layout, an image and the card
 * around it, which are set once by a subclass constructor. Each static inflate and bind overload
 * ends in the base class's inflateInternal or bind with the same layout id; the shorter overloads
 * fill in DataBindingUtil's default component. The three-argument inflate lets the caller choose a
 * parent and whether to attach, while the one-argument form uses no parent and never attaches.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the backup_product_refund_item layout.
 */
public abstract class MaterialCardImageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView mImage;

  @NonNull
  public final com.google.android.material.card.MaterialCardView mMaterialCard;

  /**
   * Receives views the subclass has already found. MaterialCardImageBindingImpl passes 0 as
   * _localFieldCount because it observes nothing.
   */
  protected MaterialCardImageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView mImage, com.google.android.material.card.MaterialCardView mMaterialCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mImage = mImage;
    this.mMaterialCard = mMaterialCard;
  }

  @NonNull
  public static MaterialCardImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static MaterialCardImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MaterialCardImageBinding>inflateInternal(inflater, R.layout.backup_product_refund_item, root, attachToRoot, component);
  }

  @NonNull
  public static MaterialCardImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MaterialCardImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false means the returned root is detached until the caller adds it
    // somewhere.
    return ViewDataBinding.<MaterialCardImageBinding>inflateInternal(inflater, R.layout.backup_product_refund_item, null, false, component);
  }

  public static MaterialCardImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MaterialCardImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view comes from backup_product_refund_item, because that layout
    // id decides which binding the base class builds.
    return (MaterialCardImageBinding)bind(component, view, R.layout.backup_product_refund_item);
  }
}
