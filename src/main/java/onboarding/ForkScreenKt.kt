/*
 * Builds the onboarding fork screen, where the user picks one of three categories. A lazy column
 * shows the title row from ForkScreenSingletons, then three full-width VerticalCards for
 * restaurants, groceries and shops. Each card's onClick reports its fixed CategoryType to the
 * caller's callback. The screen keeps no state of its own and leaves what happens next to the
 * caller.
 */
package onboarding

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.category.CategoryType
import theme2.LocalAppColors

/**
 * The callback gets exactly one CategoryType per card action: Restaurants, Groceries or Shops.
 */
@Composable
fun ForkScreen(onClick: (CategoryType) -> Unit) {
  // The horizontal padding of 16dp applies to every row, the title included, so the cards line up
  // with the title's edges.
  LazyColumn(
    modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
    content = {
      item(content = ForkScreenSingletons.logoTitle)

      item {
        // Only this first card uses the secondary colour and a 24dp top gap below the title. The
        // cards after it use primary and 12dp gaps.
        VerticalCard(
          modifier = Modifier
            .fillMaxWidth()
            .padding(
              top = 24.dp,
            )
            .semantics {
              // This semantics label is a fixed, untranslated string. It is set apart from the
              // contentDescription argument that is given to VerticalCard.
              contentDescription = "forkScreenRestaurant"
            },
          onClick = { onClick(CategoryType.Restaurants) },
          callToActionText = stringResource(R.string.restaurants_button),
          imageRes = R.drawable.restaurants,
          color = LocalAppColors.current.secondary,
          contentDescription = "button_restaurants",
        )
      }

      item {
        // This card matches the shops card except for its category, text, image and labels.
        VerticalCard(
          modifier = Modifier
            .fillMaxWidth()
            .padding(
              top = 12.dp,
            )
            .semantics {
              // Keep each of these labels distinct, so every card's node can be told apart.
              contentDescription = "forkScreenGroceries"
            },
          onClick = { onClick(CategoryType.Groceries) },
          callToActionText = stringResource(R.string.groceries_button),
          imageRes = R.drawable.groceries,
          color = LocalAppColors.current.primary,
          contentDescription = "button_groceries",
        )
      }

      item {
        // Only the last card adds 16dp of bottom padding, which leaves space after the end of the
        // list.
        VerticalCard(
          modifier = Modifier
            .fillMaxWidth()
            .padding(
              top = 12.dp,
              bottom = 16.dp,
            )
            .semantics {
              // This label follows the same forkScreen pattern as the other two cards.
              contentDescription = "forkScreenShops"
            },
          onClick = { onClick(CategoryType.Shops) },
          callToActionText = stringResource(R.string.shops_button),
          imageRes = R.drawable.shops,
          color = LocalAppColors.current.primary,
          contentDescription = "button_shops",
        )
      }
    },
  )
}
