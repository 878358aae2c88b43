package reviewinjection;

import com.galvevo.food.presentation.orders.review.AddressFormFragment;

/**
 * What Hilt_AddressFormFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface Hilt_AddressFormFragment_GeneratedInjector {
  void inject(AddressFormFragment instance);
}
