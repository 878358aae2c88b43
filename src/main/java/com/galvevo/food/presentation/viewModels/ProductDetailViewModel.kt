/*
 * Backs a product detail screen. It loads product data from the shared GroceryRepository, reads
 * and changes the cart through the LorroNoRepository singleton, toggles saved-list membership, and
 * reports whether the user is signed in. Results come back through caller-supplied callbacks,
 * LiveData or flows. One debouncer is shared by two paths: saved-list requests are submitted to
 * it, and savedItemsFlow reads its suppression state.
 */
package com.galvevo.food.presentation.viewModels

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.domain.session.IsSignedInUseCase

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository

import toast.ToastModel

import app.ui2.createDebouncer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull

class ProductDetailViewModel(private val isSignedInUseCase: IsSignedInUseCase) : ViewModel() {
    companion object {
        private const val DEBOUNCE_DELAY_MS = 500L
    }

    private val groceryRepository = GroceryRepository.instance
    var screenName: String = "product_detail"
    val cartLiveData = MutableLiveData<Any?>()
    val errorToastLiveData = MutableLiveData<ToastModel.ErrorToastModel?>()
    val cartResponseLiveData = LorroNoRepository.instance.cartResponse
    var selectedCatalogueKey: String? = null
    var productList: List<ProductDTO>? = null
    val dealsAisleLayout = groceryRepository.dealsAisleLayoutResponseDTO
    var onDismissCallback: (() -> Unit)? = null
    var onSaveCallback: (() -> Unit)? = null
    /**
     * Starts as VISIBLE and is only switched to GONE inside fetchCatalogueItem's repository
     * callback.
     */
    val loadingState = MutableLiveData(View.VISIBLE)
    val productState = MutableStateFlow<ProductDTO?>(null)
    /**
     * Save and unsave requests both go through this one instance, so savedItemsFlow can filter
     * updates by its isSuppressed state.
     */
    private val debouncer = viewModelScope.createDebouncer(DEBOUNCE_DELAY_MS, viewModelScope)

    /**
     * If the product or its catalogueKey is null, nothing is requested, onResult never runs and
     * loadingState stays VISIBLE. Otherwise loadingState becomes GONE after the callback has
     * handled data or error.
     */
    fun fetchCatalogueItem(product: ProductDTO?, onResult: (ProductDTO?, ErrorResponseDTO?) -> Unit) {
        product?.catalogueKey?.let {
            groceryRepository.getCatalogueItem(it) { data, error ->
                data?.let { onResult(it, null) }
                error?.let { onResult(null, it) }
                loadingState.value = View.GONE
            }
        }
    }

    fun fetchProductInfo(
        catalogueKey: String,
        callback: (ProductDTO?, ErrorResponseDTO?) -> Unit,
    ) {
        groceryRepository.getProductInfo(catalogueKey, callback)
    }

    /**
     * Quantity precedence is the cart item's quantity, then previousQuantity, then 1. For example,
     * with no cart entry and a null previousQuantity the result is 1, and with a cart entry of
     * quantity 3 it is 3. A null product produces no callback at all.
     */
    fun getCartQuantity(previousQuantity: Int?, product: ProductDTO?, onResult: (Int?) -> Unit) {
        product?.let {
            val cartItem = getCartItem(it.catalogueKey)
            val fallbackQuantity = previousQuantity ?: 1
            onResult(if (cartItem != null) cartItem.quantity else fallbackQuantity)
        }
    }

    fun toggleSavedList(
        product: ProductDTO?,
        shouldSave: Boolean,
        errorToastModel: ToastModel.ErrorToastModel,
    ) {
        product?.let {
            if (shouldSave) {
                // The repository call is wrapped in the debouncer rather than run directly, so the
                // outcome reaches handleResponse only when the debouncer executes it.
                debouncer.submit { _ -> groceryRepository.addProductToSaveList(it) { _, error -> handleResponse(it, error, true, errorToastModel) } }
            } else {
                debouncer.submit { _ -> groceryRepository.removeProductFromSaveList(it) { _, error -> handleResponse(it, error, false, errorToastModel) } }
            }
            // Runs right away, before the submitted request has produced any response.
            onSaveCallback?.invoke()
        }
    }

    private fun handleResponse(
        product: ProductDTO,
        error: ErrorResponseDTO?,
        isSaving: Boolean,
        errorToastModel: ToastModel.ErrorToastModel,
    ) {
        // On failure the caller's toast model is published and the product is left unchanged. On
        // success the savedList flag is updated only if userSpecific is non-null.
        if (error != null) {
            errorToastLiveData.value = errorToastModel
        } else {
            product.userSpecific?.savedList = isSaving
            onDismissCallback?.invoke()
        }
    }

    fun getCartItem(catalogueKey: String?): LorroNoItemDTO? =
        LorroNoRepository.instance.getItem(catalogueKey)

    fun addCartItem(
        cartItem: LorroNoItemDTO,
        removeBackup: Boolean = false,
        itemMetadata: LorroNoItemMetadata? = null,
        onTempCart: (LorroNoResponseDTO?, String?) -> Unit = { _, _ -> },
        onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit = { _, _ -> },
    ) {
        // The repository's own defaults are used for the two flags after the item.
        LorroNoRepository.instance.addItem(
            cartItem,
            isNewCart = cartLiveData.value == null,
            metadata = itemMetadata,
            onTempCart = { t -> onTempCart.invoke(t, cartItem.catalogueKey) },
            onComplete = onComplete,
        )
    }

    fun removeCartItem(catalogueKey: String?, onTempCart: (LorroNoResponseDTO?, String?) -> Unit) {
        LorroNoRepository.instance.removeItem(catalogueKey) { t ->
            onTempCart.invoke(t, catalogueKey)
        }
    }

    fun syncSavedStatus(currentItem: ProductDTO?) {
        currentItem?.let {
            // The result 1 marks the product saved and -1 marks it unsaved. Any other value leaves
            // userSpecific as it is, and a null userSpecific stays null.
            when (GroceryRepository.instance.checkProductIsSavedByCachedUpdates(it.catalogueKey)) {
                -1 -> it.userSpecific = it.userSpecific?.copy(savedList = false)
                1 -> it.userSpecific = it.userSpecific?.copy(savedList = true)
            }
        }
    }

    // Saved-item updates are dropped while the debouncer reports them as suppressed.
    val savedItemsFlow = GroceryRepository.instance.savedItemsUpdateStream.mapNotNull { if (debouncer.isSuppressed) null else it }

    /**
     * The use case runs on Dispatchers.Default and the callback on Main. The returned Job can be
     * used to cancel the check.
     */
    fun checkSignedInStatus(callback: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.Default) {
        val isSignedIn = isSignedInUseCase()
        withContext(Dispatchers.Main) {
            callback.invoke(isSignedIn)
        }
    }

}
