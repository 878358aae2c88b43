/*
 * Shows a bottom sheet where the user picks a saved address, their current location or a store,
 * and sends them on to the landing screen, the map or the location settings flow. The Compose
 * screen sends each tap as an AddressEvent to handleSheetEvent, which hands it to
 * AddressViewModel. The view model replies through callbacks with AddressDialogEvent values, and
 * handleSelectionDone or observeEvents turn these into navigation, a GPS check or a permission
 * request. Three result launchers are registered in onCreateView, and their callbacks feed back
 * into the same address flow. The view model holds the pending-address-check and from-GPS-dialog
 * flags that these paths share, and loadStoreSelection reads the GPS flag to decide whether to
 * leave for landing.
 */
package deliveryinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.hms.location.SettingsClient
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.R
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.map.MapActivity
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity
import app.grocery.search.StorePickerDialog
import app.util2.isGooglePlayServicesAvailable
import app.landing5.RestaurantLandingViewModel
import app.address4.AddressViewModel
import app.address.events.AddressEvent
import app.address.events.AddressDialogEvent
import app.delivery.DeliveryInfoState
import app.address.action.AddressAction
import theme2.AppTheme
import ui.deliveryinfo.DeliveryInfoBottomScreen
import kotlinx.coroutines.launch
import app.ui3.AnimatedBottomSheet

class DeliveryInfoBottomSheet : Hilt_DeliveryInfoBottomSheet() {
    /**
     * Both view models come from viewModels(), so they are scoped to this fragment and keep their
     * state across view re-creation while the fragment lives.
     */
    private val sheetViewModel: AddressViewModel by viewModels()
    private val locationViewModel: RestaurantLandingViewModel by viewModels()

    /** Google Play Services location settings client. */
    private var locationClient: com.google.android.gms.location.SettingsClient? = null

    /** Huawei location settings client. */
    private var settingsClient: SettingsClient? = null

    /**
     * All three launchers stay null until registerLaunchers runs in onCreateView, and every launch
     * goes through ?., so a launch attempted earlier does nothing.
     */
    private var resolutionLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    private var mapLauncher: ActivityResultLauncher<Intent>? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Expression body that returns whatever fetchAddressAndNotify returns. Only three events are
     * acted on and the rest are ignored; shouldDelay is true only from the location-resolution
     * callback, right after the user turns location on.
     */
    private fun observeEvents(shouldDelay: Boolean = false) =
        sheetViewModel.fetchAddressAndNotify(shouldDelay) { event ->
            when (event) {
                AddressDialogEvent.HandleAddresses -> {
                    loadStoreSelection()
                }

                AddressDialogEvent.RequestLocationPermission ->
                    permissionLauncher?.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))

                AddressDialogEvent.LoadLandingItems -> {
                    openLanding()
                }

                else -> {}
            }
        }

    //Transitions to main activity based on current context
    private fun openLanding() {
        // Without this guard, startActivity on a fragment that is no longer attached would throw,
        // and callbacks can arrive after detachment.
        if (!isAdded) return

        // In the gift flow the landing screen starts as a fresh task and the host activity
        // finishes. Anywhere else the sheet only refreshes the landing list, ignoring the
        // callback, and closes itself.
        if (activity is GiftAcceptanceActivity) {
            val intent = Intent(context, LandingActivity::class.java).apply {
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            activity?.finish()
        } else {
            locationViewModel.fetchLandingList { _, _, _ -> }
            // Unlike dismiss, dismissAllowingStateLoss does not throw when the state is already
            // saved, which can be the case when this runs from a result callback.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Refreshes the address list; opens the landing screen when returning from the GPS dialog.
     */
    private fun loadStoreSelection() {
        // newInstance stores its showStorePicker flag under this key. A missing bundle or key
        // gives false.
        val showCurrentLocation =
            arguments?.getBoolean(EXTRA_SHOW_CURRENT_LOC_CARD, false) ?: false

        // Refreshing can itself ask for location permission. Every other reply is ignored here.
        sheetViewModel.refreshAddresses(showCurrentLocation) { event ->
            when (event) {
                AddressDialogEvent.RequestLocationPermission ->
                    permissionLauncher?.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))

                else -> {}
            }
        }

        // This check runs once refreshAddresses returns and does not wait for its callback.
        // Example: the resolution dialog returns OK, the flag is set true, HandleAddresses reaches
        // this method, and the sheet goes to landing.
        if (sheetViewModel.getIsFromGpsDialog()) {
            openLanding()
        }
    }

    private fun startGpsFlow() {
        // launch returns at once, so the flag and observeEvents below run before the GPS check has
        // finished. The settings check starts only when location is off.
        lifecycleScope.launch {
            val isGpsEnabled = sheetViewModel.checkLocationEnabled()

            if (!isGpsEnabled) {
                checkLocationSettings()
            }
        }
        sheetViewModel.setHasPendingAddressCheck(true)
        observeEvents()
    }

    /** Checks the location settings through Google or Huawei services and launches the resolution on failure. */
    private fun checkLocationSettings() {
        // With no attached activity, no settings check happens.
        val activity = activity ?: return
        // Uses Google services when Play Services is available and Huawei otherwise. Only failures
        // are handled; a passing check adds no action here.
        if (activity.isGooglePlayServicesAvailable()) {
            locationClient = LocationServices.getSettingsClient(activity)
            locationClient?.checkLocationSettings(sheetViewModel.buildLocationSettingsRequest())
                ?.addOnFailureListener { e ->
                    launchGoogleResolution(e)
                }
        } else {
            settingsClient = com.huawei.hms.location.LocationServices.getSettingsClient(activity)
            settingsClient?.checkLocationSettings(sheetViewModel.buildHuaweiLocationSettings())
                ?.addOnFailureListener { e ->
                    launchHuaweiResolution(e)
                }
        }
    }

    /** Launches Google Play Services resolution dialog for location settings. */
    private fun launchGoogleResolution(exception: Exception) {
        // Only a resolvable failure can show the system dialog. Any other exception is dropped
        // without a dialog.
        if (exception is ResolvableApiException) {
            val intentSender = exception.resolution
            val request = IntentSenderRequest.Builder(intentSender).build()
            resolutionLauncher?.launch(request)
        }
    }

    /** Launches Huawei resolution dialog for location settings. */
    private fun launchHuaweiResolution(e: Exception) {
        if (e is com.huawei.hms.common.ResolvableApiException) {
            val intentSender = e.resolution
            val request = IntentSenderRequest.Builder(intentSender).build()
            resolutionLauncher?.launch(request)
        }
    }

    private fun registerLaunchers() {
        resolutionLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                sheetViewModel.setHasPendingAddressCheck(true)
                sheetViewModel.setIsFromGpsDialog(true)
                sheetViewModel.clearLocation()
                observeEvents(shouldDelay = true)
            } else {
                loadStoreSelection()
            }
        }
        mapLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // API 33 and above use the typed getSerializableExtra. Older versions use the
                // untyped call with a safe cast, so a value of the wrong type becomes null.
                val address = result.data?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializableExtra("selected_address", AddressDTO::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getSerializableExtra("selected_address") as? AddressDTO
                    }
                }
                // A returned address goes through the confirmation dialog with GPS marked off. An
                // OK result without an address goes straight to landing, and a cancelled map
                // screen only refreshes the stores.
                if (address != null) {
                    sheetViewModel.showAddressDialog(
                        isShow = true,
                        confirmAddress = address,
                        isGPSEnabledForDialog = false,
                        isLocationAddress = false
                    )
                } else {
                    openLanding()
                }
            } else {
                sheetViewModel.refreshStoresIfChanged()
            }
        }
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { results ->
            if (results.values.any { it }) {
                sheetViewModel.clearLocation()
                observeEvents()
            } else {
                loadStoreSelection()
            }
        }
        // The dialog is cast to BottomSheetDialog to reach its behavior and open it fully
        // expanded. When no dialog exists this is skipped.
        dialog?.let { (it as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED }
    }

    @Composable
    private fun renderSheet() {
        // Collecting with the view lifecycle owner stops updates while the view is below STARTED
        // and resumes them when it returns.
        val state by sheetViewModel.uiState.collectAsStateWithLifecycle(viewLifecycleOwner)
        AppTheme(false, false) {
            renderContent(state)
        }
    }

    @Composable
    private fun renderContent(state: DeliveryInfoState) {
        DeliveryInfoBottomScreen(
            uiState = state,
            onEvent = { event -> handleSheetEvent(event) }
        )
    }

    private fun handleSheetEvent(event: AddressEvent) {
        when (event) {
            is AddressEvent.OnStart -> loadStoreSelection()
            is AddressEvent.CloseClick -> dismiss()
            is AddressEvent.PickAndPayClick -> {
                // The picker is a child of this fragment. Choosing a store closes this sheet as
                // well.
                val storeSheet = StorePickerDialog(
                    onStoreSelected = { dismissAllowingStateLoss() }
                )
                storeSheet.show(childFragmentManager, "store_selection_sheet")
                sheetViewModel.trackGroceryLanding()
            }

            is AddressEvent.AddLocationClick -> openMap()

            is AddressEvent.AddressSelected -> {
                // With an active cart a change must be confirmed first, so a dialog is shown
                // instead of applying it. Saved addresses pass true for the GPS flag, and
                // current-location picks pass the event's own GPS state.
                if (!sheetViewModel.isCartActive()) {
                    sheetViewModel.handleDeliveryInfoEvent(event) { handleSelectionDone(it) }
                } else {
                    sheetViewModel.showAddressDialog(
                        isShow = true,
                        confirmAddress = event.address,
                        isGPSEnabledForDialog = true,
                        isLocationAddress = false
                    )
                }
            }

            is AddressEvent.CurrentLocationSelected -> {
                if (!sheetViewModel.isCartActive()) {
                    sheetViewModel.handleDeliveryInfoEvent(event) { handleSelectionDone(it) }
                } else {
                    sheetViewModel.showAddressDialog(
                        isShow = true,
                        confirmAddress = event.address,
                        isGPSEnabledForDialog = event.isGPSEnabled,
                        isLocationAddress = true
                    )
                }
            }

            is AddressEvent.ConfirmDialogInteraction -> {
                when (event.interaction) {
                    // Dismiss hides only the dialog, Cancel also closes the sheet, and Confirm
                    // applies the pending choice through the view model.
                    AddressAction.Dismiss -> sheetViewModel.showAddressDialog(false)
                    AddressAction.Cancel -> {
                        sheetViewModel.showAddressDialog(false)
                        dismissAllowingStateLoss()
                    }

                    AddressAction.Confirm -> {
                        sheetViewModel.showAddressDialog(false)
                        sheetViewModel.handleDeliveryInfoEvent(event) { handleSelectionDone(it) }
                    }

                    // No answer given yet: nothing to do.
                    AddressAction.Neutral -> Unit
                }
            }
        }
    }

    /**
     * Maps the view model's answer to a selection onto navigation. Events other than these four
     * are ignored.
     */
    private fun handleSelectionDone(it: AddressDialogEvent) {
        when (it) {
            AddressDialogEvent.LoadLandingItems -> openLanding()
            AddressDialogEvent.Dismiss -> dismiss()
            AddressDialogEvent.HandleGPSFlow -> startGpsFlow()
            AddressDialogEvent.AddLocation -> openMap()
            else -> {}
        }
    }

    //Launches map screen to add a new saved address
    private fun openMap() {
        // This flag is set before the launch so the view model knows the map was opened from this
        // sheet. CLEAR_TOP with SINGLE_TOP reuses a MapActivity already on the stack instead of
        // stacking another one.
        sheetViewModel.setFromAddressDialog6(true)
        val intent = Intent(context, MapActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        mapLauncher?.launch(intent)
        // Launching is asynchronous, so loading is turned off as soon as the map is requested.
        sheetViewModel.setLoading(false)
        sheetViewModel.trackAddLocationTap()
    }

    override fun getTheme() = R.style.TransparentBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Runs each time the view is created, including re-creation.
        sheetViewModel.trackViewAddressToggle()

        // Set the dialog window background
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.deep_overlay_surface
                    )
                )
            )
        }

        // The composition is disposed when the view's lifecycle is destroyed, which matches the
        // fragment's view rather than the fragment.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                renderSheet()
            }
        }.also {
            // Launchers are registered only after the ComposeView is built and before it is
            // returned.
            registerLaunchers()
        }
    }

    companion object {
        /** Bundle key for the store-picker flag. */
        internal const val EXTRA_SHOW_CURRENT_LOC_CARD = "show_store_picker"

        /** Creates a new instance of [DeliveryInfoBottomSheet] with the given arguments. */
        fun newInstance(showStorePicker: Boolean = false) = DeliveryInfoBottomSheet().apply {
            // The caller's flag is stored in the arguments, so it survives fragment re-creation
            // and loadStoreSelection reads it from there.
            arguments = bundleOf(
                EXTRA_SHOW_CURRENT_LOC_CARD to showStorePicker
            )
        }
    }
}
