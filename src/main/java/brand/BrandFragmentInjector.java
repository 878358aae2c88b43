package brand;

import com.galvevo.food.presentation.fragments.exposure.BrandFragment;

/**
 * What BaseBrandFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface BrandFragmentInjector {
  void inject(BrandFragment instance);
}
