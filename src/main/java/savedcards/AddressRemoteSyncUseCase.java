package savedcards;

import com.galvevo.food.ui.saved_cards.fragment.AddCardFragment;

/**
 * What BaseAddCardFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface AddressRemoteSyncUseCase {
  void injectAddCardFragment(AddCardFragment instance);
}
