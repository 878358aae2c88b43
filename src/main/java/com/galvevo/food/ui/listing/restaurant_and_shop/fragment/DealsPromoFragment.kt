/*
 * Shows deals as tabs, one RestaurantSpecialsFragment page per deal selector inside a ViewPager2,
 * or an empty-state image when there are no selectors. onCreateView sets up the binding,
 * transitions and Compose content, then observeState starts loading; its completion callback runs
 * bindContent, which fills the pager or leaves the screen. The child pages call back through
 * ItemClickListener and LayoutListener: clicks open a restaurant or a restaurant list, and
 * reported layouts are logged as impressions only for the page on screen. pagerFragments and
 * tabTitles share indexes, because tab labels and page callbacks both look up entries by pager
 * position.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.fragment

import adapter.DealsPagerAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantSpecialsFragment
import components.SectionScaffold
import databinding.DealsPromoBinding
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import listener.ItemClickListener
import listener.LayoutListener
import app.model2.SearchCategory
import app.navigation.LandingNavigator
import repository.DealsRepository
import tracking.RestaurantTracker
import deals.DealsError
import deals.DealsUiState
import app.ui2.navigateWithTransition
import app.ui2.resolveThemeColor
import app.ui2.runDelayed
import com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.DealsPromoViewModel

@Deprecated("Deprecated")
class DealsPromoFragment :
    BaseRestaurantFragment(), ItemClickListener, LayoutListener {

  private lateinit var binding: DealsPromoBinding
  private val viewModel: DealsPromoViewModel by viewModels()

  /**
   * Pages actually handed to the pager adapter, in tab order; only selectors that have matching
   * deals get a page here.
   */
  private val pagerFragments = mutableListOf<RestaurantSpecialsFragment>()
  /**
   * Tab labels kept index-aligned with pagerFragments; the label also serves as the key that stops
   * the same selector from being added twice.
   */
  private val tabTitles = mutableListOf<String>()
  /**
   * One child fragment per selector, reused across bindContent calls while the selector count
   * stays the same; the ones at the end stay unused when some selectors have no deals.
   */
  private val listFragments = mutableListOf<RestaurantSpecialsFragment>()

  private val tracker = RestaurantTracker()

  /**
   * Called from onCreateView when a context is available, before any sponsored impression can be
   * tracked.
   */
  fun attachTracker(context: Context) {
    tracker.attach(context)
  }

  fun trackSponsored(bundle: Bundle, uclid: String?) {
    tracker.trackImpression(bundle, uclid)
  }

  /**
   * A restaurant flagged showRetailInsteadOfMenu goes to its retail store; any other id, including
   * one the view model cannot find, goes to the menu screen.
   */
  private fun openRestaurant(restaurantView: View?, restaurantId: Int, referrer: String?) {
    val restaurant = viewModel.getRestaurant(restaurantId)

    if (restaurant?.showRetailInsteadOfMenu == true) {
      navigateWithTransition(
          restaurantView,
          restaurantId,
          viewModel.getRetailStore(restaurantId),
          null,
          false,
          null,
          null,
          extraOptions = null,
      )
    } else {
      val args =
          Bundle().apply {
            putInt("restaurant_id", restaurantId)
            // The vertical is passed as the enum ordinal, so the receiving screen has to read it
            // back against the same enum order.
            putInt("key_vertical", SearchCategory.RESTAURANT.ordinal)
            putString("source", referrer)
          }

      // The shared-element pair is built only when the tapped view has a transition name;
      // otherwise navigation runs without shared-element extras.
      val bridge = restaurantView?.let {
          if (it.transitionName != null) {
              FragmentNavigatorExtras(it to resources.getString(R.string.logo_transition_name))
          } else null
      }

      // Exit and reenter transitions are set just before navigating so that they apply to this
      // navigation and to the return from it.
      exitTransition =
          MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.motion_duration_large).toLong()
          }
      reenterTransition =
          MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.motion_duration_large).toLong()
          }
      LandingNavigator.navigate(
          destinationId = R.id.actionListingToMenu,
          destinationBundle = args,
          extras = bridge,
      )
    }
  }

  private fun openRestaurantList(
      restaurantView: View?,
      title: String?,
      restaurantIds: List<Int>,
      referrer: String?,
  ) {
    val args =
        Bundle().apply {
          if (title != null) {
            putString("restaurant_filter_title", title)
          }
          // The bundle stores an ArrayList, so the read-only list is copied into one.
          putIntegerArrayList("restaurant_ids", arrayListOf(*restaurantIds.toTypedArray()))
          putString("source", referrer)
        }

    val bridge = restaurantView?.let {
        if (it.transitionName != null) {
            FragmentNavigatorExtras(it to resources.getString(R.string.background_transition_name))
        } else null
    }

    exitTransition =
        MaterialElevationScale(false).apply {
          duration = resources.getInteger(R.integer.motion_duration_large).toLong()
        }
    reenterTransition =
        MaterialElevationScale(true).apply {
          duration = resources.getInteger(R.integer.motion_duration_large).toLong()
        }

    LandingNavigator.navigate(
        destinationId = R.id.restaurants_fragment_list,
        destinationBundle = args,
        extras = bridge,
    )
  }

  /**
   * STACK layouts open a filtered list of their restaurant ids; all other layouts open their
   * single restaurant. Click logging runs in viewModelScope, and the premium log is sent only when
   * a rank is present. A stack with null restaurantIds still logs the click but does not navigate.
   */
  override fun onRestaurantLayoutClick(
      sharedElement: View?,
      restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?,
  ) {
    if (restaurantLayout?.type == RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type) {
      restaurantLayout?.payload?.let { payload ->
        payload.restaurantIds?.let {
          openRestaurantList(
              restaurantView = sharedElement,
              title = payload.title,
              restaurantIds = it,
              referrer = "hot_deals",
          )
        }
        viewModel.viewModelScope.launch {
          DealsRepository.getInstance().logStackClick(payload, "hot_deals")
            if(payload.activePremiumRank?.rank != null) {
                DealsRepository.getInstance().logPremiumStackClick(payload)
            }
        }
      }
    } else {
      restaurantLayout?.restaurant?.let {
        openRestaurant(
            restaurantView = sharedElement,
            restaurantId = it.id,
            referrer = "hot_deals",
        )
        viewModel.viewModelScope.launch {
          DealsRepository.getInstance().logRestaurantClick(it, "hot_deals")
            if(it.premiumRank?.rank != null) {
                DealsRepository.getInstance().logPremiumRestaurantClick(it, "hot_deals")
            }
        }
      }
    }
  }

  /**
   * Child pages report their layouts whenever they become visible, including pages kept alive off
   * screen. Only reports whose adapterId equals the pager's current item are logged. For example,
   * with current item 1, a report from preloaded page 2 is ignored.
   */
  override fun onLayoutAction(
      restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?,
      adapterId: Int?,
  ) {
    val currentItem = binding.vpRestaurantSpecials.currentItem
    if (adapterId != null && adapterId == currentItem) {
      if (restaurantLayout?.type == RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type) {
        restaurantLayout?.payload?.let { payload ->
          viewModel.viewModelScope.launch {
            DealsRepository.getInstance().logStackImpression(payload, "hot_deals")
              if(payload.activePremiumRank?.rank != null){
                  DealsRepository.getInstance().logPremiumStackImpression(payload, "hot_deals")
              }
          }
        }
      } else {
        restaurantLayout?.restaurant?.let {
          viewModel.viewModelScope.launch {
            DealsRepository.getInstance().logRestaurantImpression(it, "hot_deals")
              if(it.premiumRank?.rank != null){
                  DealsRepository.getInstance().logPremiumRestaurantImpression(it, "hot_deals")
              }
          }
          // Sponsored restaurants also go to the tracker, with the fragment arguments or an empty
          // bundle when there are none.
          if (it.isSponsored) {
            trackSponsored(arguments ?: bundleOf(), it.uclid)
          }
        }
      }
    }
  }

  /**
   * Picks one of three outcomes: the empty state, the tabbed pager, or leaving the screen. Every
   * path ends by releasing the postponed enter transition.
   */
  private fun bindContent() {
    val specials = viewModel.getDealSelectors()
    val dealsPromoLandingItem = viewModel.resolveEmptyState()

    // The empty state needs both no selectors and a landing item from resolveEmptyState; no
    // selectors without a landing item falls through to the back-press branch.
    if (specials.isEmpty() && dealsPromoLandingItem != null) {
      context?.let {
        binding.toolbarLayout.tvTitle.text = ""
        binding.emptyStateLayout.tvTitle.text = dealsPromoLandingItem.title
        binding.emptyStateLayout.tvSubtitle.text = dealsPromoLandingItem.subtitle

        val screenWidthInDp = MrDApp.getInstance().getScreenWidthInDp()

        // The image URL is sized to the screen width when a dynamic image exists, and otherwise
        // falls back to the plain URL.
        val imageUrl = dealsPromoLandingItem.mainImage?.getDynamicUrl(screenWidthInDp) ?: dealsPromoLandingItem.mainImageUrl

        // A 5000 ms load timeout, followed by a 500 ms cross-fade.
        val requestOptions = RequestOptions().timeout(5000)

        Glide.with(it)
            .load(imageUrl)
            .apply(requestOptions)
            .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(binding.emptyStateLayout.ivImage)
      }
    } else if (specials.isNotEmpty()) {
      binding.toolbarLayout.tvTitle.text = viewModel.getPrimaryFilterName()

      // The fragments are recreated only when the selector count changes; with the same count the
      // existing instances get new arguments.
      if (specials.size != listFragments.size) {
        listFragments.clear()
        listFragments.addAll(specials.map { RestaurantSpecialsFragment() })
      }

      // i counts pages added, not selectors, so listFragments[i], filteringAdapter and the pager
      // position stay equal. For selectors A (no deals), B and C, B gets index 0 and C gets index
      // 1. The tabTitles check also stops a repeat call, or a duplicate label, from adding a page
      // twice.
      var i = 0
      specials.forEach { special ->
        val filteredDeals = viewModel.getRestaurantsByFilter(special.filteringType)
        if (filteredDeals.isNotEmpty() && !tabTitles.contains(special.label)) {
          listFragments[i].apply {
            arguments =
                RestaurantSpecialsFragment.createArguments(
                    filteringAdapter = i,
                    restaurants = filteredDeals,
                    source = "hot_deals",
                )
            setLayoutListener(this@DealsPromoFragment)
            setItemClickListener(this@DealsPromoFragment)
          }
          pagerFragments.add(listFragments.get(i))
          tabTitles.add(special.label)
          i++
        }
      }

      val adapter =
          DealsPagerAdapter(
              fragmentManager = childFragmentManager,
              lifecycle = lifecycle,
              fragments = pagerFragments,
          )
      binding.vpRestaurantSpecials.adapter = adapter
      // Keeping two pages on each side alive is why off-screen pages can report layouts that
      // onLayoutAction then filters out.
      binding.vpRestaurantSpecials.offscreenPageLimit = 2

      // The first selection fires while the pager is being set up and is skipped
      var shouldNotify = false
      binding.vpRestaurantSpecials.registerOnPageChangeCallback(
          object : ViewPager2.OnPageChangeCallback() {
            // Later selections ask the new page for its visible layouts and pass its position,
            // which then equals currentItem and passes the impression check.
            override fun onPageSelected(position: Int) {
              if (shouldNotify) {
                pagerFragments[position].requestVisibleLayouts { layouts ->
                  layouts?.forEach { onLayoutAction(it, position) }
                }
              }
              shouldNotify = true
            }
          }
      )

      // The tab text is read from tabTitles by position, which relies on it being as long as
      // pagerFragments.
      TabLayoutMediator(binding.tabLayout, binding.vpRestaurantSpecials) { tab, position ->
            tab.text = tabTitles[position]
          }
          .attach()

      // The first tab is logged here directly because the selection listener is only added after
      // the mediator has attached.
      tabTitles.firstOrNull()?.let {
        viewModel.viewModelScope.launch { DealsRepository.getInstance().logTabSelected(it) }
      }

      binding
          .tabLayout
          .addOnTabSelectedListener(
              object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                  tab?.let {
                    val position = it.position
                    viewModel.viewModelScope.launch {
                      DealsRepository.getInstance().logTabSelected(tabTitles[position])
                    }
                  }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
              }
          )
    } else {
      // With no selectors and no empty-state item, the screen backs out after 100 ms.
      activity.runDelayed(100L) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
      }
    }

    // This pairs with postponeEnterTransition in onCreateView: the transition starts once the
    // pager is about to draw.
    OneShotPreDrawListener.add(binding.vpRestaurantSpecials) { startPostponedEnterTransition() }
  }

  private fun observeState() {
    // onLoading also starts the postponed transition, so the loading UI is not held back while
    // data arrives.
    viewModel.loadDeals(
        onComplete = { bindContent() },
        onLoading = { startPostponedEnterTransition() },
    )
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    binding = DealsPromoBinding.inflate(inflater, container, false)
    context?.let { attachTracker(it) }

    // The container transform morphs the shared element from the previous screen, using the
    // surface color and no scrim.
    sharedElementEnterTransition =
        MaterialContainerTransform().apply {
          duration = resources.getInteger(R.integer.motion_duration_large).toLong()
          scrimColor = Color.TRANSPARENT
          setAllContainerColors(requireContext().resolveThemeColor(R.attr.colorSurface))
        }

    binding.setViewModel(viewModel)
    // The view lifecycle owner is used, so data binding stops observing when the view is destroyed
    // rather than the fragment.
    binding.setLifecycleOwner(viewLifecycleOwner)
    // The transition is held until bindContent or the loading callback calls
    // startPostponedEnterTransition.
    postponeEnterTransition()
    binding.toolbarLayout.btnBack.setOnClickListener {
      requireActivity().onBackPressedDispatcher.onBackPressed()
    }
    binding.composeView.apply {
      // The composition is disposed with the fragment's view tree, which matches the binding's
      // lifetime.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
          val restaurantsUiState: StateFlow<DealsUiState> = viewModel.uiState_flow
          // Collection follows the view lifecycle, so the state stops updating while the view is
          // stopped.
          val dealsState by restaurantsUiState.collectAsStateWithLifecycle(viewLifecycleOwner)
          // Deals exist when either restaurants or shops are non-empty.
          val hasDeals by remember { derivedStateOf { dealsState.restaurants.isNotEmpty() || dealsState.shops.isNotEmpty() } }
          val showEmptyState by remember {
            derivedStateOf {
              // The empty state shows only when loading has not failed and both restaurants and
              // shops are empty. An error never shows it.
              dealsState.error is DealsError.NoError &&
                dealsState.restaurants.isEmpty() &&
                dealsState.shops.isEmpty()
            }
          }
        SectionScaffold {
          DealsPromoContent(
            hasDeals = hasDeals,
            showEmptyState = showEmptyState,
            dealsState = dealsState,
          )
        }
      }
    }
    // The screen-open event is logged once per view creation.
    viewModel.viewModelScope.launch { DealsRepository.getInstance().logScreenOpened() }
    // Loading starts only after the binding exists, because bindContent writes to its views.
    observeState()
    return binding.root
  }
}
