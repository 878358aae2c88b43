package addressinjection;

import com.galvevo.food.presentation.user.EditAddressActivity;

/**
 * What EditAddressActivityBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface EditAddressInjector {
  void injectEditAddressActivity(EditAddressActivity instance);
}
