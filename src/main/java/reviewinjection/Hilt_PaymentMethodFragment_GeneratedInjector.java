package reviewinjection;

import com.galvevo.food.presentation.orders.review.PaymentMethodFragment;

/**
 * What Hilt_PaymentMethodFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface Hilt_PaymentMethodFragment_GeneratedInjector {
  void inject(PaymentMethodFragment instance);
}
