package app.grocery.orderdetails

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base for the order detail panes that inflate one fixed layout: the layout is handed to
 * Fragment's content-layout constructor, and subclasses bind it in onViewCreated.
 */
abstract class LayoutFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
