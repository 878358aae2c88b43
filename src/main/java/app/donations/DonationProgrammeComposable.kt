/*
 * Renders a donation picker: a header with title, description and an optional image, then a raised
 * card holding a wrapping row of selectable pills and a footer text. The selected id comes from
 * the caller's selectedOption when given, otherwise from internal state seeded by defaultTitle. A
 * pill tap travels up from DonationSelection through DonationProgrammeContent, which first stores
 * the new id in the internal state and then forwards the option to the caller's onOptionSelected.
 * Because the caller's selection takes precedence, a caller passing selectedOption must update it
 * in onOptionSelected for taps to show.
 */
package app.donations

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import app.layout.asyncImageWithPreview
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.pills.BasicPill

@Composable
fun DonationProgrammeComposable(
    headerTitle: String,
    headerDescription: String,
    imageUrl: String? = null,
    options: List<DonationOption2>,
    footerDescription: String,
    selectedOption: DonationOption2? = null,
    onOptionSelected: (DonationOption2) -> Unit,
) {
    // Keyed on options, so the internal choice survives recomposition but resets to the default id
    // whenever a list that is not equal to the previous one is passed in.
    var internalSelectedId by remember(options) { mutableStateOf(defaultTitle(options)) }
    // The caller's selection wins; the internal id is shown only while selectedOption is null,
    // although taps keep updating it in either case.
    val selectedId = selectedOption?.id ?: internalSelectedId
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Title and description
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the text column take all width left over after the fixed 56dp image,
            // keeping the image at the end of the row.
            Column(
                modifier =  Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = headerTitle,
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size15BoldNumeric,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = headerDescription,
                    style = AppTextStyles.size12NormalTracking,
                    color = LocalAppColors.current.secondaryText,
                )
            }
            // The image box is omitted only for a null URL; any non-null string still reserves the
            // 56dp slot.
            if (imageUrl != null) {
                // Clipping before background keeps the white fill inside the rounded corners, and
                // the border reuses the same 14dp shape so it follows that outline.
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color.White)
                        .border(0.5.dp, LocalAppColors.current.outline, RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    asyncImageWithPreview(
                        imageUrl,
                        null,
                        headerTitle,
                        Modifier.size(56.dp).clip(RoundedCornerShape(14.dp)).align(
                            Alignment.Center),
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        // Chips
        val surfaceCardcolor: Color = LocalAppColors.current.surface
        Surface(
            modifier = Modifier.wrapContentHeight().fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = surfaceCardcolor,
            border = BorderStroke(0.3.dp, LocalAppColors.current.outline),
            shadowElevation = 6.dp,
        ) {
            // The lambda writes the internal id here, since DonationProgrammeContent has no state
            // of its own.
            DonationProgrammeContent(
                options= options,
                selectedId = selectedId,
                onSelectedIdChange = { internalSelectedId = it },
                onOptionSelected = onOptionSelected,
                footerDescription = footerDescription,
            )
        }
    }

}


@Composable
private fun DonationProgrammeContent(
    options: List<DonationOption2>,
    selectedId: String,
    onSelectedIdChange: (String) -> Unit,
    onOptionSelected: (DonationOption2) -> Unit,
    footerDescription: String,
) {
    // Selection UI
    Column(modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,) {
        // The internal id is updated before the caller is notified, so both see the same option
        // for the same tap.
        DonationSelection(
            options = options,
            selectedId = selectedId,
            onOptionSelected = { option ->
                onSelectedIdChange(option.id)
                onOptionSelected(option)
            },
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = footerDescription,
            style = AppTextStyles.size12NormalTracking,
            color = LocalAppColors.current.secondaryText,
        )

    }
}

@Composable
private fun DonationSelection(
    options: List<DonationOption2>,
    selectedId: String,
    modifier: Modifier = Modifier,
    onOptionSelected: (DonationOption2) -> Unit,
) {
    // Pills wrap onto new lines when the width runs out, with 4dp between pills and 6dp between
    // lines.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically)
    ) {
        options.forEach { option ->
            val isSelected = option.id == selectedId
            BasicPill(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                text = option.label,
                textColor = LocalAppColors.current.onBackground,
                containerColor = LocalAppColors.current.background,
                textStyle = AppTextStyles.size14Normal,
                selectedTextStyle = AppTextStyles.size14Medium,
                selectedTextColor = LocalAppColors.current.surface,
                selectedContainerColor = LocalAppColors.current.onBackground,
                shape = RoundedCornerShape(50),
                checked = isSelected,
                enabled = true,
            ) {
                // Only report a change when another option is picked
                if (option.id != selectedId) {
                    // Tapping the already checked pill does nothing, so callers never receive a
                    // repeat of the current selection.
                    onOptionSelected(option)
                }
            }
        }
    }
}

/**
 * Returns an id despite the name: the first option whose isDefault is exactly true, else the first
 * option's id, else an empty string for an empty list. For options [a (isDefault null), b (true),
 * c (true)] it returns "b"; if none is flagged it returns "a".
 */
private fun defaultTitle(options: List<DonationOption2>): String {
    return options.firstOrNull { it.isDefault == true }?.id
        ?: options.firstOrNull()?.id
        ?: ""
}
