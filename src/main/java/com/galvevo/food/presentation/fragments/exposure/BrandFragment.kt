/*
 * Shows a brand exposure screen for the brand name passed in the arguments. It fetches that
 * brand's data through a fragment-scoped AddressViewModel and raises the loading flag while it
 * waits. When loading drops to false, observeLoading shows the brand, or a non-cancelable error
 * sheet if none arrived. If restaurant ids came back, it clears them and opens the restaurant
 * list. Cards and the action button either refetch by their view tag or open the map for a result,
 * and an empty fetch shows an options dialog leading to the list or the map.
 */
package com.galvevo.food.presentation.fragments.exposure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.galvevo.food.R
import com.galvevo.food.presentation.map.MapActivity
import app.databinding.CardItemBinding4
import app.feedback.AlertSheetDialog
import app.viewmodel.AddressViewModel
import app.navigation.LandingNavigator
import app.promo2.ShopOptionsDialog

class BrandFragment : BaseBrandFragment() {
    /**
     * Kept in a field so the dialog's own listeners and onDestroyView can dismiss the same
     * instance.
     */
    private var dialog: ShopOptionsDialog? = null
    private lateinit var binding: CardItemBinding4
    private val viewModel: AddressViewModel by viewModels()

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CardItemBinding4.inflate(inflater, container, false).apply {
            setViewModel(this@BrandFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
        // selectedTag drives every later fetch, the list title and the list origin.
        viewModel.selectedTag = arguments?.getString("exposure_brand_name")
        
        binding.toolbarBack.leftIcon.setOnClickListener {
            navigateBack()
        }
        
        val brandName = viewModel.selectedTag
        // A missing or blank name leaves the screen, but a View must still be returned;
        // observeLoading is not registered on this path.
        if (brandName.isNullOrBlank()) {
            navigateBack()
            return binding.root
        }
        // viewModels() keeps the view model across view recreation, so a brand already loaded is
        // not fetched again and the observer just replays the stored state.
        if (viewModel.exposureBrand.value == null) {
            viewModel.loading.value = true
            viewModel.fetchGroup(brandName) { ids, exposureDTO ->
                viewModel.addressResult.value = ids
                viewModel.exposureBrand.value = exposureDTO
                // The other fields are set first, so the observer reads both values once false is
                // delivered.
                viewModel.loading.postValue(false)
            }
        }
        observeLoading()
        return binding.root
    }

    private fun navigateBack() {
        activity?.let { activity ->
            Handler(Looper.getMainLooper()).post {
                if (isAdded) {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    private fun openRestaurantList(title: String?, ids: List<Int>, origin: String) {
        val args = Bundle().apply {
            title?.let { putString("restaurant_filter_title", it) }
            // putIntegerArrayList requires an ArrayList, so the list is copied into one.
            putIntegerArrayList("restaurant_ids", ArrayList(ids))
            putString("source", origin)
        }
        LandingNavigator.navigate(R.id.listFragment, args)
    }

    private fun loadBrand(tag: String) {
        // selectAddressByTag runs first because the fetch below reads selectedTag afterwards.
        viewModel.selectAddressByTag(tag)
        viewModel.loading.value = true

        val brand = viewModel.selectedTag!!
        viewModel.fetchGroup(brand) { ids, exposureDto ->
            viewModel.addressResult.value = ids
            viewModel.exposureBrand.value = exposureDto
            viewModel.loading.postValue(false)

            // A null or empty id list offers the options dialog instead of navigating.
            if (ids.isNullOrEmpty()) showEmptyDialog()
        }
    }

    private fun openMap() {
        viewModel.setFromAddressDialog(true)
        // Request code 1 is the value onActivityResult checks before refetching.
        Intent(requireContext(), MapActivity::class.java)
            .apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) }
            .let { startActivityForResult(it, 1) }
    }

    private fun showErrorDialog() {
        if (!isAdded) return

        val title = context?.resources?.getString(R.string.try_again)
        val message = context?.resources?.getString(R.string.exposure_not_available)
        val errorDialog = AlertSheetDialog.newInstance(title, message)
        // Inflated without a parent because the sheet adds it through addButton.
        val gotitButton = layoutInflater.inflate(R.layout.button_item, null) as MaterialButton
        gotitButton.text = gotitButton.resources.getString(R.string.got_it)
        gotitButton.setOnClickListener {
            // Back press and dismiss are posted together so they run after the click handling
            // finishes.
            Handler(Looper.getMainLooper()).post {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                errorDialog.dismiss()
            }
        }
        errorDialog.addButton(gotitButton)
        errorDialog.isCancelable = false
        // Showing on a destroyed fragment manager would throw, so it is skipped then.
        if (!requireActivity().supportFragmentManager.isDestroyed) {
            errorDialog.show(requireActivity().supportFragmentManager, "error_dialog")
        }
    }


    /** dialogs ----------------------------------------------------------- */
    private fun showEmptyDialog() {
        context?.let {
            // Primary opens the restaurant list, secondary opens the map, and close only
            // dismisses.
            dialog = ShopOptionsDialog(it, "", object : ShopOptionsDialog.DialogListener {
                override fun onPrimaryAction() { dialog?.dismiss(); showRestaurants() }
                override fun onSecondaryAction() { dialog?.dismiss(); openMap() }
                override fun onClose() { dialog?.dismiss() }
            }).apply { setCanceledOnTouchOutside(true) }.also { db ->
                db.show()
                // The width is set after show(), since the window layout is applied to the shown
                // dialog.
                db.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /** start UI ---------------------------------------------------------- */
    private fun showRestaurants() {
        // Null ids do nothing, an empty list leaves the screen, and any other list opens with a
        // title formatted from selectedTag (empty string if unset).
        val ids = viewModel.getRestaurantIdsForExposureTags()
        if (ids != null) {
            if (ids.isEmpty()) {
                navigateBack()
                return
            }
            val title = resources.getString(R.string.exposure_restaurant, viewModel.selectedTag ?: "")
            openRestaurantList(title, ids, "exposure_brand")
        }
    }

    private fun bindBrand() {
        viewModel.exposureBrand.value?.let { brand ->
            binding.subtitleText.text = resources.getString(R.string.exposure_brand_subtitle, brand.name)
            binding.titleText.text = resources.getString(R.string.exposure_brand_title, brand.name)
            
            // Load header image
            Glide.with(this)
                .load(brand.images.header.getResolution720())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500))
                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()
                    .placeholder(R.drawable.ic_placeholder_store)
                    .error(R.drawable.ic_placeholder_store)
                    .timeout(5000))
                .into(binding.iconImage)

            // Load logo image
            Glide.with(this)
                .load(brand.images.logo.getResolution160())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500))
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.close_button_dark)
                    .error(R.drawable.close_button_dark)
                    .timeout(5000))
                .into(binding.badgeImage)
        }

        // Set up click listeners for the cards
        binding.cardFirst.setOnClickListener { loadBrand(it.tag as String) }
        // Each card's view tag is cast to String and passed to loadBrand, so a card without a
        // String tag throws on click.
        binding.cardFourth.setOnClickListener { loadBrand(it.tag as String) }
        binding.cardThird.setOnClickListener { loadBrand(it.tag as String) }
        binding.cardSecond.setOnClickListener { openMap() }
        binding.actionButton.setOnClickListener { openMap() }
    }

    /** end UI ------------------------------------------------------------ */

    fun observeLoading() {
        // Bound to viewLifecycleOwner, so it stops with the view and, on a new view, receives the
        // current loading value at once.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (!loading) {
                val exposureBrand = viewModel.exposureBrand.value
                val result = viewModel.addressResult.value
                if (exposureBrand != null) {
                    // bindBrand also installs the card click listeners, so they exist only after a
                    // brand has loaded.
                    bindBrand()
                } else {
                    showErrorDialog()
                }
                if (result != null && result.isNotEmpty()) {
                    val origin = viewModel.selectedTag ?: ""
                    // Cleared before navigating so a replayed false does not open the list twice.
                    // For example, ids [3, 7] open the list once; when the view is recreated,
                    // result is null and only bindBrand runs.
                    viewModel.addressResult.value = null
                    // Here the raw tag is the title, unlike showRestaurants, which formats it.
                    openRestaurantList(origin, result, "exposure_brand")
                }
            }
        }
    }

    override fun onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view it was created for.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the map screen: reload the brand
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            viewModel.loading.value = true
            // Reuses the tag from the last fetch, so the map result triggers a reload of the same
            // brand.
            val brand = viewModel.selectedTag!!
            viewModel.fetchGroup(brand) { ids, exposureDto ->
                viewModel.addressResult.value = ids
                viewModel.exposureBrand.value = exposureDto
                viewModel.loading.postValue(false)

                // Same empty-result handling as loadBrand.
                if (ids.isNullOrEmpty()) showEmptyDialog()
            }
        }
    }
}
