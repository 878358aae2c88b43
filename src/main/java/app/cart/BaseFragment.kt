package app.cart

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the grocery cart sheet: a Material bottom sheet dialog fragment, so the sheet can set
 * its bottom-sheet theme and behaviour and be closed by DismissSheetReceiver.
 */
abstract class BaseFragment : BottomSheetDialogFragment()
