/*
 * Supplies ready-made composable lambdas for a swim lane: a bordered "see all" button row, a title
 * section and a per-product cell. The title section reads loading products from the shared
 * GroceryRepository instance and hands them to swimLane with itemLambda as the product view.
 */
package ui.swimlane

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.R
import com.galvevo.food.core.repositories.GroceryRepository
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Wraps buttonContent so it can fill a RowScope composable slot.
 */
val buttonLambda: @Composable RowScope.() -> Unit = { buttonContent() }
val titleLambda: @Composable () -> Unit = { titleContent() }
/**
 * Ignores the Int and Boolean arguments and prints the product through its string form in a
 * 60dp-wide cell.
 */
val itemLambda: @Composable (
    ProductDTO,
    Int,
    Boolean,
) -> Unit = { item, _, _ ->
    Text(
        text = "Item: $item",
        modifier = Modifier
            .width(60.dp)
    )
}

@Composable
private fun titleContent() {
    // Called without remember, so this runs again on every recomposition of titleContent.
    val loadingProducts = GroceryRepository.instance.getLoadingProducts()

    // Passes a click handler that does nothing, so the button action has no effect here.
    swimLane("Title",
        maxItems =  15,
        products = loadingProducts,
        onButtonClick =  {},
        productView = itemLambda)
}

@Composable
private fun RowScope.buttonContent() {
    // Padding comes before border, so the rounded outline is inset 4dp from the end edge.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(end = 4.dp)
            .border(
                width = 2.dp,
                color = LocalAppColors.current.borderColor,
                shape = RoundedCornerShape(37.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            stringResource(R.string.seeAll),
            modifier = Modifier.padding(start = 8.dp),
            style = AppTextStyles.size15Bold
        )
        // A null contentDescription leaves the arrow unannounced by accessibility services.
        Icon(
            painter = painterResource(id = R.drawable.rounded_arrow_forward_ios_24),
            modifier = Modifier
                .size(18.dp),
            contentDescription = null,
            tint = LocalAppColors.current.onBackground
        )
    }
}
