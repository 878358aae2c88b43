package search2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.LifeStyleEndorsementsDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.search.SearchResponseDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import state2.SearchResultState
import theme2.AppTextStyles

internal object GrocerySearchComposableSingletons {

    /**
     * Keeping each lambda in a val of this object gives one instance for the object's lifetime, so
     * Compose receives the same reference on every recomposition.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        textButtonContent(rowScope = this)
    }

    private val loadingStateLambda: @Composable () -> Unit = {
        loadingStateContent()
    }

    private val aislesLambda: @Composable () -> Unit = {
        aislesContent()
    }

    private val searchingLambda: @Composable () -> Unit = {
        searchingContent()
    }

    private val productResultsLambda: @Composable () -> Unit = {
        productResultsContent()
    }

    private val noResultsLambda: @Composable () -> Unit = {
        noResultsContent()
    }

    private val errorLambda: @Composable () -> Unit = {
        errorContent()
    }

    /**
     * Renders only the string resource with the bold 15 style; the passed row scope is not read.
     */
    @Composable
    private fun textButtonContent(rowScope: RowScope) {
        Text(
            text = stringResource(R.string.all_food),
            style = AppTextStyles.size15Bold
        )
    }

    @Composable
    private fun loadingStateContent() {
        // Loading and searching both set isSearching; this one has an empty query, while
        // searchingContent passes "pie", so the two differ only by query.
        GrocerySearchScreen(
            state = SearchResultState(
                isSearching = true,
                viewType = "",
                query = "",
            ),
            event = handleLoadingEvent
        )
    }

    @Composable
    private fun aislesContent() {
        GrocerySearchScreen(
            state = SearchResultState(
                viewType = SearchResponseDTO.ViewType.NO_SEARCH_TERM.type,
                groceriesLayout = GroceriesLayoutDTO(
                    identifier = AdapterViewTypes.AISLES.type[0] ?: "aisles",
                    title = AdapterViewTypes.AISLES.type[0] ?: "aisles",
                    buttonText = "Shop by aisle",
                    buttonUrl = null,
                    aisles = listOf(
                        AisleDTO(
                            displayOrder = 1,
                            categoryName = "Black Friday Deals",
                            image = null,
                            products = null,
                            null
                        ),
                        AisleDTO(
                            displayOrder = 2,
                            categoryName = "Fresh Fruit",
                            image = null,
                            products = null,
                            null
                        ),
                        AisleDTO(
                            displayOrder = 3,
                            categoryName = "Fresh Veg and Salad",
                            image = null,
                            products = null,
                            null
                        ),
                        AisleDTO(
                            displayOrder = 4,
                            categoryName = "Milk Dairy and Eggs",
                            image = null,
                            products = null,
                            null
                        ),
                        AisleDTO(
                            displayOrder = 5,
                            categoryName = "Bakery",
                            image = null,
                            products = null,
                            null
                        ),
                        AisleDTO(
                            displayOrder = 6,
                            categoryName = "Deli and Party",
                            image = null,
                            products = null,
                            null
                        ),
                        AisleDTO(
                            displayOrder = 7,
                            categoryName = "Ready Meals and Desserts",
                            image = null,
                            products = null,
                            null
                        ),
                        AisleDTO(
                            displayOrder = 8,
                            categoryName = "Meat, Poultry and Fish",
                            image = null,
                            products = null,
                            null
                        )
                    ),
                    templateName = "WC_48"
                )
            ),
            event = handleAislesEvent
        )
    }

    @Composable
    private fun searchingContent() {
        GrocerySearchScreen(
            state = SearchResultState(
                isSearching = true,
                viewType = "",
                query = "pie"
            ),
            event = handleSearchingEvent
        )
    }

    @Composable
    private fun productResultsContent() {

        // The trailing null is positional, so reordering the named arguments above it stops this
        // from compiling.
        val imagePepperSteakPie = ImageDTO(
            path = "image_1.jpg",
            provider = "provider_1",
            baseURL = "https://www.example_1.com/",
            rawImage = "raw_image_data_1",
            null
        )
        // Only this product and appleSlices carry a linePrice, each above displayPrice (30.99
        // against 24.87, a 6.12 gap), so the list mixes entries with and without a second price.
        val pepperSteakPie = ProductDTO(
            productName = "Acme Pepper Steak Pie",
            image = imagePepperSteakPie,
            displayPrice = 24.87f,
            linePrice = 30.99f,
            sku = "WC_100",
            isPurchasable = true,
            maxQuantity = 3,
            stockCount = 3,
            isFeatured = true
        )

        val imageAppleSlices = ImageDTO(
            path = "image_2.jpg",
            provider = "provider_2",
            baseURL = "https://www.example_2.com/",
            rawImage = "raw_image_data_2",
            null
        )
        val appleSlices = ProductDTO(
            productName = "Acme Pie Apple Segments 385g",
            image = imageAppleSlices,
            displayPrice = 14.99f,
            linePrice = 20.00f,
            sku = "WC_101",
            isPurchasable = true,
            maxQuantity = 3,
            stockCount = 3,
            lifestyleEndorsements = LifeStyleEndorsementsDTO(
                lifeStyleNames = listOf("Kosher"),
                lifeStyleValues = listOf()
            )
        )

        val imageChocolatePie = ImageDTO(
            path = "image_3.jpg",
            provider = "provider_3",
            baseURL = "https://www.example_3.com/",
            rawImage = "raw_image_data_3",
            null
        )
        val chocolatePie = ProductDTO(
            productName = "Ola Chocolate Pie 70ml",
            image = imageChocolatePie,
            displayPrice = 20.99f,
            sku = "WC_103",
            isPurchasable = true,
            maxQuantity = 3,
            stockCount = 3,
            lifestyleEndorsements = LifeStyleEndorsementsDTO(
                lifeStyleNames = listOf("Halaal"),
                lifeStyleValues = listOf()
            )
        )

        val imageUnsweetenedAppleSlices = ImageDTO(
            path = "image_4.jpg",
            provider = "provider_4",
            baseURL = "https://www.example_4.com/",
            rawImage = "raw_image_data_4",
            null
        )

        val unsweetenedAppleSlices = ProductDTO(
            productName = "Koo Unsweetened Pie Apple Slices 385g",
            image = imageUnsweetenedAppleSlices,
            displayPrice = 12.99f,
            sku = "WC_104",
            isPurchasable = true,
            maxQuantity = 3,
            stockCount = 3
        )

        val imageHugePiePack = ImageDTO(
            path = "image_5.jpg",
            provider = "provider_5",
            baseURL = "https://www.example_5.com/",
            rawImage = "raw_image_data_5",
            null
        )

        // Shares its productName with unsweetenedAppleSlices but has its own sku, so skus stay
        // distinct across the list: WC_100, WC_101 and WC_103 to WC_106.
        val hugePiePack = ProductDTO(
            productName = "Koo Unsweetened Pie Apple Slices 385g",
            image = imageHugePiePack,
            displayPrice = 12.99f,
            sku = "WC_105",
            isPurchasable = true,
            maxQuantity = 3,
            stockCount = 3
        )

        val imageMamasPies = ImageDTO(
            path = "image_6.jpg",
            provider = "provider_6",
            baseURL = "https://www.example_6.com/",
            rawImage = "raw_image_data_6",
            null
        )

        // The only product with isPurchasable false, though it still reports stock of 3.
        val mamasPies = ProductDTO(
            productName = "Mamas Pies Chicken and Mushroom Pie 6s",
            image = imageMamasPies,
            displayPrice = 41.99f,
            sku = "WC_106",
            isPurchasable = false,
            maxQuantity = 3,
            stockCount = 3
        )

        val productList = listOf(
            pepperSteakPie,
            appleSlices,
            chocolatePie,
            unsweetenedAppleSlices,
            hugePiePack,
            mamasPies
        )

        // Keys are skus taken from productList. WC_100 maps to 3, equal to that product's
        // maxQuantity of 3. WC_104 maps to 2, one under its maximum.
        val wishlist = mapOf(
            "WC_100" to 3,
            "WC_104" to 2
        )

        GrocerySearchScreen(
            state = SearchResultState(
                viewType = SearchResponseDTO.ViewType.MATCHING_SEARCH_RESULT.type,
                products = productList
            ),
            wishlist = wishlist,
            event = handleProductResultsEvent
        )
    }

    @Composable
    private fun noResultsContent() {
        GrocerySearchScreen(
            state = SearchResultState(
                viewType = SearchResponseDTO.ViewType.NO_SEARCH_RESULT.type,
                query = "pie"
            ),
            event = handleNoResultsEvent
        )
    }

    @Composable
    private fun errorContent() {
        // No viewType or query is given here, so both take whatever defaults SearchResultState
        // declares.
        GrocerySearchScreen(
            state = SearchResultState(
                errorTitle = "Oops",
                errorMessage = "Something went wrong"
            ),
            event = handleErrorEvent
        )
    }

    /**
     * These handlers sit below the lambdas that use them, yet a lambda reads its handler only when
     * it runs. By then the object's initializer has finished, so the handler is set. Reading one
     * directly in an earlier property initializer would see it before assignment.
     */
    private val handleLoadingEvent: (SearchAction) -> Unit = {
    }

    private val handleSearchingEvent: (SearchAction) -> Unit = {
    }

    private val handleAislesEvent: (SearchAction) -> Unit = {
    }

    private val handleProductResultsEvent: (SearchAction) -> Unit = {
    }

    private val handleNoResultsEvent: (SearchAction) -> Unit = {
    }

    private val handleErrorEvent: (SearchAction) -> Unit = {
    }
}
