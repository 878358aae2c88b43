/*
 * Builds the cross-sell suggestion list for the current cart and adds the chosen items to it.
 * loadCrossSellMenu checks that the suggestions belong to the repository's current cart, copies
 * the cart menu and returns the suggested items in suggestion order. The UI hands a list back
 * through updateItems, and collectItems submits it while loading reflects progress.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.adapters.CartCrossSellAdapter
import cart2.CartItemAdder
import com.google.gson.Gson
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.domain.model.ErrorResponseDTO
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class CrossSellViewModel : ViewModel() {
    private val repository = RestaurantCartRepository.getInstance()
    val loading = MutableLiveData(false)
    val enabled = MutableLiveData(true)
    var pendingFilter: CartCrossSellAdapter? = null

    /**
     * A private copy of the cart menu from the last load, so changes to its items do not reach the
     * repository's menu object.
     */
    var menu: MenuDTO? = null
        private set
    var items: List<MenuItemDTO> = emptyList()
        private set

    fun loadCrossSellMenu(crossSellSuggestions: CrossSellSuggestionsDTO, onResult: (List<MenuItemDTO>?) -> Unit) {
        val cartResponseDTO = repository.cartResponse.value
        // A mismatch ends with null. This includes an absent cart, whose null uuid fails against
        // any non-null cartId.
        if (cartResponseDTO?.uuid == crossSellSuggestions.cartId) {
            repository.getCartMenu { cartMenu ->
                onCartMenuLoaded(crossSellSuggestions, onResult, cartMenu)
            }
        } else {
            onResult(null)
        }
    }

    private fun onCartMenuLoaded(crossSellSuggestions: CrossSellSuggestionsDTO, onResult: (List<MenuItemDTO>?) -> Unit, cartMenu: MenuDTO?) {
        // Deep copy of the cart menu through a JSON round trip
        val json = Gson().toJson(cartMenu, MenuDTO::class.java)
        // Because the JSON round trip makes a new object graph, resetMenu below affects only this
        // copy.
        menu = Gson().fromJson(json, MenuDTO::class.java)
        menu?.resetMenu()
        val orderedIds = crossSellSuggestions.sections.flatMap { it.items }
        // If an id appears twice in the suggestions, associate keeps its last orderIndex.
        val orderMap = orderedIds.associate { it.id to it.orderIndex }
        // A null menu or null sections reports null and returns early.
        val menuItems = menu?.sections?.flatMap { it.items } ?: return onResult(null)

        // Keep only the suggested menu items, in the suggested order
        val sorted = menuItems
            .filter { it.id in orderMap }
            .sortedBy { orderMap[it.id] }
        // For orderMap {3 to 0, 7 to 2} and menu items 3, 5, 7, the result is [3, 7]. Suggested
        // ids missing from the menu simply do not appear.
        onResult(sorted)
    }

    fun updateItems(value: List<MenuItemDTO>) {
        // Sold-out items are dropped first, then distinctBy keeps the first item per id, so an
        // item listed in two sections counts once.
        items = value.filter { !it.isSoldOut() }.distinctBy { it.id }
    }

    fun hasSelectedItems(): Boolean {
        return items.any { it.quantity > 0 }
    }

    fun collectItems(onResult: (CartResponseDTO?, ErrorResponseDTO?) -> Unit) {
        viewModelScope.launch {
            // Only emitted counts above zero pass the filter, and collect is what starts the flow.
            CartItemAdder.addItems(items, onResult)
                .filter { toAdd -> toAdd > 0 }
                .catch {
                    // The error is swallowed here. Because onCompletion sits below catch, it still
                    // runs afterwards.
                    loading.value = false
                }
                .onStart {
                    loading.value = true
                }
                .onCompletion {
                    loading.value = false
                }
                .collect()
        }
    }
}
