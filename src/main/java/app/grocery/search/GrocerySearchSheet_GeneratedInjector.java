package app.grocery.search;

/**
 * What Hilt_GrocerySearchSheet casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface GrocerySearchSheet_GeneratedInjector {
  void injectGrocerySearchSheet(GrocerySearchSheet instance);
}
