package orderacceptance;

import com.galvevo.food.presentation.groceries.order.acceptance.GroceryOrderAcceptanceFragment;

/**
 * What GroceryOrderAcceptanceFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface GroceryOrderAcceptanceComponent {
  void injectGroceryOrderAcceptanceFragment(GroceryOrderAcceptanceFragment instance);
}
