package paymentinjection;

import com.galvevo.food.presentation.orders.payment.OrderPaymentWebActivity;

/**
 * What Hilt_OrderPaymentWebActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OrderPaymentWebActivity_GeneratedInjector {
  void inject(OrderPaymentWebActivity instance);
}
