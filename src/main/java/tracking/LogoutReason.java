package tracking;

import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity;

/**
 * What BaseTrackingTabActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface LogoutReason {
  void injectTrackingTabActivity(TrackingTabActivity instance);
}
