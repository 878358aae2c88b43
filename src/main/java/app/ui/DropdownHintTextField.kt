/*
 * Wraps a single-line text field with a suggestion menu that opens while the field has focus.
 * Typed text and picked suggestions both go into the local text state and are then reported
 * through onValueChanged. A new initialValue from the caller overwrites whatever was typed.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.PopupProperties
import theme2.LocalAppColors

@Composable
fun DropdownHintTextField(
    modifier: Modifier,
    label: String,
    initialValue: String,
    suggestions: List<String>,
    onValueChanged: (String) -> Unit,
) {
    // remember keeps only the first initialValue, so the effect below is what picks up later
    // values.
    var text by remember { mutableStateOf(initialValue) }
    var expanded by remember { mutableStateOf(false) }

    // Runs on first composition and again each time initialValue changes, so a new value from the
    // parent replaces text the user has edited.
    LaunchedEffect(initialValue) {
        text = initialValue
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        singleLineTextField(
            modifier = modifier,
            label = label,
            value = text,
            containerColor = LocalAppColors.current.outline,
            focusedBorderColor = LocalAppColors.current.outline,
            isPassword = false,
            onValueChange = {
                text = it
                onValueChanged(text)
            },
            onFocusChange = {
                expanded = it
            }
        )

        // A non-focusable popup leaves focus with the text field, so typing can go on while the
        // menu is open.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            properties = PopupProperties(focusable = false)
        ) {
            // Every suggestion is listed unfiltered and in list order, whatever has been typed.
            // Choosing one sets the text, closes the menu and reports the value.
            suggestions.forEach { suggestion ->
                DropdownMenuItem(
                    text = {
                        Text(suggestion)
                    },
                    onClick = {
                        text = suggestion
                        expanded = false
                        onValueChanged(text)
                    }
                )
            }
        }
    }
}
