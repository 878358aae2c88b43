/*
 * Holds state for a grocery loading screen. The placeholder layouts and products are fetched from
 * the shared GroceryRepository once, when the view model is built, next to observable loading
 * state and the opened banner.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui2.createDebouncer
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.GroceryRepository

class GroceryLoadingViewModel : ViewModel() {
    private val groceryRepository: GroceryRepository = GroceryRepository.instance

    /**
     * Property initializers run in declaration order, so groceryRepository is already set here.
     */
    private val loadingLayouts = groceryRepository.getLoadingLayouts()
    private val loadingProducts = groceryRepository.getLoadingProducts()

    val loadingState = MutableLiveData<Any?>()

    /** The banner the landing opened, read by the banner detail screen it navigates to. */
    val bannerDetail = MutableLiveData<BannerDTO?>()

    private var layoutsLiveData = MutableLiveData<Any?>()
    private var productsLiveData = MutableLiveData<Any?>()

    /**
     * The debouncer is created with a 500 ms delay on viewModelScope, whose coroutines are
     * cancelled when the view model is cleared.
     */
    private var loadingTimer = viewModelScope.createDebouncer(500L, viewModelScope)
}
