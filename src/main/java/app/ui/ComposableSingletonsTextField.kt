/*
 * Holds composable lambdas used by text fields, each created once as an object property. There are
 * empty slots, search icons tinted with the secondary text colour and clear icons tinted with the
 * primary text colour. Private lambdas show singleLineTextField, searchTextField,
 * StyledActionTextField and SearchTextField with fixed hints and values and handlers that do
 * nothing.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.R
import theme2.LocalAppColors

internal object ComposableSingletonsTextField {
  /**
   * Composing this draws nothing, so any slot given it stays empty.
   */
  val lambda1: @Composable () -> Unit = {}

  /**
   * The string "search" is the content description that accessibility services read for this icon.
   */
  val lambda2: @Composable () -> Unit = {
      Icon(
          painterResource(R.drawable.search),
          "search",
          tint = LocalAppColors.current.textSecondary,
      )
  }

  /**
   * Empty slot, the same as lambda1.
   */
  val lambda3: @Composable () -> Unit = {}

  val lambda4: @Composable () -> Unit = {}

  /**
   * The clear icon uses the primary text colour, so it stands out more than the search icon.
   */
  val lambda5: @Composable () -> Unit = {
      Icon(
          painterResource(R.drawable.clear),
          "clear search",
          tint = LocalAppColors.current.textPrimary,
      )
  }

  /**
   * Same content as lambda2: the search icon with the secondary tint.
   */
  val lambda6: @Composable () -> Unit = {
      Icon(
          painterResource(R.drawable.search),
          "search",
          tint = LocalAppColors.current.textSecondary,
      )
  }

  /**
   * Same content as lambda5: the clear icon with the primary tint.
   */
  val lambda7: @Composable () -> Unit = {
      Icon(
          painterResource(R.drawable.clear),
          "clear search",
          tint = LocalAppColors.current.textPrimary,
      )
  }

  // Preview content for the text field variants
  private val lambda8: @Composable () -> Unit = {
      singleLineTextField(
          Modifier.fillMaxWidth(),
          "Enter email",
          "",
          LocalAppColors.current.textPrimary,
          LocalAppColors.current.textSecondary,
          onValueChange = {},
      )
  }

  /**
   * Differs from lambda8 only in the hint and in passing a non-empty third argument.
   */
  private val lambda9: @Composable () -> Unit = {
      singleLineTextField(
          Modifier.fillMaxWidth(),
          "Enter loyalty code",
          "user@mail.example",
          LocalAppColors.current.textPrimary,
          LocalAppColors.current.textSecondary,
          onValueChange = {},
      )
  }

  /**
   * Both callback arguments are no-op lambdas, so anything the field triggers has no effect.
   */
  private val lambda10: @Composable () -> Unit = {
      searchTextField(
          Modifier.fillMaxWidth(),
          "Enter email",
          "",
          {},
          {},
      )
  }

  private val lambda11: @Composable () -> Unit = {
      searchTextField(
          Modifier.fillMaxWidth(),
          "Enter loyalty code",
          "user@mail.example",
          {},
          {},
      )
  }

  /**
   * The third argument is empty, and neither a value change nor an action click has any effect.
   */
  private val lambda12: @Composable () -> Unit = {
      StyledActionTextField(
          Modifier.fillMaxWidth(),
          "Enter loyalty code",
          "",
          onValueChange = {},
          onActionClick = {},
      )
  }

  /**
   * Calls SearchTextField, which is a different function from the lower-case searchTextField. It
   * uses named arguments and enables the field explicitly.
   */
  private val lambda13: @Composable () -> Unit = {
      SearchTextField(
          value = "Text",
          onValueChange = {},
          hint = "Hint",
          enabled = true,
      )
  }

}
