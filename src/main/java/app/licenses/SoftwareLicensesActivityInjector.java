package app.licenses;

import com.galvevo.food.presentation.about.SoftwareLicensesActivity;

/**
 * What BaseSoftwareLicensesActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface SoftwareLicensesActivityInjector {
  void inject(SoftwareLicensesActivity instance);
}
