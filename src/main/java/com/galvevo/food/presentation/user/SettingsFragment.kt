/*
 * Builds the settings screen and keeps each control in step with stored state. onCreateView
 * inflates the binding, then wires the marketing and gift-privacy switches, restyles the three
 * appearance cards, and attaches click listeners; onResume shows or hides the signed-in section.
 * Both switches read and write the "UserPreferences" file, and the privacy switch also pushes its
 * flag into the saved user through the view model. The appearance handlers store the chosen mode
 * in AppearanceManager, then restyle all three cards with one of two styling helpers. The compact
 * helper is used whenever the effective appearance is dark.
 */
package com.galvevo.food.presentation.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import com.google.android.material.card.MaterialCardView
import com.galvevo.domain.model.user.PrivacyDTO
import gh.AppearanceManager
import hh.FragmentSettingsBinding
import hj.Navigator
import com.galvevo.food.common.analytics.Analytics
import uf.AppConfig

class SettingsFragment : BaseFragment() {

    /**
     * Assigned first in onCreateView, and every setup method and handler reads it, so calling any
     * of them before inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingsBinding
    private val viewModel: SettingsViewModel by viewModels()

    /**
     * A missing "gift_privacy_enabled" key reads as true, so the switch starts on until the user
     * turns it off.
     */
    private fun setupPrivacySwitch() {
        val prefs = requireContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
        // This single editor is captured by the listener below, which reuses it for every toggle.
        val editor = prefs.edit()

        val isEnabled = prefs.getBoolean("gift_privacy_enabled", true)
        binding.giftPrivacyRow.visibility = View.VISIBLE
        // The switch is set before its listener is attached, so this initial value does not write
        // back to preferences or the view model.
        binding.giftPrivacySwitch.isChecked = isEnabled

        // Sync the stored gift privacy flag into the saved user
        viewModel.fetchSavedUser { user ->
            if (user?.privacy == null) {
                // When the saved user has no privacy object, a default PrivacyDTO is sent through
                // updatePrivacySettings before the user copy below is built.
                viewModel.updatePrivacySettings(PrivacyDTO())
            }
            // The stored flag is passed positionally as the first parameter of PrivacyDTO's copy;
            // a null user gives a null result, so nothing is saved.
            val updatedUser = user?.copy(
                privacy = user.privacy?.copy(isEnabled)
            )
            if (updatedUser != null) {
                viewModel.updateUser(updatedUser)
            }
        }

        // Each toggle first persists the flag, then fetches the saved user and sends only its
        // privacy part; a user without a privacy object gets no privacy update.
        binding.giftPrivacySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editor.putBoolean("gift_privacy_enabled", true)
            } else {
                editor.putBoolean("gift_privacy_enabled", false)
            }
            editor.apply()
            viewModel.fetchSavedUser { user ->
                val updatedPrivacy = user?.privacy?.copy(isChecked)
                if (updatedPrivacy != null) {
                    viewModel.updatePrivacySettings(updatedPrivacy)
                }
            }
        }
    }

    /**
     * An absent key is treated as a first run: consent is granted, persisted and reported to
     * Analytics, so later opens take the stored-value branch.
     */
    private fun setupMarketingSwitch() {
        val prefs = requireContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()

        val hasPreference = prefs.contains("marketing_subscribed")
        if (hasPreference) {
            // The default of true is never used here, because contains has already confirmed the
            // key exists.
            binding.marketingSwitch.isChecked = prefs.getBoolean("marketing_subscribed", true)
        } else {
            Analytics.setMarketingConsent(true)
            editor.putBoolean("marketing_subscribed", true).apply()
            binding.marketingSwitch.isChecked = true
        }

        // Analytics consent and the stored flag change together on every toggle, so they stay in
        // agreement.
        binding.marketingSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                Analytics.setMarketingConsent(true)
                editor.putBoolean("marketing_subscribed", true)
            } else {
                Analytics.setMarketingConsent(false)
                editor.putBoolean("marketing_subscribed", false)
            }
            editor.apply()
        }
    }

    private fun onBackClicked(view: View?) {
        Navigator.navigateBack()
    }

    /**
     * Applies the same compact styling as the dark branch of refreshModeCards, so a tap and a
     * reopen look identical.
     */
    private fun onDarkModeClicked(view: View?) {
        AppearanceManager.setDarkMode()
        applyModeCardStyleCompact(true, binding.darkModeBtn, binding.darkModeIcon, binding.darkModeLabel)
        applyModeCardStyleCompact(false, binding.lightModeBtn, binding.lightModeIcon, binding.lightModeLabel)
        applyModeCardStyleCompact(false, binding.autoModeBtn, binding.autoModeIcon, binding.autoModeLabel)

        Analytics.logEvent("dark", "tap_appearance")
    }

    /**
     * Light mode uses the regular style set for all three cards.
     */
    private fun onLightModeClicked(view: View?) {
        AppearanceManager.setLightMode()
        applyModeCardStyle(true, binding.lightModeBtn, binding.lightModeIcon, binding.lightModeLabel)
        applyModeCardStyle(false, binding.darkModeBtn, binding.darkModeIcon, binding.darkModeLabel)
        applyModeCardStyle(false, binding.autoModeBtn, binding.autoModeIcon, binding.autoModeLabel)

        Analytics.logEvent("light", "tap_appearance")
    }

    /**
     * The style set follows the current system night state. For example, if the system is dark,
     * the compact set is applied with the auto card highlighted.
     */
    private fun onAutoModeClicked(view: View?) {
        AppearanceManager.setAutoMode()
        if (AppearanceManager.isSystemDarkMode(requireContext())) {
            applyModeCardStyleCompact(false, binding.lightModeBtn, binding.lightModeIcon, binding.lightModeLabel)
            applyModeCardStyleCompact(false, binding.darkModeBtn, binding.darkModeIcon, binding.darkModeLabel)
            applyModeCardStyleCompact(true, binding.autoModeBtn, binding.autoModeIcon, binding.autoModeLabel)
        } else {
            applyModeCardStyle(false, binding.lightModeBtn, binding.lightModeIcon, binding.lightModeLabel)
            applyModeCardStyle(false, binding.darkModeBtn, binding.darkModeIcon, binding.darkModeLabel)
            applyModeCardStyle(true, binding.autoModeBtn, binding.autoModeIcon, binding.autoModeLabel)
        }

        Analytics.logEvent("automatic", "tap_appearance")
    }

    /**
     * When enable is true the card gets the selected look, otherwise the unselected one. Text
     * color is set after setTextAppearance because a text appearance can carry its own color, and
     * the later call wins.
     */
    private fun applyModeCardStyle(enable: Boolean, cardView: MaterialCardView, icon: ImageView, title: TextView) {
        if (enable) {
            cardView.background = AppCompatResources.getDrawable(requireContext(), 2131231277)
            DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(requireContext(), 2131099941))
            title.setTextAppearance(requireContext(), 2132083321)
            title.setTextColor(ContextCompat.getColor(requireContext(), 2131099941))
        } else {
            cardView.background = AppCompatResources.getDrawable(requireContext(), 2131231276)
            DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(requireContext(), 2131099907))
            title.setTextAppearance(requireContext(), 2132083320)
            title.setTextColor(ContextCompat.getColor(requireContext(), 2131099907))
        }
    }

    /**
     * Performs the same four steps as applyModeCardStyle but with a different set of drawables and
     * colors. It is called only when the effective appearance is dark.
     */
    private fun applyModeCardStyleCompact(enable: Boolean, cardView: MaterialCardView, icon: ImageView, title: TextView) {
        if (enable) {
            cardView.background = AppCompatResources.getDrawable(requireContext(), 2131230959)
            DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(requireContext(), 2131101066))
            title.setTextAppearance(requireContext(), 2132083321)
            title.setTextColor(ContextCompat.getColor(requireContext(), 2131101066))
        } else {
            cardView.background = AppCompatResources.getDrawable(requireContext(), 2131230958)
            DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(requireContext(), 2131099829))
            title.setTextAppearance(requireContext(), 2132083320)
            title.setTextColor(ContextCompat.getColor(requireContext(), 2131099829))
        }
    }

    // Highlights the card of the currently stored appearance mode
    private fun refreshModeCards() {
        // Dark returns early so no later branch restyles the cards.
        if (AppearanceManager.isDarkMode()) {
            applyModeCardStyleCompact(true, binding.darkModeBtn, binding.darkModeIcon, binding.darkModeLabel)
            applyModeCardStyleCompact(false, binding.lightModeBtn, binding.lightModeIcon, binding.lightModeLabel)
            applyModeCardStyleCompact(false, binding.autoModeBtn, binding.autoModeIcon, binding.autoModeLabel)
            return
        }
        if (AppearanceManager.isLightMode()) {
            applyModeCardStyle(true, binding.lightModeBtn, binding.lightModeIcon, binding.lightModeLabel)
            applyModeCardStyle(false, binding.darkModeBtn, binding.darkModeIcon, binding.darkModeLabel)
            applyModeCardStyle(false, binding.autoModeBtn, binding.autoModeIcon, binding.autoModeLabel)
        }

        // In auto mode the system night state picks the style set, matching onAutoModeClicked.
        if (AppearanceManager.isAutoMode()) {
            if (AppearanceManager.isSystemDarkMode(requireContext())) {
                applyModeCardStyleCompact(false, binding.lightModeBtn, binding.lightModeIcon, binding.lightModeLabel)
                applyModeCardStyleCompact(false, binding.darkModeBtn, binding.darkModeIcon, binding.darkModeLabel)
                applyModeCardStyleCompact(true, binding.autoModeBtn, binding.autoModeIcon, binding.autoModeLabel)
            } else {
                applyModeCardStyle(false, binding.lightModeBtn, binding.lightModeIcon, binding.lightModeLabel)
                applyModeCardStyle(false, binding.darkModeBtn, binding.darkModeIcon, binding.darkModeLabel)
                applyModeCardStyle(true, binding.autoModeBtn, binding.autoModeIcon, binding.autoModeLabel)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        binding.header.backButton.setOnClickListener { onBackClicked(it) }
        binding.header.title.text = "Settings"
        // Both switch setups set their initial values before attaching listeners, and they run
        // only after the binding exists.
        setupMarketingSwitch()
        setupPrivacySwitch()

        // Cards reflect the stored mode before their click listeners are attached.
        refreshModeCards()
        Analytics.logScreenView("view_settings_screen")

        binding.darkModeBtn.setOnClickListener { onDarkModeClicked(it) }
        binding.lightModeBtn.setOnClickListener { onLightModeClicked(it) }
        binding.autoModeBtn.setOnClickListener { onAutoModeClicked(it) }

        // The debug button is shown and wired only in debuggable builds; otherwise it keeps
        // whatever visibility the layout gives it.
        if (AppConfig.DEBUGGABLE) {
            binding.debugButton.visibility = View.VISIBLE
            binding.debugButton.setOnClickListener { onDebugButtonClicked(it) }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sign-in is checked on every resume, so the section tracks sign-in changes made while the
        // screen was in the background.
        viewModel.checkSignedIn { success ->
            binding.signedInSection.visibility = if (success) View.VISIBLE else View.GONE
        }
    }

    private fun onDebugButtonClicked(view: View) {
        // Shows a message identified by a resource id.
        Navigator.showMessage(2131361880)
    }
}
