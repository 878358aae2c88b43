package menu.search

import androidx.fragment.app.DialogFragment

/**
 * Base of the full-screen dialogs in this package. Each subclass supplies its own theme and view.
 */
abstract class BaseDialogFragment : DialogFragment()
