package savedcards;

import com.galvevo.food.ui.saved_cards.fragment.SavedCardsFragment;

/**
 * What BaseSavedCardsFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface SavedCardsCallback {
  void injectSavedCardsFragment(SavedCardsFragment instance);
}
