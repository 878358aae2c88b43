package app.menuitem

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets in this package. The sheets build on the material bottom sheet
 * dialog and add their own content and behaviour.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment()
