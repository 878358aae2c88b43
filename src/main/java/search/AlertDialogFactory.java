package search;

import com.galvevo.food.ui.search.fragment.ItemSearchFragment;

/**
 * What BaseItemSearchFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface AlertDialogFactory {
  void injectItemSearchFragment(ItemSearchFragment instance);
}
