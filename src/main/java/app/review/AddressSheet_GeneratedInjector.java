package app.review;

/**
 * What Hilt_AddressSheet casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface AddressSheet_GeneratedInjector {
  void injectAddressSheet(AddressSheet instance);
}
