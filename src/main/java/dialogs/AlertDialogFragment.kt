package dialogs

/** The plain title-and-message alert dialog fragment. */
typealias AlertDialogFragment = alerts.AlertDialog
