package mapinjection;

import com.galvevo.food.presentation.map.MapActivity;

/**
 * What Hilt_MapActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface MapActivity_GeneratedInjector {
  void inject(MapActivity instance);
}
