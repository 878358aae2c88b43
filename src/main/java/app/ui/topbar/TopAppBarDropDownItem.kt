/*
 * Immutable dropdown entry that pairs a title and a checked flag with a payload of any type.
 */
package app.ui.topbar

data class TopAppBarDropDownItem<out T>(
    val dropDownTitle: String,
    val isChecked: Boolean ,
    val dropDownData: T
)
