/*
 * Injection entry point that fills the dependencies of a GrocerySearchButtonFragment.
 */
package app.aisles;

import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment;

public interface GrocerySearchButtonInjector {
    void injectGrocerySearchButtonFragment(GrocerySearchButtonFragment fragment);
}
