package com.galvevo.food.ui.landing.restaurant.fragment

import android.content.Intent
import androidx.fragment.app.activityViewModels
import app.deeplink.router.DeepLinkNavigationHandler
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.ui.landing.restaurant.viewmodel.RestaurantsViewModel

/**
 * The restaurants tab of the landing screen. Banner, brand-logo and filter handling live in the
 * extension functions beside this class; they reach the view model through [viewModel].
 */
class RestaurantsFragment : RestaurantLandingBaseFragment() {

    /**
     * Set by the fragment component on attach, before any banner can be opened.
     */
    lateinit var deepLinkNavigationHandler: DeepLinkNavigationHandler

    /**
     * Shared with the activity, so the landing list, filters and scroll state survive this
     * fragment's view being recreated.
     */
    val viewModel: RestaurantsViewModel by activityViewModels()

    fun onAddressChanged(address: AddressDTO) {
        viewModel.updateSelectedAddress(address)
    }

    /**
     * Hands the URL to the view model's URL handling; true when it was taken as an in-app link.
     */
    suspend fun resolveDeepLinkFor(url: String): Boolean = viewModel.handleUrl(url) == true

    fun openAnnouncement(title: String, url: String) {
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra("announcement_title", title)
            putExtra("announcement_url", url)
        }
        startActivity(intent)
    }
}
