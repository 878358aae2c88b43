package utils

import androidx.fragment.app.Fragment

/**
 * Whether the fragment can still touch its views, show dialogs or start transactions: it is
 * attached, not being removed, and its activity is not finishing.
 */
fun isSafe(fragment: Fragment): Boolean {
    return fragment.isAdded &&
            !fragment.isDetached &&
            !fragment.isRemoving &&
            fragment.activity?.isFinishing == false
}

@JvmName("isSafeFragment") fun Fragment.isSafe(): Boolean = isSafe(this)
