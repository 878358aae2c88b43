/*
 * Draws a search header on the surface color: a back control, then either a loading indicator or a
 * text field, with a filter group and a divider below. Every piece of state is owned by the
 * caller, which passes in the text, the filter and the focus requester and gets edits back through
 * the callbacks. While loading, the text field and filter group are left out of composition, so
 * the focus requester is attached to nothing until loading ends.
 */
package app.search.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.search.state.SearchFilter
import app.ui.BackIconOverlay
import app.ui.LoadingIndicator
import app.ui.globalSearchTextField
import theme2.LocalAppColors

@Composable
fun RestaurantAndShopSearchBarView(
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester,
    isLoading: Boolean = false,
    text: String,
    @StringRes placeholderRes: Int,
    filterUIState: SearchFilter,
    onClear: () -> Unit,
    onValueChange: (String) -> Unit,
    onFilterChange: (SearchFilter) -> Unit,
    onBack: () -> Unit = {}
) {
    // Read here during composition because the onSearch lambda runs later, outside composition,
    // where composition locals can't be read.
    val localFocus = LocalFocusManager.current

    // The caller's modifier is chained after background and fillMaxWidth, so any padding it adds
    // falls inside the painted surface.
    Box(
        modifier = Modifier
            .background(LocalAppColors.current.surface)
            .fillMaxWidth()
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The back control is shown in both states; it gets 16dp bottom padding only while
                // loading and none otherwise.
                BackIconOverlay(
                    modifier = Modifier.padding(
                        start = 10.dp,
                        bottom = if (isLoading) 16.dp else 0.dp
                    ),
                    onClick = onBack
                )

                if (isLoading) LoadingIndicator(label = "")

                if (!isLoading) {
                    // weight(1f) gives the field all row width left after the back icon, and the
                    // focusRequester link lets the caller move focus into it.
                    globalSearchTextField(
                        Modifier
                            .padding(start = 8.dp, end = 16.dp)
                            .weight(1f)
                            .focusable()
                            .focusRequester(focusRequester),
                        label = stringResource(placeholderRes),
                        value = text,
                        borderColor = LocalAppColors.current.onBackground,
                        borderWidth = 2.dp,
                        onValueChange = onValueChange,
                        onClear = onClear,
                        // Drop focus and hide the keyboard when the IME action fires
                        onSearch = {
                            focusRequester.freeFocus()
                            localFocus.clearFocus(true)
                        }
                    )
                }
            }

            // Filters are hidden together with the text field while loading, so filter changes
            // can't be made in that state.
            if (!isLoading) SearchFilterGroup(
                Modifier.padding(start = 10.dp, top = 8.dp),
                filterUIState,
                onFilterChange,
            )

            // The divider is drawn in both states and closes the header.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.divider
            )
        }
    }
}
