package orderreceipt;

import com.galvevo.food.presentation.groceries.order.receipt.GroceryReceiptActivity;

/**
 * What GroceryReceiptBaseActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface GroceryReceiptComponent {
  void injectGroceryReceiptActivity(GroceryReceiptActivity instance);
}
