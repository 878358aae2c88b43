package paymentinjection;

import com.galvevo.food.presentation.orders.payment.OrderPaymentActivity;

/**
 * What Hilt_OrderPaymentActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OrderPaymentActivity_GeneratedInjector {
  void inject(OrderPaymentActivity instance);
}
