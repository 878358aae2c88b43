package app.order.ui;

import com.galvevo.food.presentation.orders.review.OrderReviewActivity;

/**
 * What Hilt_OrderReviewActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OrderReviewActivityInjector {
  void inject(OrderReviewActivity instance);
}
