package savedcards;

import com.galvevo.food.ui.saved_cards.fragment.ManageCardFragment;

/**
 * What BaseManageCardFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface IconButtonKt2 {
  void injectManageCardFragment(ManageCardFragment instance);
}
