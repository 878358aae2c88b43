package couponsinjectors;

import com.galvevo.food.ui.detail.coupons.fragment.CouponsAndOffersFragment;

/**
 * What CouponsAndOffersFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface CouponsAndOffersFragmentInjector {
  void injectCouponsAndOffersFragment(CouponsAndOffersFragment instance);
}
