package cart;

import com.galvevo.food.presentation.cart.FloatingCartButtonFragment;

/**
 * What BaseFloatingCartButtonFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface FloatingCartButtonFragmentInjector {
  void inject(FloatingCartButtonFragment instance);
}
