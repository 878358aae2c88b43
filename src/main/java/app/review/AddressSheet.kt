/*
 * A dialog that shows the checkout delivery address on a static map and lets the user pick an
 * address type and a building type and enter building details, then writes the edited address back
 * through the activity-scoped GroceryCheckoutViewModel. onCreateView inflates the form, starts
 * whichever map provider is available, observes checkout state and binds the chip and submit
 * listeners. When an address arrives, onAddressLoaded resolves buildingType, loadAddressAndSelect
 * resolves selectedAddressType from the saved user, and syncChipSelection checks the matching
 * chips. Checking those chips runs the same listeners a user tap would, which show the right
 * fields and rerun validateForm. The two fields selectedAddressType and buildingType are the state
 * that validation and submit both read, so they must be set before the chips are synced.
 */
package app.review

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.R
import app.checkout.grocery.GroceryCheckoutViewModel
import app.databinding.FilterFormBinding
import app.util2.hasSavedAddressAtLocation
import app.util2.hasSavedAddressOfType
import app.util2.isGooglePlayServicesAvailable
import app.util2.isHuaweiServicesAvailable
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.chip.ChipGroup
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapsInitializer
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.SupportMapFragment
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.CameraPosition as HuaweiCameraPosition
import com.huawei.hms.maps.model.LatLng as HuaweiLatLng
import com.huawei.hms.maps.model.MarkerOptions as HuaweiMarkerOptions
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.enums.BuildingType
import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.address.streetSuburbTownAddress
import com.galvevo.domain.model.address.title
import com.galvevo.domain.model.address.isSavedAddress
import app.model2.IconLoader
import app.model2.MapStyler
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements both the Google and Huawei map-ready callbacks, so one fragment serves whichever
 * provider initMap picks.
 */
@AndroidEntryPoint
class AddressSheet :
    Hilt_AddressSheet(),
    com.google.android.gms.maps.OnMapReadyCallback,
    OnMapReadyCallback {

    /**
     * Scoped to the activity, so the address and order edited here are the same instances other
     * screens of that activity read.
     */
    private val viewModel: GroceryCheckoutViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; every helper and listener uses it, so none of them may run before
     * the view is inflated.
     */
    private lateinit var binding: FilterFormBinding

    /* local address metadata */
    private var selectedAddressType: String? = null
    /**
     * Null means no building chip applies; validateForm then requires neither text input.
     */
    private var buildingType: BuildingType? = null

    override fun getTheme(): Int = R.style.FilterDialogTheme
    /**
     * Limit for the complex details text. updateCounter shows the characters left, and submit
     * truncates the saved complex field to this length.
     */
    private val maxDetailsLength = 100

    /* ---------------------------------------------------------------------- */
    /* Lifecycle                                                              */
    /* ---------------------------------------------------------------------- */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the dialog adds the returned root itself.
        binding = FilterFormBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // Lets data-bound LiveData expressions in the layout update only while this view's
        // lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner

        initMap()
        // LiveData delivers only once the view lifecycle is started, so the listeners bound on the
        // next line are in place before any chip sync runs.
        observeAddress()
        bindListeners()

        /* attach validation and counter watchers after a short delay */
        lifecycleScope.launch {
            // Text present before these 200 ms pass does not run the watchers; the updateCounter
            // call at the end shows the count for whatever text is already there.
            delay(200)
            with(binding.etComplexDetails) {
                addTextChangedListener(textWatcher)
                // The same watcher is added to both inputs, so an edit in either one revalidates
                // the whole form.
                binding.passwordInput.addTextChangedListener(textWatcher)
                // A second watcher on the details field that keeps the remaining-character counter
                // current.
                doOnTextChanged { text, _, _, _ -> updateCounter(text) }
                updateCounter(text)
            }
        }

        // Hiding the primary chip group exempts it from validateForm: submit then keeps the
        // selectedAddressType taken from the saved address without needing a checked chip.
        viewModel.checkoutStateFlow.value.address?.let {
            // Only a saved address hides the form; for an unsaved one both sections stay visible
            // and the address type chip becomes required.
            if (it.isSavedAddress()) {
                binding.chipGroupPrimary.isVisible = false
                binding.formLayout.isVisible       = false
            }
        }
        return binding.root
    }

    /* ---------------------------------------------------------------------- */
    /* Maps                                                                   */
    /* ---------------------------------------------------------------------- */
    override fun onMapReady(map: com.google.android.gms.maps.GoogleMap) {
        // The map is a fixed preview of the address, so all gestures are turned off.
        map.getUiSettings().setAllGesturesEnabled(false)
        // The Huawei argument is null, so placeMapMarker runs only its Google branch.
        placeMapMarker(map, null)
        MapStyler.getInstance().applyMapStyle(map, null, resources, requireContext())
    }

    /**
     * The Huawei callback may get a null map; the safe calls then skip gestures and the marker,
     * but MapStyler still receives the null map.
     */
    override fun onMapReady(map: HuaweiMap?) {
        map?.uiSettings?.setAllGesturesEnabled(false)
        placeMapMarker(null, map)
        MapStyler.getInstance().applyMapStyle(null, map, resources, requireContext())
    }

    /* ---------------------------------------------------------------------- */
    /* Initialization helpers                                                 */
    /* ---------------------------------------------------------------------- */
    private fun initMap() {
        // Google services are checked first, so a device that has both uses the Google map. With
        // neither, or with no context, no map fragment is attached and the container stays empty.
        context?.let { ctx ->
            when {
                ctx.isGooglePlayServicesAvailable() -> {
                    // The SDK is initialized before its map fragment is created.
                    com.google.android.gms.maps.MapsInitializer.initialize(requireContext())
                    com.google.android.gms.maps.SupportMapFragment().also {
                        childFragmentManager.beginTransaction()
                            .replace(R.id.map_fragment, it).commitAllowingStateLoss()
                        // The callback arrives later through onMapReady, after the fragment
                        // transaction has run.
                        it.getMapAsync(this)
                    }
                }
                ctx.isHuaweiServicesAvailable() -> {
                    MapsInitializer.initialize(requireContext())
                    SupportMapFragment().also {
                        childFragmentManager.beginTransaction()
                            .replace(R.id.map_fragment, it).commitAllowingStateLoss()
                        it.getMapAsync(this)
                    }
                }
            }
        }
    }

    private fun observeAddress() {
        // Every emission, including a null one, goes through onAddressLoaded.
        viewModel.checkoutStateLiveData.observe(viewLifecycleOwner) { address ->
            onAddressLoaded(address)
        }
    }

    private fun onAddressLoaded(address: AddressDTO?) {
        // Shows the street, suburb and town line; a null address sets null text.
        binding.errorText.text = address?.streetSuburbTownAddress
        // Matches an enum entry by its type string. A missing building type falls back to "complex
        // / estate", and a string that matches no entry leaves buildingType null.
        buildingType = BuildingType.entries.firstOrNull {
            it.type == (address?.buildingType ?: "complex / estate")
        }

        // Chip sync waits for the callback, so it runs only after selectedAddressType has been set
        // from the saved user. A null address never reaches it.
        loadAddressAndSelect(address) { syncChipSelection() }
    }

    /* ---------------------------------------------------------------------- */
    /* Listeners                                                              */
    /* ---------------------------------------------------------------------- */


    private fun bindListeners() {
        binding.chipGroupSecondary.setOnCheckedStateChangeListener { group, ids ->
            onBuildingTypeChecked(group, ids)
        }
        binding.chipGroupPrimary.setOnCheckedStateChangeListener { group, ids ->
            onAddressTypeChecked(group, ids)
        }
        binding.submitButton.setOnClickListener {
            // Errors are cleared first, and validation then sets them again only on fields that
            // are still empty.
            clearInputErrors()
            if (!isFormValid()) return@setOnClickListener

            // Stays null when the view model has no current address, and that null is then passed
            // to the delivery address, the customer and the order.
            var newAddress: AddressDTO? = null
            viewModel.getAddress()?.let { current ->
                val newAddr = current.copy(addressType = selectedAddressType,
                    streetName = "${binding.passwordInput.text}",
                    complex = "${binding.etComplexDetails.text}".take(maxDetailsLength),
                    buildingType = buildingType?.type
                )
                newAddress = newAddr
            }
            viewModel.setDeliveryAddress(newAddress)
            // The update result is ignored; the dialog closes without waiting for it.
            viewModel.updateAddress { _, _ ->}

            // When the order LiveData has no value, newCustomer and newOrder are both null and
            // postOrder receives null.
            val newCustomer = viewModel.orderLiveData.value?.customer?.copy(address = newAddress)

            val newOrder = viewModel.orderLiveData.value?.copy(customer = newCustomer)

            viewModel.postOrder(newOrder)
            viewModel.touchCheckoutTimestamp()

            // Allows dismissal even after the state has been saved, matching the map fragment
            // commits.
            dismissAllowingStateLoss()
        }
    }

    /* ---------------------------------------------------------------------- */
    /* Form logic                                                             */
    /* ---------------------------------------------------------------------- */
    private fun isFormValid(): Boolean = binding.validateForm()

    /**
     * Only afterTextChanged acts. Its Boolean result is dropped, because the watcher is needed
     * only for validateForm's side effects: the field errors and the submit button state.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) { isFormValid() }
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    }

    private fun updateCounter(text: CharSequence?) {
        val len = text?.length ?: 0
        // Counts down from maxDetailsLength; for example, 37 characters shows 63. Nothing caps the
        // input here, so 105 characters shows -5, while submit keeps only the first 100.
        val charsLeft = maxDetailsLength - len
        binding.hintText.text = charsLeft.toString()
    }

    /**
     * For each type the user has already saved, relabels the matching address-type chip with the
     * "already" string. Labels are only changed, never reset.
     */
    private fun observeUserAddresses() {
        viewModel.fetchSavedUser { user ->
            val hasHome = user.hasSavedAddressOfType("home")
            val hasWork = user.hasSavedAddressOfType("work")
            val hasOther = user.hasSavedAddressOfType("other")

            if (hasHome) { binding.chipSeven.text = getString(R.string.already, getString(R.string.home))}
            if (hasWork) { binding.chipThree.text = getString(R.string.already, getString(R.string.work)) }
            if (hasOther) { binding.chipNine.text = getString(R.string.already, getString(R.string.other)) }
        }
    }

    private fun loadAddressAndSelect(address: AddressDTO?, onLoaded: () -> Unit) {
        // With a null address nothing runs, so neither the labels nor the chips change.
        address?.let { addr ->
            viewModel.fetchSavedUser { user ->
                if (user.hasSavedAddressAtLocation(addr.locationId)) {
                    // User already has a saved address at this location
                    viewModel.getPendingCount().value = 8
                    viewModel.getEbucksNumber.value = addr.title

                    // A location the user has already saved keeps that address's own type.
                    selectedAddressType = addr.addressType
                    onLoaded()
                } else {
                    viewModel.getPendingCount().value = 0
                    viewModel.getEbucksNumber.value = getString(R.string.add_address)
                    // Only addresses not yet saved at this location get the relabelled type chips.
                    observeUserAddresses()

                    // Determine fallback address type for new user-side selection
                    selectedAddressType = when (viewModel.getAddress()?.addressType) {
                        "_DELETE_ME_" -> viewModel.getAddress()?.addressType
                        "home" -> viewModel.getAddress()?.addressType
                        "work" -> viewModel.getAddress()?.addressType
                        "other" -> viewModel.getAddress()?.addressType
                        else -> when {
                            // Fallback used when the current address type is none of the four
                            // known values: the first type the user has not saved yet, in the
                            // order home, work, other. For example, a user with only home saved
                            // gets "work"; a user with all three saved gets "_DELETE_ME_".
                            !user.hasSavedAddressOfType("home") -> "home"
                            !user.hasSavedAddressOfType("work") -> "work"
                            !user.hasSavedAddressOfType("other") -> "other"
                            else -> "_DELETE_ME_"
                        }
                    }

                    onLoaded()
                }
            }
        }
    }


    private fun onBuildingTypeChecked(group: ChipGroup, checkedIds: List<Int>) {
        // Both rows are hidden first and shown again only by a matched chip, so with no chip
        // checked they stay hidden.
        binding.buttonRow.isGone = true
        binding.passwordLayout.isGone = true

        clearInputErrors()

        // Only the first checked id is read.
        if (checkedIds.isNotEmpty()) {
            when (checkedIds[0]) {
                R.id.chip_six -> {
                    buildingType = BuildingType.HOUSE
                    // HOUSE validation ignores this field, and clearing it means the house address
                    // is submitted with an empty complex value. A chip sync for a HOUSE address
                    // clears it as well.
                    binding.etComplexDetails.text?.clear()
                    binding.passwordLayout.apply {
                        isVisible = true
                        hint = getString(R.string.stand_number)
                    }
                }

                R.id.chip_one -> {
                    buildingType = BuildingType.APARTMENT
                    binding.apply {
                        buttonRow.isVisible = true
                        passwordLayout.isVisible = true
                        emailLayout.hint = getString(R.string.building_name)
                        passwordLayout.hint = getString(R.string.unit_number)
                    }
                }

                R.id.chip_five -> {
                    buildingType = BuildingType.HOTEL_BNB
                    binding.apply {
                        buttonRow.isVisible = true
                        passwordLayout.isVisible = true
                        emailLayout.hint = getString(R.string.hotel_guesthouse_name)
                        passwordLayout.hint = getString(R.string.unit_number)
                    }
                }

                R.id.chip_eight -> {
                    buildingType = BuildingType.OFFICE
                    binding.apply {
                        buttonRow.isVisible = true
                        passwordLayout.isVisible = true
                        emailLayout.hint = getString(R.string.business_name)
                        passwordLayout.hint = getString(R.string.unit_number)
                    }
                }

                R.id.chip_two -> {
                    buildingType = BuildingType.COMPLEX_ESTATE
                    binding.apply {
                        buttonRow.isVisible = true
                        passwordLayout.isVisible = true
                        emailLayout.hint = getString(R.string.complex_name)
                        passwordLayout.hint = getString(R.string.unit_number)
                    }
                }
            }
        }

        // Runs after buildingType is updated, so the new field requirements apply at once.
        binding.validateForm()
    }

    /**
     * Both groups are cleared before the stored values are applied. Checking a chip here runs the
     * listeners from bindListeners, which toggle the fields and revalidate.
     */
    private fun syncChipSelection() {
        binding.chipGroupPrimary.clearCheck()
        binding.chipGroupSecondary.clearCheck()

        when (selectedAddressType) {
            "home" -> binding.chipSeven.isChecked = true
            "work" -> binding.chipThree.isChecked = true
            "other" -> binding.chipNine.isChecked = true
            "_DELETE_ME_" -> binding.chipFour.isChecked = true
        }

        // A null buildingType checks no building chip, so the detail fields stay hidden.
        when (buildingType) {
            BuildingType.APARTMENT -> binding.chipOne.isChecked = true
            BuildingType.COMPLEX_ESTATE -> binding.chipTwo.isChecked = true
            BuildingType.HOUSE -> binding.chipSix.isChecked = true
            BuildingType.HOTEL_BNB -> binding.chipFive.isChecked = true
            BuildingType.OFFICE -> binding.chipEight.isChecked = true
            else -> {}
        }
    }

    private fun onAddressTypeChecked(group: ChipGroup, checkedIds: List<Int>) {
        // An unchecked group or an unknown id keeps the previous selectedAddressType. validateForm
        // still blocks submit while the primary group is shown with nothing checked.
        if (checkedIds.isNotEmpty()) {
            when (checkedIds[0]) {
               R.id.chip_seven -> selectedAddressType = "home"
                R.id.chip_three -> selectedAddressType = "work"
                 R.id.chip_nine -> selectedAddressType = "other"
               R.id.chip_four -> selectedAddressType = "_DELETE_ME_"
            }
        }
        binding.validateForm()
    }

    /**
     * HOUSE requires only passwordInput, the other four types also require etComplexDetails, and a
     * null type requires neither. For example, APARTMENT with a building name but an empty unit
     * number returns false and flags only passwordLayout.
     */
    private fun FilterFormBinding.validateForm(): Boolean {
        var valid = true
        when (buildingType) {
            BuildingType.HOUSE -> {
                if (passwordInput.text.isNullOrEmpty()) {
                    passwordLayout.setHelperWithIcon(getString(R.string.required), R.drawable.ic_error, false)
                    valid = false
                } else passwordLayout.resetTextState()
            }
            BuildingType.OFFICE, BuildingType.HOTEL_BNB,
            BuildingType.APARTMENT, BuildingType.COMPLEX_ESTATE,
            -> {
                if (etComplexDetails.text.isNullOrEmpty()) {
                    emailLayout.setHelperWithIcon(getString(R.string.required), R.drawable.ic_error, false)
                    valid = false
                } else emailLayout.resetTextState()
                if (passwordInput.text.isNullOrEmpty()) {
                    passwordLayout.setHelperWithIcon(getString(R.string.required), R.drawable.ic_error, false)
                    valid = false
                } else passwordLayout.resetTextState()
            }
            else -> {}
        }
        // Submit also needs an address type chip while that group is shown, whatever the building type.
        valid = valid && (!chipGroupPrimary.isVisible || chipGroupPrimary.checkedChipIds.isNotEmpty())
        // The button state always matches the result, which the submit click also uses to stop
        // early.
        submitButton.isEnabled = valid
        return valid
    }

    /**
     * Removes helper errors from both layouts, leaving validateForm to set them again where they
     * still apply.
     */
    private fun clearInputErrors() {
        binding.emailLayout.resetTextState()
        binding.passwordLayout.resetTextState()
    }

    private fun placeMapMarker(
        googleMap: com.google.android.gms.maps.GoogleMap?,
        huaweiMap: HuaweiMap?,
    ) {
        // Centres the camera at zoom 15 on the address, or on fixed fallback coordinates when
        // there is no address. The anchor puts the point three quarters of the way down the icon.
        // Each call adds a new marker.
        googleMap?.let { gMap ->
            val pos = viewModel.getAddress()?.latLng ?: LatLng(-34.2792316, 18.2546316)
            gMap.moveCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder().target(pos).zoom(15f).build()
                )
            )
            val options = MarkerOptions()
                .position(pos)
                .anchor(0.5f, 0.75f)
            options.icon(
                com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(
                    IconLoader.loadIcon(requireContext(), R.drawable.ic_map_marker, 150, 170)
                )
            )
            gMap.addMarker(options)
        }
        huaweiMap?.let { hMap ->
            val lat = viewModel.getAddress()?.latLng?.latitude ?: -34.2792316
            val lng = viewModel.getAddress()?.latLng?.longitude ?: 18.2546316
            val huaweiLatLng = HuaweiLatLng(lat, lng)
            hMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    HuaweiCameraPosition.Builder()
                        .target(huaweiLatLng)
                        .zoom(15f)
                        .build()
                )
            )
            val options = HuaweiMarkerOptions()
                .position(huaweiLatLng)
                .anchorMarker(0.5f, 0.75f)
            options.icon(
                BitmapDescriptorFactory.fromBitmap(
                    IconLoader.loadIcon(requireContext(), R.drawable.ic_map_marker, 150, 170))
            )
            hMap.addMarker(options)
        }
    }

    companion object

}
