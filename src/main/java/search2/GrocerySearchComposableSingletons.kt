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
import app.state.SearchResultState
import theme2.AppTextStyles

/**
 * Builds fixed composable lambdas, each drawing GrocerySearchScreen with a hand-built
 * SearchResultState for one state: loading, aisles, searching, product results, no results or
 * error. Because they are vals on an object, each lambda is created once and the same instance is
 * reused on every composition.
 */
internal object GrocerySearchComposableSingletons {

    /**
     * The RowScope receiver lets this lambda fill a row-scoped content slot, and `this` is handed
     * on as the scope; it is the only member visible outside the object.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        textButtonContent(rowScope = this)
    }

    /**
     * Wraps loadingStateContent; the other private lambdas below follow the same pattern, one per
     * content function.
     */
    private val loadingStateLambda: @Composable () -> Unit = {
        loadingStateContent()
    }

    /**
     * Wraps aislesContent, the only state that supplies a layout.
     */
    private val aislesLambda: @Composable () -> Unit = {
        aislesContent()
    }

    /**
     * Wraps searchingContent, which keeps the loading flag but adds a search term.
     */
    private val searchingLambda: @Composable () -> Unit = {
        searchingContent()
    }

    /**
     * Wraps productResultsContent, the only state that passes a productMap.
     */
    private val productResultsLambda: @Composable () -> Unit = {
        productResultsContent()
    }

    /**
     * Wraps noResultsContent.
     */
    private val noResultsLambda: @Composable () -> Unit = {
        noResultsContent()
    }

    /**
     * Wraps errorContent, which sets only the error fields.
     */
    private val errorLambda: @Composable () -> Unit = {
        errorContent()
    }

    @Composable
    private fun textButtonContent(rowScope: RowScope) {
        Text(
            text = stringResource(R.string.all_food),
            style = AppTextStyles.size15Bold
        )
    }

    @Composable
    private fun loadingStateContent() {
        GrocerySearchScreen(
            searchResult = SearchResultState(
                loading = true,
                view = "",
                searchTerm = "",
            ),
            onEvent = handleLoadingEvent
        )
    }

    @Composable
    private fun aislesContent() {
        GrocerySearchScreen(
            searchResult = SearchResultState(
                view = SearchResponseDTO.ViewType.NO_SEARCH_TERM.type,
                layout = GroceriesLayoutDTO(
                    type = AdapterViewTypes.AISLES.type[0] ?: "aisles",
                    title = AdapterViewTypes.AISLES.type[0] ?: "aisles",
                    data = listOf(
                        AisleDTO(
                            id = 1,
                            title = "Black Friday Deals",
                            endpoint = null,
                            image = null,
                            null
                        ),
                        AisleDTO(
                            id = 2,
                            title = "Fresh Fruit",
                            endpoint = null,
                            image = null,
                            null
                        ),
                        AisleDTO(
                            id = 3,
                            title = "Fresh Veg and Salad",
                            endpoint = null,
                            image = null,
                            null
                        ),
                        AisleDTO(
                            id = 4,
                            title = "Milk Dairy and Eggs",
                            endpoint = null,
                            image = null,
                            null
                        ),
                        AisleDTO(
                            id = 5,
                            title = "Bakery",
                            endpoint = null,
                            image = null,
                            null
                        ),
                        AisleDTO(
                            id = 6,
                            title = "Deli and Party",
                            endpoint = null,
                            image = null,
                            null
                        ),
                        AisleDTO(
                            id = 7,
                            title = "Ready Meals and Desserts",
                            endpoint = null,
                            image = null,
                            null
                        ),
                        AisleDTO(
                            id = 8,
                            title = "Meat, Poultry and Fish",
                            endpoint = null,
                            image = null,
                            null
                        )
                    )
                )
            ),
            onEvent = handleAislesEvent
        )
    }

    @Composable
    private fun searchingContent() {
        GrocerySearchScreen(
            searchResult = SearchResultState(
                loading = true,
                view = "",
                searchTerm = "pie"
            ),
            onEvent = handleSearchingEvent
        )
    }

    @Composable
    private fun productResultsContent() {

        // The final positional ImageDTO argument is null; the same holds for every image below.
        val imagePepperSteakPie = ImageDTO(
            filename = "image_1.jpg",
            provider = "provider_1",
            baseURL = "https://www.example_1.com/",
            rawImage = "raw_image_data_1",
            null
        )
        // Sets both priceNow and priceWas, giving a current price of 24.87 against an earlier
        // 30.99.
        val pepperSteakPie = ProductDTO(
            label = "Acme Pepper Steak Pie",
            image = imagePepperSteakPie,
            priceNow = 24.87f,
            priceWas = 30.99f,
            catalogueKey = "WC_100",
            inStock = true,
            maxOrderQuantity = 3
        )

        val imageAppleSlices = ImageDTO(
            filename = "image_2.jpg",
            provider = "provider_2",
            baseURL = "https://www.example_2.com/",
            rawImage = "raw_image_data_2",
            null
        )
        // Carries a primary lifestyle endorsement of "Kosher" and an empty secondary list.
        val appleSlices = ProductDTO(
            label = "Acme Pie Apple Segments 385g",
            image = imageAppleSlices,
            priceNow = 14.99f,
            priceWas = 20.00f,
            catalogueKey = "WC_101",
            inStock = true,
            maxOrderQuantity = 3,
            lifeStyleEndorsements = LifeStyleEndorsementsDTO(
                primary = listOf("Kosher"),
                secondary = listOf()
            )
        )

        val imageChocolatePie = ImageDTO(
            filename = "image_3.jpg",
            provider = "provider_3",
            baseURL = "https://www.example_3.com/",
            rawImage = "raw_image_data_3",
            null
        )
        // Leaves priceWas at its constructor default, so only a current price of 20.99 is set, and
        // adds a "Halaal" primary endorsement.
        val chocolatePie = ProductDTO(
            label = "Ola Chocolate Pie 70ml",
            image = imageChocolatePie,
            priceNow = 20.99f,
            catalogueKey = "WC_103",
            inStock = true,
            maxOrderQuantity = 3,
            lifeStyleEndorsements = LifeStyleEndorsementsDTO(
                primary = listOf("Halaal"),
                secondary = listOf()
            )
        )

        val imageUnsweetenedAppleSlices = ImageDTO(
            filename = "image_4.jpg",
            provider = "provider_4",
            baseURL = "https://www.example_4.com/",
            rawImage = "raw_image_data_4",
            null
        )

        // Has no priceWas and no endorsements; its key WC_104 appears in the quantity map below.
        val unsweetenedAppleSlices = ProductDTO(
            label = "Koo Unsweetened Pie Apple Slices 385g",
            image = imageUnsweetenedAppleSlices,
            priceNow = 12.99f,
            catalogueKey = "WC_104",
            inStock = true,
            maxOrderQuantity = 3
        )

        val imageHugePiePack = ImageDTO(
            filename = "image_5.jpg",
            provider = "provider_5",
            baseURL = "https://www.example_5.com/",
            rawImage = "raw_image_data_5",
            null
        )

        // Has the same label and price as unsweetenedAppleSlices but a different catalogue key,
        // WC_105, so the two entries differ only by key and image.
        val hugePiePack = ProductDTO(
            label = "Koo Unsweetened Pie Apple Slices 385g",
            image = imageHugePiePack,
            priceNow = 12.99f,
            catalogueKey = "WC_105",
            inStock = true,
            maxOrderQuantity = 3
        )

        val imageMamasPies = ImageDTO(
            filename = "image_6.jpg",
            provider = "provider_6",
            baseURL = "https://www.example_6.com/",
            rawImage = "raw_image_data_6",
            null
        )

        // Is the only product here with inStock set to false.
        val mamasPies = ProductDTO(
            label = "Mamas Pies Chicken and Mushroom Pie 6s",
            image = imageMamasPies,
            priceNow = 41.99f,
            catalogueKey = "WC_106",
            inStock = false,
            maxOrderQuantity = 3
        )

        // The list order is the order in which the products reach SearchResultState.
        val productList = listOf(
            pepperSteakPie,
            appleSlices,
            chocolatePie,
            unsweetenedAppleSlices,
            hugePiePack,
            mamasPies
        )

        // Maps a catalogueKey to a quantity. WC_100 maps to 3, which equals pepperSteakPie's
        // maxOrderQuantity of 3. WC_104 maps to 2, one below its limit of 3. The other four keys
        // have no entry.
        val wishlist = mapOf(
            "WC_100" to 3,
            "WC_104" to 2
        )

        // Passes the list as products and the map as productMap; no other state here passes
        // productMap.
        GrocerySearchScreen(
            searchResult = SearchResultState(
                view = SearchResponseDTO.ViewType.MATCHING_SEARCH_RESULT.type,
                products = productList
            ),
            productMap = wishlist,
            onEvent = handleProductResultsEvent
        )
    }

    @Composable
    private fun noResultsContent() {
        GrocerySearchScreen(
            searchResult = SearchResultState(
                view = SearchResponseDTO.ViewType.NO_SEARCH_RESULT.type,
                searchTerm = "pie"
            ),
            onEvent = handleNoResultsEvent
        )
    }

    @Composable
    private fun errorContent() {
        GrocerySearchScreen(
            searchResult = SearchResultState(
                errorTitle = "Oops",
                errorMessage = "Something went wrong"
            ),
            onEvent = handleErrorEvent
        )
    }

    /**
     * Every handler from here down has an empty body, so any SearchEvent raised in these states is
     * dropped with no effect.
     */
    private val handleLoadingEvent: (SearchEvent) -> Unit = {
    }

    /**
     * Receives events from the searching state and ignores them.
     */
    private val handleSearchingEvent: (SearchEvent) -> Unit = {
    }

    /**
     * Receives events from the aisles state, such as aisle taps, and ignores them.
     */
    private val handleAislesEvent: (SearchEvent) -> Unit = {
    }

    /**
     * Receives events from the product results state and ignores them, so nothing changes the
     * quantity map.
     */
    private val handleProductResultsEvent: (SearchEvent) -> Unit = {
    }

    /**
     * Receives events from the no-results state and ignores them.
     */
    private val handleNoResultsEvent: (SearchEvent) -> Unit = {
    }

    /**
     * Receives events from the error state and ignores them.
     */
    private val handleErrorEvent: (SearchEvent) -> Unit = {
    }
}
