package app.grocery.search;

/**
 * What Hilt_StorePickerDialog casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface StorePickerDialog_GeneratedInjector {
  void injectStorePickerDialog(StorePickerDialog instance);
}
