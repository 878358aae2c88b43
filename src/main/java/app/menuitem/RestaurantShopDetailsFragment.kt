/*
 * Shows a bottom sheet with two toggle buttons over a two-page pager for details and map. Button
 * clicks move the pager, and page changes mark the matching button checked, which in turn swaps
 * the button fonts through onButtonChecked. The activity-scoped landing view model is given to the
 * binding as its listener. Tabs are wired in onViewCreated, after the binding exists.
 */
package app.menuitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButtonToggleGroup
import com.galvevo.food.R
import app.ui3.AnimatedBottomSheet
import app.databinding.TabsPagerBinding
import landing.RestaurantLandingViewModel

class RestaurantShopDetailsFragment : AnimatedBottomSheet(),
    MaterialButtonToggleGroup.OnButtonCheckedListener {

    lateinit var restaurantAndShopDetailViewModel: RestaurantLandingViewModel

    lateinit var binding: TabsPagerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TabsPagerBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // Fetched from the activity's provider, so the sheet shares the instance that the activity
        // and its other fragments see.
        restaurantAndShopDetailViewModel =
            ViewModelProvider(requireActivity()).get(RestaurantLandingViewModel::class.java)
        binding.setListener(restaurantAndShopDetailViewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTabs()
    }

    override fun getTheme(): Int {
        return R.style.PositiveButtonOverlay_GreyBottomSheet
    }

    /**
     * Called once for each button whose checked state changes; the page callback changes both
     * buttons, so one ends semibold and the other regular.
     */
    override fun onButtonChecked(
        group: MaterialButtonToggleGroup?,
        checkedId: Int,
        isChecked: Boolean
    ) {
        val semiboldFont = ResourcesCompat.getFont(requireContext(), R.font.gilroy_semibold)
        val regularFont = ResourcesCompat.getFont(requireContext(), R.font.gilroy_regular)
        if (checkedId == binding.buttonDetails.id) {
            binding.buttonDetails.typeface =
                if (isChecked) semiboldFont else regularFont

        } else if (checkedId == binding.buttonMap.id) {
            binding.buttonMap.typeface =
                if (isChecked) semiboldFont else regularFont
        }
    }

    fun bindTabs() {
        binding.materialTabs.addOnButtonCheckedListener(this)
        binding.back.setOnClickListener {
            dismiss()
        }

        binding.buttonDetails.setOnClickListener { binding.viewPager.currentItem = 0 }
        binding.buttonMap.setOnClickListener { binding.viewPager.currentItem = 1 }

        // Built from this sheet, so the pages live in its child fragment manager and go with it.
        binding.viewPager.adapter = TabsPagerAdapter(this)
        // Turns off the pager's own saved-state handling, so after recreation it does not restore
        // the page it was on.
        binding.viewPager.isSaveEnabled = false
        // Keep the toggle buttons in sync with the selected page
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Any position other than 0 counts as the map page, which with two pages means
                // position 1.
                if (position == 0) {
                    binding.buttonDetails.isChecked = true
                    binding.buttonMap.isChecked = false
                } else {
                    binding.buttonDetails.isChecked = false
                    binding.buttonMap.isChecked = true
                }
            }
        })
    }
}
