package acceptanceinjection;

import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity;

/**
 * What Hilt_OrderAcceptanceActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OrderAcceptanceActivity_GeneratedInjector {
  void inject(OrderAcceptanceActivity instance);
}
