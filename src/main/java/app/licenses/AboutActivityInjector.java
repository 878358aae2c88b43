package app.licenses;

import com.galvevo.food.presentation.about.AboutActivity;

/**
 * What BaseAboutActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface AboutActivityInjector {
  void inject(AboutActivity instance);
}
