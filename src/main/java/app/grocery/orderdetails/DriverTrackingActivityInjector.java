package app.grocery.orderdetails;

import com.galvevo.food.presentation.orders.tracking.DriverTrackingActivity;

/**
 * What Hilt_DriverTrackingActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface DriverTrackingActivityInjector {
  void inject(DriverTrackingActivity instance);
}
