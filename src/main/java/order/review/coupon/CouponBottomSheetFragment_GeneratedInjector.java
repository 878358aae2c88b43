package order.review.coupon;

/**
 * What Hilt_CouponBottomSheetFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface CouponBottomSheetFragment_GeneratedInjector {
  void injectCouponBottomSheetFragment(CouponBottomSheetFragment instance);
}
