/*
 * Provides four Compose text inputs that share one look: 14 dp rounded shapes, theme colors from
 * LocalAppColors, AppTextStyles fonts, and hidden or recolored Material indicators.
 * outlinedTextField wraps a Material3 TextField and runs every edit through an uppercase, regex,
 * length and pattern pipeline before passing the result on, while a mask or pattern visual
 * transformation reshapes only what is drawn. The two search fields and singleLineTextField build
 * on BasicTextField inside a Material decoration box, share one MutableInteractionSource between
 * field and decoration so focus drives borders and colors, and report focus through onFocusChange.
 * The caller owns the text in every field: value comes in as a parameter, and an edit shows only
 * once the caller feeds it back after onValueChange.
 */
package app.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.inputmask.MaskVisualTransformation
import app.inputmask.PatternMatcher
import app.inputmask.PatternVisualTransformation
import app.inputmask.PlaceholderVisualTransformation
import theme2.AppTextStyles
import theme2.LocalAppColors
import config2.dpToSp

/**
 * Each edit is uppercased when allCaps is set, then reduced to characters accepted by inputFilter,
 * then capped in length, then checked against the pattern. Only a result that differs from value
 * reaches onValueChange, so a rejected edit leaves the field showing the old value.
 */
@Composable
fun outlinedTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    singleLine: Boolean = true,
    requestFocus: Boolean = false,
    mask: String? = null,
    maxLength: Int? = null,
    allCaps: Boolean = false,
    inputFilter: String? = null,
    pattern: String? = null,
    enabled: Boolean = true,
    // Shown under the field when not blank.
    helperText: String? = null
) {
    // Passed to the TextField below so isFocused reflects the field's real focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val focusRequester = remember { FocusRequester() }
    // The label shrinks to 12 dp when the field is focused or holds text, and grows back to 16 dp
    // only when it is both unfocused and empty. The animated Dp is converted with dpToSp where the
    // label is drawn.
    val labelTextSize by animateDpAsState(
        targetValue = if (isFocused || value.isNotEmpty()) 12.dp else 16.dp
    )

    if (requestFocus) {
        // Keyed on Unit, so focus is requested once when requestFocus first composes as true, not
        // on every recomposition. It runs again only if requestFocus turns false and then true,
        // because the effect leaves and re-enters composition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

    // A blank pattern counts as absent for the length limit and the first pattern check.
    val activePattern = pattern?.takeIf { it.isNotBlank() }

    // With both pattern and mask, PlaceholderVisualTransformation is used; pattern alone gives
    // PatternVisualTransformation; mask alone gives MaskVisualTransformation; otherwise the text
    // is shown as typed. A visual transformation changes only what is drawn, so value stays the
    // raw text.
    val visualTransformation = when {
        !pattern.isNullOrBlank() && !mask.isNullOrBlank() ->
            PlaceholderVisualTransformation(
                pattern = pattern,
                placeholderMask = mask,
                textColor = LocalAppColors.current.onBackground,
                placeholderColor = LocalAppColors.current.placeholder
            )
        !pattern.isNullOrBlank() ->
            PatternVisualTransformation(pattern = pattern)
        !mask.isNullOrBlank() -> MaskVisualTransformation(
            mask = mask,
            textColor = LocalAppColors.current.onBackground,
            placeholderColor = LocalAppColors.current.placeholder
        )
        else -> VisualTransformation.None
    }

    // runCatching turns an invalid expression into null, so a bad inputFilter disables filtering
    // instead of throwing during composition. Keyed on inputFilter, so the regex is compiled only
    // when that string changes.
    val filteredRegex = remember(inputFilter) {
        inputFilter
            ?.takeIf { it.isNotBlank() }
            ?.let { runCatching { it.toRegex() }.getOrNull() }
    }
    // 'X' marks an input slot in the pattern.
    val patternMaxLength = remember(activePattern) {
        // Example: pattern "XX-XX" gives 4. A non-blank pattern with no X gives 0, and that still
        // takes precedence over maxLength.
        activePattern?.count { it == 'X' }
    }
    // The pattern's slot count wins, and maxLength applies only when there is no usable pattern.
    val effectiveMaxLength = patternMaxLength ?: maxLength

    // Literal characters of the pattern, not counted against the maximum length.
    val literalsToIgnore = remember(activePattern) {
        // For "XX-XX" this is the set {'-'}.
        activePattern?.toCharArray()?.filter { it != 'X' }?.toSet().orEmpty()
    }

    // value and onValueChange are among the remember keys, so the lambda is rebuilt whenever
    // either changes. Without value as a key, the final comparison would test against a stale
    // value.
    TextField(
        value = value,
        onValueChange = remember(allCaps, filteredRegex, effectiveMaxLength, literalsToIgnore, activePattern, pattern, value, onValueChange) {
            onChange@{ newText: String ->
                val transformedText = if (allCaps) newText.uppercase() else newText

                // The regex is matched against each character on its own as a whole string, so it
                // should describe a single character. For example, "[0-9]" turns "a1b2" into "12".
                // With no filter, the text passes through unchanged.
                val filteredText = filteredRegex?.let { regex ->
                    transformedText.filter { char -> regex.matches(char.toString()) }
                } ?: transformedText

                val truncated = if (effectiveMaxLength != null && filteredText.length > effectiveMaxLength) {
                    // Literals are stripped so that only slot characters are counted against the
                    // limit.
                    val withoutSpecialChars = if (literalsToIgnore.isNotEmpty()) {
                        filteredText.filterNot { char -> char in literalsToIgnore }
                    } else {
                        filteredText
                    }
                    // Trace with pattern "XX-XX" and limit 4: "12-34" strips to "1234", length 4,
                    // so the original "12-34" is kept with its hyphen. "12-345" strips to "12345",
                    // length 5, so the result is "1234", the first four characters with the
                    // literals removed.
                    if (withoutSpecialChars.length > effectiveMaxLength) {
                        withoutSpecialChars.take(effectiveMaxLength)
                    } else {
                        filteredText
                    }
                } else {
                    filteredText
                }

                // Both pattern checks run on filteredText, not on the truncated text. Any failure
                // discards the whole edit by returning without calling onValueChange.
                if (!activePattern.isNullOrBlank() && !PatternMatcher.matchesPattern(filteredText, activePattern)) {
                    return@onChange
                }
                // Unlike the check above, this also runs for a blank but non-null pattern. The
                // limit is the pattern's own X count.
                if (pattern != null) {
                    val maxPlaceholders = pattern.count { it == 'X' }
                    if (PatternMatcher.countFilledSlots(filteredText, pattern) > maxPlaceholders) {
                        return@onChange
                    }
                }
                // Skipping unchanged text means the caller is not notified when filtering or
                // uppercasing reproduces the current value.
                if (truncated != value) {
                    onValueChange(truncated)
                }
            }
        },
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .focusRequester(focusRequester)
            .border(2.dp, LocalAppColors.current.onBackground, RoundedCornerShape(14.dp)),
        textStyle = AppTextStyles.size15Normal.copy(color = LocalAppColors.current.onBackground),
        label = {
            Text(
                text = label,
                color = LocalAppColors.current.secondary,
                style = AppTextStyles.size15Medium.copy(fontSize = dpToSp(labelTextSize))
            )
        },
        enabled = enabled,
        supportingText = if (helperText.isNullOrBlank()) null else {
            { Text(text = helperText, color = LocalAppColors.current.secondary, style = AppTextStyles.size12Medium) }
        },
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(
            capitalization = if (allCaps) KeyboardCapitalization.Characters else KeyboardCapitalization.None,
            keyboardType = KeyboardType.Ascii
        ),
        singleLine = singleLine,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(14.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = LocalAppColors.current.onBackground,
            unfocusedTextColor = LocalAppColors.current.onBackground,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = LocalAppColors.current.primary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
            focusedLabelColor = LocalAppColors.current.secondary,
            unfocusedLabelColor = LocalAppColors.current.secondary
        ),
    )
}

/**
 * Builds a compact 40 dp search box with a leading search icon, a clear button shown while value
 * has non-blank text, and the label drawn as a ScalingTextView placeholder inside the decoration
 * box. The container is surface when focused and surfaceVariant otherwise, and a 2 dp onBackground
 * border appears only while focused.
 */
@Composable
fun searchTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onFocusChange: (Boolean) -> Unit = {}
) {
    var isFocused by remember { mutableStateOf(false) }
    // The same instance goes to BasicTextField, the decoration box and the container, so focus
    // from the field drives the container colors and border.
    val interactionSource = remember { MutableInteractionSource() }
    // The unfocused border is transparent and, with the 0 dp unfocused thickness set in the
    // container, has no visible width.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = LocalAppColors.current.surface,
        unfocusedContainerColor = LocalAppColors.current.surfaceVariant,
        disabledContainerColor = Color.Transparent,
        cursorColor = LocalAppColors.current.cursor,
        focusedBorderColor = LocalAppColors.current.onBackground,
        unfocusedBorderColor = Color.Transparent
    )

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .height(40.dp)
            .onFocusChanged { focusState ->
                isFocused = focusState.isFocused
                // Reports every focus change to the caller; isFocused holds the same value.
                onFocusChange(isFocused)
            },
        textStyle = AppTextStyles.size17MediumNumeric.copy(color = LocalAppColors.current.onBackground),
        keyboardOptions = KeyboardOptions.Default.copy(capitalization = KeyboardCapitalization.None),
        singleLine = true,
        maxLines = 1,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(LocalAppColors.current.primary),
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                label = {},
                placeholder = {
                    ScalingTextView(
                        text = label,
                        textStyle = AppTextStyles.size17MediumNumeric,
                        color = LocalAppColors.current.secondary
                    )
                },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = {
                    if (value.isNotBlank()) {
                        // onClear does not change value here. The caller must clear value for this
                        // button to disappear, because it shows only while value is not blank.
                        IconButton(onClick = { onClear() }) {
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    }
                },
                colors = colors,
                contentPadding = PaddingValues(0.dp),
                container = {
                    OutlinedTextFieldDefaults.Container(
                        enabled = true,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = RoundedCornerShape(14.dp),
                        focusedBorderThickness = 2.dp,
                        unfocusedBorderThickness = 0.dp
                    )
                }
            )
        }
    )
}

/**
 * Works like searchTextField, but the unfocused border color and width are set by the caller, the
 * IME Done key runs onSearch, and the label is drawn by hand over the decoration box rather than
 * through its placeholder slot. With the defaults of transparent and 0 dp, there is no border
 * while unfocused.
 */
@Composable
fun globalSearchTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 0.dp,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onSearch: KeyboardActionScope.() -> Unit = {},
    onFocusChange: (Boolean) -> Unit = {}
) {
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // The focused border is always onBackground at 2 dp, while borderColor and borderWidth apply
    // only while unfocused.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = LocalAppColors.current.surface,
        unfocusedContainerColor = LocalAppColors.current.surfaceVariant,
        disabledContainerColor = Color.Transparent,
        cursorColor = LocalAppColors.current.cursor,
        focusedBorderColor = LocalAppColors.current.onBackground,
        unfocusedBorderColor = borderColor
    )

    // The keyboard shows a Done key, and pressing it calls onSearch with KeyboardActionScope as
    // receiver; the default onSearch does nothing.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .height(40.dp)
            .onFocusChanged { focusState ->
                isFocused = focusState.isFocused
                onFocusChange(isFocused)
            },
        enabled = true,
        singleLine = true,
        textStyle = AppTextStyles.size17MediumNumeric.copy(color = LocalAppColors.current.onBackground),
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.None,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = onSearch),
        maxLines = 1,
        interactionSource = interactionSource,
        cursorBrush = androidx.compose.ui.graphics.SolidColor(LocalAppColors.current.primary),
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                label = {},
                placeholder = {},
                leadingIcon = {
                    Icon(Icons.Default.Search, contentDescription = null)
                },
                trailingIcon = {
                    if (value.isNotBlank()) {
                        IconButton(onClick = { onClear() }) {
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    }
                },
                colors = colors,
                contentPadding = PaddingValues(0.dp),
                container = {
                    OutlinedTextFieldDefaults.Container(
                        enabled = true,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = RoundedCornerShape(14.dp),
                        focusedBorderThickness = 2.dp,
                        unfocusedBorderThickness = borderWidth
                    )
                }
            )
            if (value.isBlank()) {
                // The placeholder is drawn here, over the decoration box and its filled
                // container, because the placeholder slot above is left empty. The 48 dp start
                // padding places it beside the leading icon. It shows only while value is blank,
                // so whitespace counts as empty.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Unlike the ScalingTextView placeholder in searchTextField, this is a plain
                    // single-line Text with a fixed style.
                    Text(
                        text = label,
                        modifier = Modifier.padding(start = 48.dp),
                        color = LocalAppColors.current.secondary,
                        maxLines = 1,
                        style = AppTextStyles.size17MediumNumeric
                    )
                }
            }
        }
    )
}

/**
 * Builds an underlined single-line text or password field: a BasicTextField inside a filled
 * TextFieldDefaults.DecorationBox whose indicator line uses focusedBorderColor when focused and
 * the surface color otherwise. Password mode masks the text, switches to a password keyboard and
 * turns off capitalization, while other text gets word capitalization. Autocorrect is off in both
 * modes. Start content padding is 0 dp, so text and label sit flush with the left edge.
 * focusedLabelColor defaults to labelColor, so the label keeps one color unless both are given.
 */
@Composable
fun singleLineTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    labelColor: Color = LocalAppColors.current.textSecondary,
    textColor: Color = LocalAppColors.current.onBackground,
    useLabelText: Boolean = false,
    containerColor: Color = Color.Transparent,
    focusedBorderColor: Color = LocalAppColors.current.primary,
    focusedLabelColor: Color = labelColor,
    topPaddingIncluded: Boolean = false,
    isPassword: Boolean = false,
    onValueChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit = {}
) {
    // Set from onFocusChanged; it drives the label's style and color on the next recomposition.
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // The decoration box below repeats the same password-or-none transformation and uses it to
    // judge whether the field shows any text, so the two choices must stay the same.
    BasicTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        // topPaddingIncluded sets the field 8 dp lower, level with a button beside it.
        modifier = modifier
            .padding(top = if (topPaddingIncluded) 8.dp else 0.dp)
            .background(Color.Transparent)
            .onFocusChanged { focusState ->
                isFocused = focusState.isFocused
                onFocusChange(isFocused)
            },
        singleLine = true,
        textStyle = AppTextStyles.size15Normal.copy(color = textColor),
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = if (isPassword) KeyboardCapitalization.None else KeyboardCapitalization.Words,
            autoCorrectEnabled = false,
            keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text
        ),
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        maxLines = 1,
        interactionSource = interactionSource,
        cursorBrush = androidx.compose.ui.graphics.SolidColor(LocalAppColors.current.primary),
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
                interactionSource = interactionSource,
                label = {
                    val labelStyle = if (isFocused) {
                        // The focused label uses 11 sp, medium weight, in the app font family.
                        TextStyle(
                            fontFamily = AppTextStyles.fontFamily,
                            fontWeight = FontWeight.Medium,
                            fontSize = 11.sp
                        )
                    } else {
                        // The unfocused label matches the 15 sp normal style of the input text.
                        AppTextStyles.size15Normal
                    }
                    if (useLabelText) {
                        // LabelText receives no color here, so focusedLabelColor and labelColor
                        // apply only to the Text branch.
                        LabelText(
                            text = label,
                            maxLines = 1,
                            style = labelStyle,
                            textAlign = TextAlign.Start
                        )
                    } else {
                        // The color follows focus: focusedLabelColor while focused, labelColor
                        // otherwise.
                        Text(
                            text = label,
                            color = if (isFocused) focusedLabelColor else labelColor,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            style = labelStyle
                        )
                    }
                },
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = containerColor,
                    unfocusedContainerColor = containerColor,
                    disabledContainerColor = containerColor,
                    cursorColor = LocalAppColors.current.primary,
                    focusedIndicatorColor = focusedBorderColor,
                    unfocusedIndicatorColor = LocalAppColors.current.surface
                ),
                contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                    start = 0.dp
                )
            )
        }
    )
}
