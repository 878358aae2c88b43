package ordererrorinjection;

import com.galvevo.food.presentation.orders.error.OrderErrorFragment;

/**
 * What Hilt_OrderErrorFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OrderErrorFragment_GeneratedInjector {
  void inject(OrderErrorFragment instance);
}
