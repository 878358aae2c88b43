/*
 * Shows how to collect a restaurant order: the pickup time, a caption with the restaurant name and
 * invoice number, and a button that opens directions in a map app. newInstance copies four values
 * from the order into the fragment arguments. onCreate reads them back, from saved state if
 * present and from the arguments otherwise. onSaveInstanceState writes the same keys, and
 * onViewCreated puts the values into the layout, so the key strings must match in all three
 * places.
 */
package app.grocery.orderdetails

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import app.R
import app.databinding.ActionTextBinding
import app.model2.InstallSource
import app.model2.TimeFormatter

import com.google.android.gms.maps.model.LatLng
import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.collectEtaMillis

@StabilityInferred(parameters = 0)
class CollectionFragment : LayoutFragment(R.layout.action_text) {

    companion object Companion {

        private const val VISIBILITY_GONE = 8

        fun newInstance(dto: RestaurantOrderDTO?): CollectionFragment {
            val fragment = CollectionFragment()
            val args = Bundle()
            // A null order leaves the arguments empty, so onCreate reads a time of 0 and nulls,
            // and the view then hides the time views and the directions button.
            dto?.let { order ->
                args.putLong("collection_time", order.collectEtaMillis)
                args.putString("restaurant_name", order.restaurant?.name)
                val location = order.restaurant?.address?.latLng
                args.putParcelable("restaurant_lat_lng", location)
                args.putString("invoice_number", order.invoiceNumber)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Reads the location from the fragment's own field; the clicked view is not used.
         */
        private fun onDirectionsClick(fragment: CollectionFragment, view: View) {
            fragment.openInMaps(fragment.restaurantLatLng)
        }
    }

    private lateinit var binding: ActionTextBinding
    private var collectionTime: Long = 0
    private var restaurantName: String? = null
    private var restaurantLatLng: LatLng? = null
    private var invoiceNumber: String? = null

    private fun openInMaps(latLng: LatLng?) {
        // Without a location the click does nothing.
        val finalLatLng = latLng ?: return

        val uri =
            Uri.parse("geo:0,0?q=${finalLatLng.latitude},${finalLatLng.longitude}(${Uri.encode(restaurantName)})")
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri)

        // prefer Google Maps, otherwise Huawei Maps, if installed
        if (InstallSource.isInstalled("com.google.android.apps.maps", requireContext()))
            intent.setPackage("com.google.android.apps.maps")
        else if (InstallSource.isInstalled("com.huawei.maps.app", requireContext()))
            // If neither app is installed, no package is set and any app that handles geo URIs may
            // open it.
            intent.setPackage("com.huawei.maps.app")

        // Only start if some app can handle the intent
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so the values survive recreation; a missing time
        // reads as 0.
        savedInstanceState?.let {
            collectionTime = it.getLong("collection_time")
            restaurantName = it.getString("restaurant_name")
            // The safe cast gives null if the stored parcelable is not a LatLng.
            restaurantLatLng = it.getParcelable<Parcelable>("restaurant_lat_lng") as? LatLng
            invoiceNumber = it.getString("invoice_number")
        } ?: run {
            arguments?.let {
                collectionTime = it.getLong("collection_time")
                restaurantName = it.getString("restaurant_name")
                restaurantLatLng = it.getParcelable("restaurant_lat_lng")
                invoiceNumber = it.getString("invoice_number")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply {
            // Same keys as newInstance, which is what lets onCreate use either source.
            putLong("collection_time", collectionTime)
            putString("restaurant_name", restaurantName)
            putParcelable("restaurant_lat_lng", restaurantLatLng)
            putString("invoice_number", invoiceNumber)
        })
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = ActionTextBinding.bind(view)

        if (!isAdded) return

        // Only a positive time is shown; 0, as from a null order, hides both title and subtitle.
        if (collectionTime > 0) binding.textTitle.text = TimeFormatter.format(collectionTime)
        else {
            binding.textSubtitle.visibility = VISIBILITY_GONE
            binding.textTitle.visibility = VISIBILITY_GONE
        }

        binding.textCaption.text = SpannableStringBuilder(
            getString(
                R.string.text_collection,
                restaurantName,
                invoiceNumber
            )
        ).apply {
            // Bolds the last ten characters of the formatted caption.
            setSpan(
                StyleSpan(Typeface.BOLD),
                length - 10,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.buttonSubmit.apply {
            // The button is shown only when a location is known; the listener is attached either
            // way.
            visibility = if (restaurantLatLng != null) View.VISIBLE else VISIBILITY_GONE
            setOnClickListener { onDirectionsClick(this@CollectionFragment, it) }
        }
    }
}
