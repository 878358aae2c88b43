package order.review.coupon;

/**
 * What Hilt_DriverTipBottomSheetFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface DriverTipBottomSheetFragment_GeneratedInjector {
  void injectDriverTipBottomSheetFragment(DriverTipBottomSheetFragment instance);
}
