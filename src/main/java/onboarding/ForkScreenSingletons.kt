/*
 * Holds the fork screen's title row as a stored composable lambda, which ForkScreen passes
 * straight to a LazyColumn item.
 */
package onboarding

import com.galvevo.food.R

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Because the lambda is a val of an object, one instance is created and then reused on every
 * composition.
 */
object ForkScreenSingletons {
  // Title shown as the first row of the fork screen list
  val logoTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
      style = AppTextStyles.size34BoldNumeric,
      text = stringResource(R.string.logo_title),
      color = LocalAppColors.current.onBackground,
      modifier = Modifier.padding(top = 40.dp),
    )
  }
}
