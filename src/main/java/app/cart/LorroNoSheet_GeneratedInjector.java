package app.cart;

/**
 * What Hilt_LorroNoSheet casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface LorroNoSheet_GeneratedInjector {
  void injectLorroNoSheet(LorroNoSheet instance);
}
