/*
 * Fragment extensions that post work only while the fragment can still handle it, pad views for
 * the navigation bar, and open the restaurant screen with shared-element and elevation
 * transitions. isFragmentReady is the shared gate: the posting helpers, restaurant navigation and
 * safeNavigate all check it and drop the work when it fails. The shorter navigateWithTransition
 * delegates to the full one, which builds the argument bundle and hands it to LandingNavigator.
 */
package app.ui2

import com.galvevo.food.R

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import app.model2.SearchCategory
import app.navigation.LandingNavigator
import com.google.android.material.transition.MaterialElevationScale

// ===== Fragment extensions =====
fun Fragment.postDelayedIfAdded(delayMillis: Long, callback: () -> Unit) {
    // Readiness is checked when the callback runs, not when it is posted, so a fragment detached
    // during the delay skips it.
    Handler(Looper.getMainLooper()).postDelayed({
        if (isFragmentReady()) {
            callback()
        }
    }, delayMillis)
}

fun Fragment.postIfAdded(callback: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (isFragmentReady()) {
            callback()
        }
    }
}

fun Fragment.applyNavigationBarInsets(view: View) {
    // Only the bottom padding changes, to the nav bar inset, and the insets are returned
    // unconsumed so children still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val navBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(
            v.paddingLeft,
            v.paddingTop,
            v.paddingRight,
            navBarInset.bottom
        )
        insets
    }
}

val Fragment.isViewTopmost: Boolean
    get() {
        // 1. Fragment must be visible and have a view
        if (!isVisible || view == null) return false

        // 2. The fragment's root view must be the last child of its parent
        val parent = view?.parent as? ViewGroup ?: return false
        // The last child is drawn on top, so being last means no sibling covers this view.
        val topChild = parent.getChildAt(parent.childCount - 1)
        return view == topChild
    }

fun Fragment.isFragmentReady(): Boolean {
    // Navigation after state is saved or after the manager is destroyed can throw, so both are
    // ruled out along with a missing view or context.
    return view != null && isAdded &&
            !parentFragmentManager.isStateSaved &&
            !parentFragmentManager.isDestroyed &&
            context != null
}

fun Fragment.navigateWithTransition(
    view: View?,
    restaurantId: Int,
    source: String,
    itemId: String?,
    useSearch: Boolean,
    itemIndex: Int?,
    searchTerm: String?,
    vertical : SearchCategory = SearchCategory.RETAIL,
    extraOptions: Bundle?,
    bannerUuid: String? = null
) {
    // Shared-element extras are only built when the view has a transition name; otherwise
    // navigation runs without them.
    val extras = view?.takeIf { it.transitionName != null }?.let {
        FragmentNavigatorExtras(
            it to resources.getString(R.string.restaurant_logo_shared_element)
        )
    }

    // The vertical travels as its ordinal, so reordering SearchCategory changes what the receiver
    // reads.
    val args = bundleOf(
        "restaurant_id" to restaurantId,
        "key_vertical" to vertical.ordinal,
        "source" to source,
        "search_term" to searchTerm,
        "item_index" to itemIndex,
        "item_id" to itemId,
        "use_search" to useSearch,
        "banner_uuid" to bannerUuid
    ).apply {
        // Added last, so extraOptions override any key set above.
        extraOptions?.let { putAll(it) }
    }

    // Transitions are set even when the readiness check below then skips navigation.
    exitTransition = MaterialElevationScale(/* growing = */ false).apply {
        duration = resources.getInteger(R.integer.expressionexp).toLong()
    }
    reenterTransition = MaterialElevationScale(/* growing = */ true).apply {
        duration = resources.getInteger(R.integer.expressionexp).toLong()
    }
    if(isFragmentReady()) {
        LandingNavigator.navigate(
            R.id.restaurantFragment, args, extras
        )
    }
}

fun Fragment.navigateWithTransition(
    view: View?,
    restaurantId: Int,
    source: String,
    itemId: String?,
    useSearch: Boolean,
    itemIndex: Int?,
    searchTerm: String?,
    vertical : SearchCategory = SearchCategory.RETAIL,
    bannerUuid: String? = null
) {
    // extraOptions is passed by name as null, so this resolves to the overload above.
    return navigateWithTransition(
        view,
        restaurantId,
        source,
        itemId,
        useSearch,
        itemIndex,
        searchTerm,
        vertical,
        extraOptions = null,
        bannerUuid = bannerUuid
    )
}

object FragmentHelpers {
    /**
     * Navigates with [action] and shows message [msg] on [fragment], but only while fragment
     * transactions are safe (see isFragmentReady); otherwise the request is dropped. [source] and
     * [itemId] say where the request came from; [callback] runs once it is handled.
     */
    fun safeNavigate(
        fragment: Fragment,
        action: NavDirections?,
        msg: Int,
        source: String?,
        itemId: String?,
        showMsg: Boolean,
        tag: String?,
        callback: (() -> Unit)?
    ) {
        if (!fragment.isFragmentReady()) return
        // A null action skips navigation but still allows the message and the callback.
        action?.let { fragment.findNavController().navigate(it) }
        if (showMsg && msg != 0) {
            Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
        }
        callback?.invoke()
    }
}
