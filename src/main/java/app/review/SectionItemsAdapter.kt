package app.review

import androidx.fragment.app.DialogFragment

/**
 * Base of AddressSheet: the dialog fragment that Hilt injects (AddressSheet is an
 * AndroidEntryPoint).
 */
abstract class SectionItemsAdapter : DialogFragment()
