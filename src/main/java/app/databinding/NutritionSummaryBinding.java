/*
 * Holds the views of the fragment_active_grocery_order layout: eight cards, two linear rows,
 * fourteen progress bars and four labels. It also keeps a GroceryOrderViewModel for the concrete
 * binding to use. The constructor only copies its arguments into final fields. setViewModel is
 * left to the concrete class, and getViewModel returns whatever that class stored. inflate creates
 * the binding from the layout, with the default or a given binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.viewmodel.GroceryOrderViewModel;

public abstract class NutritionSummaryBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardCarbs;

  @NonNull
  public final MaterialCardView cardEnergy;

  @NonNull
  public final MaterialCardView cardFat;

  @NonNull
  public final MaterialCardView cardFiber;

  @NonNull
  public final MaterialCardView cardProtein;

  @NonNull
  public final MaterialCardView cardServings;

  @NonNull
  public final MaterialCardView cardSodium;

  @NonNull
  public final MaterialCardView cardSugar;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  /**
   * The seven progress* bars and the seven pb* bars below share one type, so nothing but the
   * argument order tells them apart.
   */
  @NonNull
  public final ProgressBar progressCarbs;

  @NonNull
  public final ProgressBar progressEnergy;

  @NonNull
  public final ProgressBar progressFat;

  @NonNull
  public final ProgressBar progressFiber;

  @NonNull
  public final ProgressBar progressProtein;

  @NonNull
  public final ProgressBar progressSodium;

  @NonNull
  public final ProgressBar progressSugar;

  @NonNull
  public final TextView labelCarbs;

  @NonNull
  public final TextView labelEnergy;

  @NonNull
  public final TextView labelFat;

  @NonNull
  public final TextView labelProtein;
  /**
   * Declared with the fully qualified android.widget.ProgressBar, the same type as the imported
   * ProgressBar used above.
   */
  @NonNull
  public final android.widget.ProgressBar pbDeliveryOnWay;

  @NonNull
  public final android.widget.ProgressBar pbStoreOnIt;

  @NonNull
  public final android.widget.ProgressBar pbPickingItems;

  @NonNull
  public final android.widget.ProgressBar pbWrappingUpOrder;

  @NonNull
  public final android.widget.ProgressBar pbCollectingOrder;

  @NonNull
  public final android.widget.ProgressBar pbAlmostThere;

  @NonNull
  public final android.widget.ProgressBar pbArrived;

  @Bindable
  protected GroceryOrderViewModel mViewModel;

  protected NutritionSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardCarbs, MaterialCardView cardEnergy, MaterialCardView cardFat,
      MaterialCardView cardFiber, MaterialCardView cardProtein, MaterialCardView cardServings,
      MaterialCardView cardSodium, MaterialCardView cardSugar, LinearLayout layoutBottom,
      LinearLayout layoutTop, ProgressBar progressCarbs, ProgressBar progressEnergy,
      ProgressBar progressFat, ProgressBar progressFiber, ProgressBar progressProtein,
      ProgressBar progressSodium, ProgressBar progressSugar, TextView labelCarbs, TextView labelEnergy,
      TextView labelFat, TextView labelProtein
      , android.widget.ProgressBar pbDeliveryOnWay
      , android.widget.ProgressBar pbStoreOnIt
      , android.widget.ProgressBar pbPickingItems
      , android.widget.ProgressBar pbWrappingUpOrder
      , android.widget.ProgressBar pbCollectingOrder
      , android.widget.ProgressBar pbAlmostThere
      , android.widget.ProgressBar pbArrived) {
    // Takes 28 views after the binding arguments and assigns each to the field of the same name.
    // Many of them share a type, such as MaterialCardView or ProgressBar, so a caller that passes
    // them in the wrong order compiles and silently fills the wrong fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardCarbs = cardCarbs;
    this.cardEnergy = cardEnergy;
    this.cardFat = cardFat;
    this.cardFiber = cardFiber;
    this.cardProtein = cardProtein;
    this.cardServings = cardServings;
    this.cardSodium = cardSodium;
    this.cardSugar = cardSugar;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.progressCarbs = progressCarbs;
    this.progressEnergy = progressEnergy;
    this.progressFat = progressFat;
    this.progressFiber = progressFiber;
    this.progressProtein = progressProtein;
    this.progressSodium = progressSodium;
    this.progressSugar = progressSugar;
    this.labelCarbs = labelCarbs;
    this.labelEnergy = labelEnergy;
    this.labelFat = labelFat;
    this.labelProtein = labelProtein;
    this.pbDeliveryOnWay = pbDeliveryOnWay;
    this.pbStoreOnIt = pbStoreOnIt;
    this.pbPickingItems = pbPickingItems;
    this.pbWrappingUpOrder = pbWrappingUpOrder;
    this.pbCollectingOrder = pbCollectingOrder;
    this.pbAlmostThere = pbAlmostThere;
    this.pbArrived = pbArrived;
  }

  /**
   * Abstract, so storing the value and rebinding are done by the concrete binding.
   */
  public abstract void setViewModel(GroceryOrderViewModel viewModel);

  public GroceryOrderViewModel getViewModel() {
    // Returns the stored field as is, null included.
    return mViewModel;
  }

  @NonNull
  public static NutritionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NutritionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // layout resource id
    return ViewDataBinding.<NutritionSummaryBinding>inflateInternal(inflater, com.galvevo.food.R.layout.fragment_active_grocery_order, root, attachToRoot, component);
  }
}
