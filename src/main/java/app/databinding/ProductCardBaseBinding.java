/*
 * Declares typed, final references to the views of the product card layout, and static factories
 * that create or attach a binding for that layout. The inflate overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal with R.layout.product_grid_item. That call builds whichever
 * concrete subclass is registered for the layout, and that subclass supplies the views through the
 * protected constructor. The bind overloads follow the same route for a view that has already been
 * inflated.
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
 * Views of the product_grid_item layout.
 */
public abstract class ProductCardBaseBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnSelect;

  @NonNull
  public final com.google.android.material.button.MaterialButton materialButton;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout productContainer;

  @NonNull
  public final com.google.android.material.card.MaterialCardView productCardView;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeImage;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeOverlay;

  @NonNull
  public final android.widget.ImageView ivSecondaryBadge;

  @NonNull
  public final android.widget.ImageView ivSelected;

  @NonNull
  public final com.galvevo.food.presentation.customViews.QuantityComponent quantityComponent;

  @NonNull
  public final android.widget.TextView tvEndorsements;

  @NonNull
  public final android.widget.TextView tvLabel;

  @NonNull
  public final android.widget.TextView tvPriceNow;

  @NonNull
  public final android.widget.TextView tvPriceWas;

  @NonNull
  public final android.widget.TextView tvSponsored;

  @NonNull
  public final android.widget.TextView tvStockStatus;

  @NonNull
  public final android.widget.ImageView ivVitality;

  /**
   * Subclasses pass the views they found in the inflated layout, in this parameter order;
   * _localFieldCount sizes the base class's table of observed fields. Several adjacent parameters
   * share a type, such as the two MaterialButtons first and the TextViews from tvEndorsements to
   * tvStockStatus. Because of that, swapping two arguments still compiles but puts views in the
   * wrong fields. The fields are final, so a binding keeps the same views for its whole life.
   */
  protected ProductCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton btnSelect, com.google.android.material.button.MaterialButton materialButton, androidx.constraintlayout.widget.ConstraintLayout productContainer, com.google.android.material.card.MaterialCardView productCardView, androidx.compose.ui.platform.ComposeView composeImage, androidx.compose.ui.platform.ComposeView composeOverlay, android.widget.ImageView ivSecondaryBadge, android.widget.ImageView ivSelected, com.galvevo.food.presentation.customViews.QuantityComponent quantityComponent, android.widget.TextView tvEndorsements, android.widget.TextView tvLabel, android.widget.TextView tvPriceNow, android.widget.TextView tvPriceWas, android.widget.TextView tvSponsored, android.widget.TextView tvStockStatus, android.widget.ImageView ivVitality) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelect = btnSelect;
    this.materialButton = materialButton;
    this.productContainer = productContainer;
    this.productCardView = productCardView;
    this.composeImage = composeImage;
    this.composeOverlay = composeOverlay;
    this.ivSecondaryBadge = ivSecondaryBadge;
    this.ivSelected = ivSelected;
    this.quantityComponent = quantityComponent;
    this.tvEndorsements = tvEndorsements;
    this.tvLabel = tvLabel;
    this.tvPriceNow = tvPriceNow;
    this.tvPriceWas = tvPriceWas;
    this.tvSponsored = tvSponsored;
    this.tvStockStatus = tvStockStatus;
    this.ivVitality = ivVitality;
  }

  @NonNull
  public static ProductCardBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the app-wide default DataBindingComponent and goes through the four-argument
    // overload, so both paths inflate the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ProductCardBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.product_grid_item through DataBindingUtil and returns the
    // binding created for that layout. When attachToRoot is false, root only supplies layout
    // params and the new view is not added to it.
    return ViewDataBinding.<ProductCardBaseBinding>inflateInternal(inflater, R.layout.product_grid_item, root, attachToRoot, component);
  }

  @NonNull
  public static ProductCardBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductCardBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the card's root is created detached
    // and no parent supplies LayoutParams for it.
    return ViewDataBinding.<ProductCardBaseBinding>inflateInternal(inflater, R.layout.product_grid_item, null, false, component);
  }

  public static ProductCardBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductCardBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated product_grid_item layout. The cast narrows the
    // ViewDataBinding that the base bind returns for that layout id.
    return (ProductCardBaseBinding)bind(component, view, R.layout.product_grid_item);
  }
}
