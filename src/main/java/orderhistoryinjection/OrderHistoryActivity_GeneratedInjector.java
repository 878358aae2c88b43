package orderhistoryinjection;

import com.galvevo.food.ui.order_history.activity.OrderHistoryActivity;

/**
 * What OrderHistoryActivityBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OrderHistoryActivity_GeneratedInjector {
  void injectOrderHistoryActivity(OrderHistoryActivity instance);
}
