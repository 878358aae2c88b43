package grocerylisting;

import com.galvevo.food.ui.listing.grocery.fragment.ProductsGridFragment;

/**
 * What ProductsGridBaseFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface ProductsGridComponent {
  void injectProductsGridFragment(ProductsGridFragment instance);
}
