/*
 * Renders a floating, pill-shaped cart button that follows a view model's cart state and opens a
 * cross-sell bottom sheet when tapped. FloatingCartButton collects the view model's state flow
 * with lifecycle awareness. It passes that state and the current cart response to cartButtonUI,
 * which draws either a disabled loading variant or an enabled summary showing the restaurant logo,
 * subtotal and item count; in any other case it draws nothing. Both variants use cartButton for
 * the shaped container and cartLogo for the round logo. A tap asks the view model for cross-sell
 * suggestions, and its callback creates or refreshes one remembered sheet, which it shows only
 * when the parent fragment is ready.
 */
package dalrolix

import coil.request.ImageRequest
import app.ui2.isFragmentReady
import app.ui3.CrossSellBottomSheet
import app.viewmodel.CartCrossSellViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import loader.BlockLoaderSingleLine
import theme2.AppColorPalette
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils
import uistate.CartButtonUIState

// Logo Circle Composable
@Composable
private fun cartLogo(logoUrl: String?) {
    // The 1dp border plus 1dp padding on a 44dp box leave 44 - 2 × 1 = 42dp inside, which matches
    // the Surface size below, so the logo sits exactly within the ring.
    Box(
        modifier = Modifier
            .size(44.dp) // Keep outer size for border effect
            .border(1.dp, AppColorPalette.logoColor(), shape = RoundedCornerShape(50))
            .padding(1.dp), // Padding to make room for the border
        contentAlignment = Alignment.TopStart
    ) {
        // This is a flat, fully rounded surface with no tonal or shadow elevation, so the border
        // drawn by the outer box is the only edge. The image is built with hardware bitmaps
        // disabled, crossfades in, and is clipped to the same circle.
        Surface(
            modifier = Modifier.size(42.dp), // Make the logo smaller
            shape = RoundedCornerShape(50),
            color = AppColorPalette.surfaceColor(),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp
        ) {
            // Display Logo Image
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(logoUrl)
                    .crossfade(true)
                    .allowHardware(false)
                    .placeholder(R.drawable.customer_item_bg_square)
                    .build(),
                contentDescription = "icon",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(50))
                    .background(AppColorPalette.logoColor()),
                placeholder = ComposeUtils.painterResource(R.drawable.ic_mrd_logo_dalrolix),
                contentScale = ContentScale.Fit
            )
        }
    }
}

// Cart Button Composable
@Composable
private fun cartButton(
    enabled: Boolean,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // These colours are read from the composition local when this runs, so the button follows
    // whatever palette the surrounding theme provides.
    val colors = LocalAppColors
    val primaryColor = colors.current.primary
    val surfaceColor = colors.current.onPrimary
    // The height is fixed at 56dp and the shape is a full pill. The disabled container colour is
    // set to the primary colour so the loading variant keeps the same background as the enabled
    // one.
    Button(
        onClick = {
            onClick.invoke()
        },
        modifier = Modifier.height(56.dp),
        enabled = enabled,
        shape = RoundedCornerShape(50), // Apply circular shape
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = primaryColor,
            contentColor = surfaceColor,
            disabledContainerColor = primaryColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 6.dp // Soft shadow for depth
        ),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 6.dp), // Inner padding for content
        content = content
    )
}

// Main Bottom Cart Section Composable
@Composable
fun FloatingCartButton(
    viewModel: CartCrossSellViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
    parentFragment: Fragment
) {
    // Collect the UI state
    val uiState by viewModel.getStateFlow().collectAsStateWithLifecycle()

    // Bottom sheet instance, created on first use
    var crossSellBottomSheet by remember { mutableStateOf<CrossSellBottomSheet?>(null) }

    // Floating container
    Column(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The cart response is read from the view model on each recomposition, and collecting
        // uiState is what triggers those recompositions. The trailing lambda runs only through the
        // enabled button's click.
        cartButtonUI(uiState, viewModel.getCartResponse()) {
            // The view model supplies the suggestions through this callback, and all sheet
            // handling happens inside it.
            viewModel.showCartCrossSell { crossSellSuggestions ->
                if (crossSellBottomSheet == null) {
                    // On the first tap the sheet is built from the suggestions and stored in
                    // remembered state, so later taps reuse the same instance across
                    // recompositions.
                    crossSellBottomSheet = CrossSellBottomSheet.newInstance(crossSellSuggestions)
                } else {
                    // On later taps the existing sheet receives the new suggestions instead of a
                    // second sheet being created.
                    crossSellBottomSheet!!.setCrossSellSuggestions(crossSellSuggestions)
                }
                // Show the bottom sheet
                if (parentFragment.isFragmentReady()) {
                    // The sheet is shown on the parent fragment's parent fragment manager under a
                    // fixed tag. When the fragment is not ready, the sheet is still created or
                    // updated but is not shown.
                    crossSellBottomSheet!!.show(
                        parentFragment.parentFragmentManager,
                        "restaurant_cart_cross_sell_sheet"
                    )
                }
            }
        }
    }
}

/**
 * Branches are checked in order, so loading wins even when the state is also fully validated. If
 * neither branch matches, or the cart is null or empty, nothing is emitted and the floating area
 * collapses.
 */
@Composable
private fun cartButtonUI(
    uiState: CartButtonUIState,
    cartResponse: CartResponseDTO?,
    onShowCrossSellSheet: () -> Unit
) {
    when {
        // While loading, the button is disabled and its click does nothing. It still shows the
        // restaurant logo when a cart response is already present, and a spinner takes the place
        // of the price and count.
        uiState.isLoading -> {
            // Show loading indicator
            cartButton(
                enabled = false,
                onClick = { /* No action while loading */ },
                content = {
                    // Display the restaurant icon
                    val restaurantLogo = cartResponse?.restaurant?.logo?.getResolution720()
                    cartLogo(restaurantLogo)

                    // Show loading icon
                    Column(
                        modifier = Modifier
                            .padding(start = 6.dp, end = 8.dp)
                            .width(70.dp)
                            .wrapContentHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The spinner fills 80% of the column height and is kept square by the 1:1
                        // aspect ratio. Its track is transparent, so only the moving arc is drawn.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .fillMaxHeight(0.8f)
                                .aspectRatio(1f)
                                .padding(top = 4.dp)
                                .align(Alignment.CenterHorizontally),
                            color = AppColorPalette.progressColor(),
                            strokeWidth = 3.dp,
                            trackColor = Color.Transparent
                        )
                    }
                }
            )
        }

        // This branch runs only when the state is fully validated and not loading.
        uiState.isFullyValidated() -> {
            // A null cart draws nothing. The count is the sum of quantities, not lines: items with
            // quantities 2 and 1 give 3, and a total of 0 hides the button.
            cartResponse?.let { cart ->
                // get the number of selected items from cart
                val itemCount = cart.items.sumOf { item -> item.quantity }
                // Show the button only if the cart has items
                if (itemCount != 0) {
                    // The enabled variant hands its click straight to the cross-sell callback. Its
                    // text column shows the subtotal formatted with the currency string and the
                    // item count formatted through the quantity plural resource.
                    cartButton(
                        enabled = true,
                        onClick = onShowCrossSellSheet,
                        content = {
                            // Display the restaurant icon
                            val restaurantLogo = cart.restaurant?.logo?.getResolution720()
                            cartLogo(restaurantLogo)

                            // Layout for cart details: Price on top and Items count below
                            Column(
                                modifier = Modifier.padding(start = 6.dp, end = 8.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                if (uiState.isLoading) {
                                    BlockLoaderSingleLine(running = true)
                                } else {
                                    // Display subtotal price
                                    Text(
                                        text = stringResource(
                                            R.string.currency_symbol_with_value,
                                            cart.totals.subtotal
                                        ),
                                        textAlign = TextAlign.Center,
                                        style = AppTextStyles.size15Bold
                                    )

                                    // Display item count using quantity plural
                                    Text(
                                        text = LocalResources.current.getQuantityString(
                                            R.plurals.text_person_count,
                                            itemCount,
                                            itemCount
                                        ),
                                        textAlign = TextAlign.Center,
                                        style = AppTextStyles.size12Normal
                                    )
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
