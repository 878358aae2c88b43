package landinglistinjection;

import com.galvevo.food.presentation.landinglist.EmptyFilterActivity;

/**
 * What Hilt_EmptyFilterActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface EmptyFilterActivity_GeneratedInjector {
  void inject(EmptyFilterActivity instance);
}
