package ordererrorinjection;

import com.galvevo.food.presentation.orders.error.OrderErrorActivity;

/**
 * What Hilt_OrderErrorActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OrderErrorActivity_GeneratedInjector {
  void inject(OrderErrorActivity instance);
}
