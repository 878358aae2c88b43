package orderreviewinjection;

import com.galvevo.food.ui.order_review.fragment.GroceryOrderReviewFragment;

/**
 * What GroceryOrderReviewFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface GroceryOrderReviewFragment_GeneratedInjector {
  void injectGroceryOrderReviewFragment(GroceryOrderReviewFragment instance);
}
