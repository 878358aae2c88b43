/*
 * Builds the settings screen. It inflates a data-bound layout, styles three appearance cards
 * (secondary for dark, primary for light, tertiary for automatic) and wires two switches. It also
 * shows a debug entry and a signed-in section depending on flags and ViewModel answers.
 * onCreateView assigns binding first and then runs the setup helpers, all of which read it. State
 * from SettingsViewModel comes in through observeViewModel, while card clicks and back presses
 * call ViewModel methods that take a callback, and the restyle or navigation happens only inside
 * that callback.
 */
package com.galvevo.food.ui.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.analytics7.AnalyticsTracker
import app.databinding.DetailCardsBinding
import config.DebugFlags
import app.extensions.launchRepeatOnLifecycle
import app.model2.FeatureFlags
import app.navigation.LandingNavigator
import app.settings2.SettingsViewModel
import com.google.android.material.card.MaterialCardView
import com.galvevo.food.R
import kotlinx.coroutines.flow.collectLatest

class SettingsFragment : SettingsBaseFragment() {

    private lateinit var binding: DetailCardsBinding
    /**
     * Scoped to the fragment by viewModels(), so it survives view recreation while binding is
     * replaced on each onCreateView.
     */
    private val viewModel by viewModels<SettingsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding gets the ViewModel and the view lifecycle owner, so bound expressions follow
        // the view's lifecycle rather than the fragment's; the header title is fixed text.
        binding = DetailCardsBinding.inflate(inflater, container, false).apply {
            setViewModel(this@SettingsFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
            headerBinding.labelView.text = "Settings"
        }

        // Every helper below reads binding, so these calls must stay after the assignment; the
        // flag-based theme styling runs before observation starts, so the cards are styled before
        // any state arrives.
        setupBackPressHandling()
        setupHeaderActions()
        applyThemeSelection()
        // Runs on every onCreateView, so the event is sent again each time the view is recreated,
        // such as when the fragment comes back from the back stack.
        trackViewOnce()
        setupThemeSelectors()
        setupDebugButton()
        observeViewModel()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Queried on every resume rather than once, so the section reflects the current answer
        // each time the screen returns to the foreground.
        viewModel.isSignedIn { signedIn -> applyBannerVisibility(signedIn) }
    }

    /*──────────────────────── SETUP HELPERS ────────────────────────*/

    private fun setupBackPressHandling() {
        // Starts enabled, so it intercepts back presses; because it is registered with
        // viewLifecycleOwner, it is removed when the view is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onSaved {
                    // Disabling inside the onSaved callback means a later back press skips this
                    // handler and falls through to the next callback or the activity default.
                    isEnabled = false
                    LandingNavigator.navigateBackToStart()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
    }

    private fun setupHeaderActions() {
        // The header icon dispatches a real back press, so it takes the same onSaved-then-navigate
        // path as the system back button.
        binding.headerBinding.iconView.setOnClickListener { onBackClicked() }
    }

    private fun trackViewOnce() {
        AnalyticsTracker.trackSimpleEvent("view_settings_screen")
    }

    private fun setupThemeSelectors() {
        binding.secondaryCard.setOnClickListener { onDarkModeClicked() }
        binding.primaryCard.setOnClickListener { onLightModeClicked() }
        binding.tertiaryCard.setOnClickListener { onAutoModeClicked() }
    }

    private fun setupDebugButton() {
        // When the flag is off, the button keeps the visibility the layout gives it and gets no
        // click listener.
        if (DebugFlags.isEnabled) {
            binding.primaryButton.visibility = View.VISIBLE
            binding.primaryButton.setOnClickListener { onDebugClicked() }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launchRepeatOnLifecycle(
            viewLifecycleOwner,
            androidx.lifecycle.Lifecycle.State.RESUMED
        ) {
            // Each emission re-applies both switches and the loading treatment; for example,
            // isLoading true disables every descendant of tertiaryLayout and fades it to 0.3 alpha
            // over 300 ms, and false re-enables them and fades back to 1.
            viewModel.state.collectLatest { s ->
                applyMarketingToggle(s.subscribed)
                applyGiftPrivacy(s.privacyVisible)

                if (s.isLoading) {
                    setChildrenEnabled(binding.tertiaryLayout, false)
                    animateAlpha(binding.tertiaryLayout, 0.3f, 300)
                } else {
                    setChildrenEnabled(binding.tertiaryLayout, true)
                    animateAlpha(binding.tertiaryLayout, 1f, 300)
                }
            }
        }
    }

    /*──────────────────────── CLICK HANDLERS & HELPERS ────────────────────────*/

    private fun onBackClicked() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The dark restyle and its analytics event run only if onLoggedOut invokes the lambda;
     * otherwise the cards keep their previous look.
     */
    private fun onDarkModeClicked() {
        viewModel.onLoggedOut {
            selectDarkModeUi()
        }
    }

    private fun selectDarkModeUi() {
        // Three calls per mode leave exactly one card highlighted; the same trio appears in
        // applyThemeSelection for the initial state.
        styleModeOptionDay(true, binding.secondaryCard, binding.secondaryImage, binding.secondaryTitle)
        styleModeOptionDay(false, binding.primaryCard, binding.primaryImage, binding.primaryTitle)
        styleModeOptionDay(false, binding.tertiaryCard, binding.tertiaryImage, binding.tertiaryTitle)

        AnalyticsTracker.trackTypedEvent("dark", "tap_appearance")
    }

    private fun onLightModeClicked() {
        viewModel.onCanceled {
            selectLightModeUi()
        }
    }

    private fun selectLightModeUi() {
        styleModeOptionNight(true, binding.primaryCard, binding.primaryImage, binding.primaryTitle)
        styleModeOptionNight(false, binding.secondaryCard, binding.secondaryImage, binding.secondaryTitle)
        styleModeOptionNight(false, binding.tertiaryCard, binding.tertiaryImage, binding.tertiaryTitle)

        AnalyticsTracker.trackTypedEvent("light", "tap_appearance")
    }

    private fun onAutoModeClicked() {
        viewModel.onDeleted {
            selectAutoModeUi()
        }
    }

    private fun selectAutoModeUi() {
        // Chooses the style family from the current system setting: a dark system uses the dark
        // resources, otherwise the light ones, and in both cases the tertiary card is the
        // highlighted one.
        if (FeatureFlags.isSystemDarkMode(requireContext())) {
            styleModeOptionDay(false, binding.primaryCard, binding.primaryImage, binding.primaryTitle)
            styleModeOptionDay(false, binding.secondaryCard, binding.secondaryImage, binding.secondaryTitle)
            styleModeOptionDay(true, binding.tertiaryCard, binding.tertiaryImage, binding.tertiaryTitle)
        } else {
            styleModeOptionNight(false, binding.primaryCard, binding.primaryImage, binding.primaryTitle)
            styleModeOptionNight(false, binding.secondaryCard, binding.secondaryImage, binding.secondaryTitle)
            styleModeOptionNight(true, binding.tertiaryCard, binding.tertiaryImage, binding.tertiaryTitle)
        }

        AnalyticsTracker.trackTypedEvent("automatic", "tap_appearance")
    }

    private fun onDebugClicked() {
        LandingNavigator.navigate(R.id.debugSettingsFragment)
    }

    // Helpers for styling and enabling/disabling views
    private fun styleModeOptionNight(
        on: Boolean,
        card: MaterialCardView,
        icon: ImageView,
        title: TextView
    ) = if (on) {
        // When on is true it applies the bordered background, bold label and the high-emphasis
        // light colour; when false, the plain background and grey. Text colour is set after
        // setTextAppearance because an appearance can carry its own colour, which this call then
        // overrides.
        card.background = AppCompatResources.getDrawable(requireContext(), R.drawable.light_primary_border)
        DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(requireContext(), R.color.light_on_background_hp))
        title.setTextAppearance(requireContext(), R.style.LabelMedium_Bold)
        title.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_on_background_hp))
    } else {
        card.background = AppCompatResources.getDrawable(requireContext(), R.drawable.light_mode_background)
        DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(requireContext(), R.color.grey_a65))
        title.setTextAppearance(requireContext(), R.style.LabelMedium)
        title.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_a65))
    }

    /**
     * Same structure as styleModeOptionNight, but uses the dark_ resources: white icon and text
     * when on, the medium-importance colour when off.
     */
    private fun styleModeOptionDay(
        on: Boolean,
        card: MaterialCardView,
        icon: ImageView,
        title: TextView
    ) = if (on) {
        card.background = AppCompatResources.getDrawable(requireContext(), R.drawable.dark_primary_border)
        DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(requireContext(), R.color.white))
        title.setTextAppearance(requireContext(), R.style.LabelMedium_Bold)
        title.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    } else {
        card.background = AppCompatResources.getDrawable(requireContext(), R.drawable.dark_mode_background)
        DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(requireContext(), R.color.dark_on_medium_importance))
        title.setTextAppearance(requireContext(), R.style.LabelMedium)
        title.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_on_medium_importance))
    }

    /**
     * Recurses depth first, so nested groups and their children switch too, while the group passed
     * in keeps its own state. For example, if tertiaryLayout holds a row with two cards, the row
     * and both cards change but tertiaryLayout does not.
     */
    private fun setChildrenEnabled(group: ViewGroup, enabled: Boolean) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            child.isEnabled = enabled
            if (child is ViewGroup) setChildrenEnabled(child, enabled)
        }
    }

    /**
     * Also forces detailsLayout visible. This runs on each state emission, and
     * setOnCheckedChangeListener replaces the previous listener rather than adding another one.
     */
    private fun applyGiftPrivacy(required: Boolean) {
        binding.detailsLayout.visibility = View.VISIBLE
        binding.primarySwitch.isChecked = required
        binding.primarySwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setPrivacyVisible(isChecked)
        }
    }

    /**
     * Same pattern as applyGiftPrivacy: state sets the checked value, and user toggles go to
     * setSubscribed.
     */
    private fun applyMarketingToggle(subscribed: Boolean) {
        binding.secondarySwitch.isChecked = subscribed
        binding.secondarySwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSubscribed(isChecked)
        }
    }

    /**
     * Forced dark styles the dark set with secondary highlighted and returns early. Forced off
     * styles the light set with primary highlighted. The device-setting flag mirrors
     * selectAutoModeUi. If none of the three flags is true, no card is styled here and the layout
     * defaults remain.
     */
    private fun applyThemeSelection() {
        if (FeatureFlags.isForcedDarkOn()) {
            styleModeOptionDay(true, binding.secondaryCard, binding.secondaryImage, binding.secondaryTitle)
            styleModeOptionDay(false, binding.primaryCard, binding.primaryImage, binding.primaryTitle)
            styleModeOptionDay(false, binding.tertiaryCard, binding.tertiaryImage, binding.tertiaryTitle)
            return
        } else if (FeatureFlags.isForcedDarkOff()) {
            styleModeOptionNight(true, binding.primaryCard, binding.primaryImage, binding.primaryTitle)
            styleModeOptionNight(false, binding.secondaryCard, binding.secondaryImage, binding.secondaryTitle)
            styleModeOptionNight(false, binding.tertiaryCard, binding.tertiaryImage, binding.tertiaryTitle)
        }
        if (FeatureFlags.isUseDeviceSetting()) {
            if (FeatureFlags.isSystemDarkMode(requireContext())) {
                styleModeOptionDay(false, binding.primaryCard, binding.primaryImage, binding.primaryTitle)
                styleModeOptionDay(false, binding.secondaryCard, binding.secondaryImage, binding.secondaryTitle)
                styleModeOptionDay(true, binding.tertiaryCard, binding.tertiaryImage, binding.tertiaryTitle)
            } else {
                styleModeOptionNight(false, binding.primaryCard, binding.primaryImage, binding.primaryTitle)
                styleModeOptionNight(false, binding.secondaryCard, binding.secondaryImage, binding.secondaryTitle)
                styleModeOptionNight(true, binding.tertiaryCard, binding.tertiaryImage, binding.tertiaryTitle)
            }
        }
    }

    private fun applyBannerVisibility(signedIn: Boolean) {
        binding.actionsLayout.visibility = if (signedIn) View.VISIBLE else View.GONE
    }

    /**
     * ViewPropertyAnimator starts from the view's current alpha, so a new call during a fade
     * continues from wherever the last fade had reached.
     */
    private fun animateAlpha(view: View, targetAlpha: Float, durationMs: Long) {
        view.animate()
            .alpha(targetAlpha)
            .setDuration(durationMs)
            .start()
    }

}
