package grocerylisting;

import com.galvevo.food.ui.listing.grocery.fragment.BuyAgainFragment;

/**
 * What BuyAgainBaseFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface BuyAgainComponent {
  void injectBuyAgainFragment(BuyAgainFragment instance);
}
