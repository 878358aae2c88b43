package com.galvevo.food.ui.landing.restaurant.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.landing.LandingEvent
import app.landing.LandingEventListener
import kotlinx.coroutines.flow.emptyFlow
import landing4.LandingAdapter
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

    /** The landing list: the layouts of GET /landing-items/v5/ with the restaurants near the address. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter lives in the activity-scoped view model, so it outlives this view.
        if (viewModel.getLandingAdapter() == null) {
            viewModel.setLandingAdapter(LandingAdapter(emptyFlow(), landingEventListener))
        }
        (view as RecyclerView).adapter = viewModel.getLandingAdapter()
        viewModel.getCurrentAddressLiveData().observe(viewLifecycleOwner) { address ->
            address?.let { onAddressChanged(it) }
        }
        viewModel.getLandingList().observe(viewLifecycleOwner) { landingList ->
            // Each layout's component answer arrives on its own; the list is rebuilt as they come.
            landingList?.layouts?.forEach { layout ->
                layout?.response?.observe(viewLifecycleOwner) { showLandingList() }
            }
            showLandingList()
        }
        viewModel.fetchLandingList(isFirstLaunch = true) { _, _, _ -> showLandingList() }
    }

    /** Puts the loaded layouts into the adapter: filter reset, swimlanes, banners, then the restaurant rows. */
    private fun showLandingList() {
        val landingList = viewModel.getLandingList().value ?: return
        val layouts = viewModel.getLandingLayouts() ?: return
        viewModel.resetAdapter()
        viewModel.setLayouts(layouts, landingList.timestamp)
        viewModel.getLoadedLayouts()?.forEach { layout -> layout?.let { viewModel.applyLayout(it) } }
        viewModel.getLandingAdapter()?.apply {
            removeEmptyLayouts()
            sortLayouts()
            applyLayouts()
        }
    }

    private val landingEventListener = object : LandingEventListener {
        override fun onEvent(landingEvent: LandingEvent) = Unit
    }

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
