/*
 * Alert dialog's visibility, title and message; hidden unless visible is set.
 */
package alertdialog

data class AlertDialogState(
    val visible: Boolean = false,
    val title: String = "",
    val message: String = ""
)
