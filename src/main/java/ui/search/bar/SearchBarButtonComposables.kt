/*
 * Supplies composable pieces for the search bar button. One lambda renders a single hint string
 * and is meant for an AnimatedContent scope, which passes in the current text. A private
 * empty-state lambda shows a search bar button filled with fixed suggestion hints and ignores its
 * events.
 */
package ui.search.bar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.search.event2.SearchSuggestionEvent
import app.search.state.GlobalSearchButtonUIState
import theme2.AppTextStyles
import theme2.LocalAppColors

object SearchBarButtonComposables {
    private val emptyStateLambda: @Composable () -> Unit = {
        SearchSuggestions()
    }

    /**
     * Centres the text vertically and aligns it to the start in a full-size column. It keeps the
     * text on one line with an ellipsis, and "tnum" selects tabular figures so all digits take
     * equal width.
     */
    val animatedTextLambda: @Composable AnimatedContentScope.(String) -> Unit =
    { text: String ->
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            val colors = LocalAppColors.current
            Text(
                text = text,
                color = colors.hintText,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = AppTextStyles.size15Medium.copy(
                    fontFeatureSettings = "tnum",
                ),
            )

        }
    }

    @Composable
    private fun SearchSuggestions() {
        // Builds the state from three fixed hints and nothing else.
        val suggestions = GlobalSearchButtonUIState(
            hints = listOf(
                "Try \u201CWeekend snacks\u201D",
                "Try \u201CKids birthday\u201D",
                "Try \u201CComfort food\u201D"
            ))

        // Passing ignoreSuggestion means any event the button raises is dropped.
        SearchBarButtonView(state = suggestions, onEvent =  ::ignoreSuggestion )
    }

    // Events are ignored here
    private fun ignoreSuggestion(event: SearchSuggestionEvent) {
    }
}
