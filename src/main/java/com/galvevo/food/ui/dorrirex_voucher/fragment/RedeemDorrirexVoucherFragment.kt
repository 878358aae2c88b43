/*
 * Hosts the Compose voucher-redeem screen and carries its outcome back to the caller. A successful
 * redeem records the returned order, packs the message and the grocery order as JSON into a
 * bundle, and pops back. On the way out it hands that bundle to the previous navigation entry's
 * saved state under "toastData". The same bundle and any restaurant order reach the newInstance
 * callback when the view is destroyed. An app-wide lifecycle observer repeats the pop when the app
 * returns to the foreground after a result.
 */
package com.galvevo.food.ui.dorrirex_voucher.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.findNavController
import app.model2.SearchCategory
import app.voucher.OrderData
import app.voucher.VoucherRedeemResult
import com.google.gson.Gson
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import ui.voucher.redeem.RedeemDorrirexVoucherScreen
import voucher.redeem.RedeemVoucherViewModel

class RedeemDorrirexVoucherFragment : VoucherBaseFragment() {

    companion object {
        fun newInstance(
            source: String?,
            orderId: Int?,
            callback: ((Bundle?, RestaurantOrderDTO?) -> Unit)?
        ): RedeemDorrirexVoucherFragment {
            return RedeemDorrirexVoucherFragment().apply {
                this.source = source
                this.orderId = orderId
                resultCallback = callback
            }
        }
    }

    private var source: String? = null
    private var orderId: Int? = null
    private val viewModel: RedeemVoucherViewModel by viewModels(ownerProducer = { this })
    private var toastBundle: Bundle? = null
    private var restaurantOrder: RestaurantOrderDTO? = null
    private var groceryOrder: GroceryOrderDTO? = null
    private var resultCallback: ((Bundle?, RestaurantOrderDTO?) -> Unit)? = null
    private var hasResult = false
    private var wasStopped = false

    /**
     * Registered on the process lifecycle, so it sees the whole app moving to background and
     * foreground, not this fragment. Registration replays onStart when the app is already started;
     * wasStopped is still false then, so that replay does nothing.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            wasStopped = true
        }

        // Leaves the screen once the app is back in the foreground after a result arrived
        override fun onStart(owner: LifecycleOwner) {
            if (wasStopped) {
                if (hasResult) navigateBack()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // valueOf throws IllegalArgumentException for a name that matches no SearchCategory
        // constant, and what gets stored is the constant's key, not its name.
        arguments?.getString("source")?.let {
            source = SearchCategory.valueOf(it).key
        }
        // getInt returns 0 for a missing key, so any arguments bundle replaces the orderId given
        // to newInstance.
        arguments?.let {
            orderId = it.getInt("orderId")
        }
        composeView.setContent {
            // Only the grocery source pads the screen below the status bar.
            RedeemDorrirexVoucherScreen(modifier = Modifier.then(
                if (source == SearchCategory.GROCERY.key)
                    Modifier.statusBarsPadding()
                else Modifier
            ), onNavigateBack = {
                onBackRequested()
            }, onVoucherRedeemSuccess = {
                onVoucherResult(it as VoucherRedeemResult.OnVoucherRedeemSuccess)
            })
        }
        return composeView
    }

    private fun onBackRequested() {
        navigateBack()
    }

    private fun onVoucherResult(result: VoucherRedeemResult.OnVoucherRedeemSuccess?) {
        val order = result?.order
        when (order) {
            is OrderData.Restaurant -> restaurantOrder = order.data
            is OrderData.Grocery -> groceryOrder = order.data
            null -> {}
        }
        // Only the grocery order travels in the bundle, and Gson turns a null order into the text
        // "null"; the restaurant order goes out through the callback instead.
        val orderJson = Gson().toJson(groceryOrder)
        toastBundle = Bundle().apply {
            putString("toastMessage", result?.message)
            putBoolean("isErrorToast", false)
            putString("groceryOrder", orderJson)
        }
        // Lets the observer's onStart leave the screen again if the app was backgrounded before
        // this pop took effect.
        hasResult = true
        navigateBack()
    }

    private fun navigateBack() {
        // findNavController throws when the fragment is not inside a NavHost, and that case falls
        // back to the activity's fragment back stack.
        val navigator = runCatching { findNavController() }.getOrNull()
        if (navigator != null) {
            val previousBackStackEntry = navigator.previousBackStackEntry
            if (previousBackStackEntry != null) {
                val savedStateHandle = previousBackStackEntry.savedStateHandle
                // toastBundle is still null when leaving without a result, so null is stored for
                // the previous screen.
                savedStateHandle.set("toastData", toastBundle)
            }
            navigator.popBackStack()
        } else {
            activity?.apply {
                // A FragmentManager pop after state is saved would throw, so it is skipped here;
                // once a result exists, the onStart observer can try again.
                if (!supportFragmentManager.isStateSaved) {
                    supportFragmentManager.popBackStack()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setOrderContext(orderId, source)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, whether or not a redeem succeeded, so a user who just backs
        // out gives the caller nulls.
        resultCallback?.invoke(toastBundle, restaurantOrder)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
    }
}
