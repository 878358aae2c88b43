package gifting;

import com.galvevo.food.ui.gifting.fragment.GiftsFragment;

/**
 * What GiftingBaseFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface CartCounterKt {
  void injectGiftsFragment(GiftsFragment instance);
}
