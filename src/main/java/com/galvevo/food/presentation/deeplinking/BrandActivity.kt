/*
 * Shows a restaurant brand screen for a group id passed in the launching intent, then routes the
 * user onward once the view model delivers landing data. onCreate binds the view model to the
 * layout and reads the id, and only after that calls setupObservers, which registers the LiveData
 * observers and asks the view model to load the group. When landing data arrives, restaurants in
 * the group are handed to the restaurant list screen and this activity finishes; if there are
 * none, the location dialog is shown and the landing list opens as a fresh task. The map screen is
 * started for a result with the shared request code, and a successful result triggers a refresh.
 */
package com.galvevo.food.presentation.deeplinking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItem.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.databinding.BrandActivityBinding
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.landinglist.LandingListActivity
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import com.galvevo.food.presentation.map.MapActivity
import com.galvevo.food.presentation.viewModels.BrandViewModel
import com.galvevo.food.presentation.restaurants.detail.LocationPromptDialog
import com.galvevo.food.presentation.restaurants.list.RestaurantListActivity

class BrandActivity: AppCompatActivity() {

    private lateinit var viewModel: BrandViewModel

    /**
     * Read from the intent in onCreate, where -1 means the extra was missing; setupObservers
     * unwraps it with !!, so it must be set first.
     */
    private var groupId: Int? = null
    /**
     * The listener callbacks below unwrap this with !!, which holds because they can only fire
     * after the dialog has been assigned and shown.
     */
    private var locationDialog: LocationPromptDialog? = null
    /**
     * The same value is passed to startActivityForResult in onNewLocation and matched in
     * onActivityResult.
     */
    private val requestCode = 1

    private fun setupObservers() {
        // The dialog is built before any observer is registered, so the landing observer can show
        // it through showLocationDialog.
        locationDialog = LocationPromptDialog(this, object: LocationPromptDialog.LocationPromptListener {
            override fun onSkip() {
                locationDialog!!.dismiss()

                viewModel.skip()
            }

            override fun onEnterLocation() {
                locationDialog!!.dismiss()

                // Takes the same route as tapping the enter-location button, passing that button
                // as the view argument.
                onNewLocation(findViewById(R.id.btnEnterLocation))
            }

            override fun onClose() {
                locationDialog!!.dismiss()
            }
        })

        viewModel.title.observe(this, Observer<String> { title ->
            supportActionBar?.title = title
        })

        viewModel.landing.landingList.observe(this, Observer<LandingListDTO> {
            val restaurants = viewModel.landing.restaurants.values.toTypedArray()

            // Keep only the restaurants that belong to this brand's group
            var filteredRestaurants = arrayListOf<RestaurantDTO>()
            for (i in restaurants) {
                // Compares against the nullable groupId, so with groupId 7 only restaurants whose
                // restaurantGroupId is 7 are kept.
                if (i.restaurantGroupId == groupId)
                    filteredRestaurants.add(i)
            }

            // For example, three matching restaurants yield a list of their three ids, and
            // openRestaurantList then finishes this activity.
            if (filteredRestaurants.isNotEmpty()) {
                openRestaurantList(ArrayList(filteredRestaurants.map { r -> r.id }))
            } else {
                showLocationDialog()
                // The dialog is shown on this activity while the landing list is started in a new,
                // cleared task.
                openLandingList()
            }
        })

        viewModel.screenSizeChanged.observe(this, Observer<Boolean> {
            val displayMetrics = resources.displayMetrics
            // Converts the width to density-independent units, so 1080 px at density 3.0 gives
            // 360.
            val screenWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()

            viewModel.updateScreenWidth(screenWidth, 0)
        })

        // Cross-fades over 500 ms and shows the placeholder both while loading and on error,
        // giving up after 5000 ms.
        viewModel.bannerUrl.observe(this, androidx.lifecycle.Observer<String> {
            Glide.with(this)
                .load(it)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.restaurant_banner_placeholder).error(R.drawable.restaurant_banner_placeholder).timeout(5000))
                .into(findViewById<AppCompatImageView>(R.id.imgBanner))
        })

        viewModel.logoUrl.observe(this, androidx.lifecycle.Observer<String> {
            Glide.with(this)
                .load(it)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.restaurant_logo_placeholder).error(R.drawable.restaurant_logo_placeholder).timeout(5000))
                .into(findViewById<AppCompatImageView>(R.id.imgLogo))
        })

        viewModel.isLoggedIn.observe(this, { loggedIn ->
            updateLoggedInState(loggedIn)
        })

        viewModel.isLoading.observe(this, { loading ->
            findViewById<FrameLayout>(R.id.layoutLoadingProgress).visibility =
                if (loading) View.VISIBLE else View.GONE

            // While loading, all three location and login controls are hidden; afterwards their
            // state is rebuilt from isLoggedIn, which must already hold a value or the !! throws.
            if (loading) {
                findViewById<AppCompatButton>(R.id.btnEnterLocation).visibility = View.GONE
                findViewById<LinearLayout>(R.id.loggedInLayout).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btnLandingFindFoodNew).visibility = View.GONE
            } else {
                updateLoggedInState(viewModel.isLoggedIn.value!!)
            }
        })

        // The load is requested only after every observer above is registered.
        viewModel.loadGroup(groupId!!)
    }

    fun updateLoggedInState(loggedIn: Boolean) {
        // The logged-in controls appear only when the user is logged in and at least one of the
        // location, address or delivery flags is true; each flag must already hold a value.
        if (loggedIn && (viewModel.hasLocation.value!! || viewModel.hasAddress.value!! || viewModel.hasDelivery.value!!)) {
            findViewById<AppCompatButton>(R.id.btnEnterLocation).visibility = View.GONE
            findViewById<LinearLayout>(R.id.loggedInLayout).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btnLandingFindFoodNew).visibility = View.VISIBLE
        }
        else {
            findViewById<AppCompatButton>(R.id.btnEnterLocation).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loggedInLayout).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnLandingFindFoodNew).visibility = View.GONE
        }
    }

    fun openLandingList() {
        val landingListIntent = Intent(this, LandingListActivity::class.java)
        // Clearing the task makes the landing list the root, so Back cannot return to this screen.
        landingListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(landingListIntent)
    }

    fun openRestaurantList(restaurantIds: ArrayList<Int>) {
        // Resets the flag that onNewLocation sets before opening the map.
        UserFacade.getInstance().locationRequested = false
        val restaurantsActivityIntent = Intent(this, RestaurantListActivity::class.java)
        restaurantsActivityIntent.putExtra("restaurant_filter_title", viewModel.title.value)
        restaurantsActivityIntent.putIntegerArrayListExtra("restaurant_ids", restaurantIds)
        startActivity(restaurantsActivityIntent)
        // Finishing keeps this screen out of the back stack behind the restaurant list.
        finish()
    }

    fun showLocationDialog() {
        locationDialog?.show()
        // The window is read after show(), and its layout is stretched to full width with a height
        // that wraps its content.
        locationDialog?.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other outcome, such as a cancelled map screen, reopens the location dialog.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        } else {
            showLocationDialog()
        }
    }

    fun onAddressSelected(view: View) {
        // The tapped view's tag is cast to String, so a view without a String tag throws
        // ClassCastException.
        viewModel.selectAddress(view.tag as String)
    }

    override fun onBackPressed() {
        // Clears the selected address, then opens the landing page.
        UserFacade.getInstance().selectedAddress = ""
        startActivity(Intent(this, LandingPageActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, BrandViewModel.factory).get(BrandViewModel::class.java)

        val binding = DataBindingUtil.setContentView<BrandActivityBinding>(this, R.layout.activity_brand)
        // Gives the layout's binding expressions access to the view model.
        binding.viewModel = viewModel

        setSupportActionBar(findViewById(R.id.brandToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        groupId = intent.getIntExtra("group_id", -1)
        // A missing extra returns the default -1; finishing and returning here means
        // setupObservers never runs without a group id.
        if (groupId == -1) {
            finish()
            return
        }

        setupObservers()
    }

    fun onNewLocation(view: View) {
        UserFacade.getInstance().locationRequested = true
        val mapActivityIntent = Intent(this, MapActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing map screen in the task instead of stacking
        // another one.
        mapActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(mapActivityIntent, requestCode)
    }
}
