package app.ui.crosssell

import com.galvevo.domain.model.grocery.product.ProductDTO

/**
 * Model class to store UI state
 */
data class LorroNoCrossSellUiState(

    /**
     * Indicates loading state
     */
    val isLoading: Boolean = false,

    /**
     * Indicates error message
     */
    val errorMessage: String? = null,

    /**
     * List of cross sell products
     */
    val products: List<ProductDTO> = emptyList(),
    val cartQuantityState: Map<String, Int> = emptyMap()
) {
    /**
     * Indicates if [products] is not empty
     */
    val hasProducts: Boolean
        get() = products.isNotEmpty()

    /**
     * Indicates if [errorMessage] is not null
     */
    val hasErrorMessage: Boolean
        get() = errorMessage != null
}
