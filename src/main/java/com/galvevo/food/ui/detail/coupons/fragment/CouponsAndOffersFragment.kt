package com.galvevo.food.ui.detail.coupons.fragment

import android.os.Bundle
import app.deeplink.router.DeepLinkNavigationHandler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.galvevo.food.R

/**
 * The "Coupons and offers" destination of the main graph (profile menu and the /profile/coupon
 * deep links). Its layout is a single ComposeView; an offer opens its page in the web view
 * through [CouponsAndOffersFragmentDirections].
 */
class CouponsAndOffersFragment : CouponsAndOffersFragmentBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_coupons_and_offers, container, false) as ComposeView
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        return view
    }

    /** Opens the page of an offer in the web view destination. */
    fun openOffer(url: String) {
        findNavController().navigate(CouponsAndOffersFragmentDirections.actionToWebViewFragment(url))
    }

    /** Set by the Hilt component (as on the other deep-link destinations: RestaurantsFragment, ShopsFragment). */
    lateinit var deepLinkNavigationHandler: DeepLinkNavigationHandler
}
