/*
 * Manages two user settings toggles: a marketing-promotions switch kept in local preferences and
 * mirrored to Analytics, and a gift-feed privacy switch kept on the user record. onCreate wires
 * the toolbar, then sets up promotions before the gift section. The gift switch is checked when
 * the user is hidden from the feed, so it shows the inverse of visibleOnGiftFeed. Toggling it only
 * replaces the cached user in UserRepository. The server update waits until onStop, which compares
 * the current flag with the value captured when the activity was constructed.
 */
package com.galvevo.food.presentation.user

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.R
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.order.GiftingSettingsDTO
import com.galvevo.domain.model.user.PrivacyDTO
import com.galvevo.food.core.datamodel.dto.user.UserResponseDTO
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.facades.UserFacade

class SettingsActivity : AppCompatActivity() {

  private val userFacade = UserFacade.getInstance()
  /**
   * Snapshot taken at construction, before any toggle; onStop compares against it, so an unchanged
   * flag sends no update. A missing privacy object counts as visible.
   */
  private var giftFeedVisible = UserFacade.getInstance().user.privacy?.visibleOnGiftFeed ?: true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_settings)

    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    setupPromotionsSwitch()
    updateGiftPrivacySection()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    // The toolbar up arrow arrives as android.R.id.home and is handled as a back press.
    if (id == android.R.id.home) {
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  private fun updateGiftPrivacySection() {
    try {
      val giftingSettings =
        PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.c())
          .getString("giftingSettings", "")

      // The section's visibility follows the showMenuItem flag of the stored JSON; a parse failure
      // lands in the catch below.
      if (giftingSettings != null) {
        if (Gson().fromJson(
            giftingSettings, GiftingSettingsDTO::class.java
          ).showMenuItem
        ) {
          findViewById<LinearLayout>(R.id.layoutGiftPrivacySetting).visibility =
            View.VISIBLE
        } else {
          findViewById<LinearLayout>(R.id.layoutGiftPrivacySetting).visibility = View.GONE
        }
      }
    } catch (e: Exception) {
      findViewById<LinearLayout>(R.id.layoutGiftPrivacySetting).visibility = View.GONE
      ErrorLogger.logException(e)
      // Returning here leaves the gift switch unset and without a listener, so the hidden section
      // cannot change privacy.
      return
    }

    // Initialize state
    findViewById<SwitchCompat>(R.id.switchGiftPrivacy).isChecked = !giftFeedVisible

    // The listener below writes only when privacy is non-null, so a default PrivacyDTO is
    // installed first to give it something to copy.
    if (userFacade.user.privacy == null) {
      UserRepository.instance.user = userFacade.user.copy(privacy = PrivacyDTO())
    }

    // Set listener to update state
    findViewById<SwitchCompat>(R.id.switchGiftPrivacy).setOnCheckedChangeListener { _, isChecked ->
      userFacade.user.privacy?.let { UserRepository.instance.user = userFacade.user.copy(privacy = it.copy(visibleOnGiftFeed = !isChecked)) }
    }
  }

  private fun setupPromotionsSwitch() {
    val sharedPreferences = getSharedPreferences("UserPreferences", MODE_PRIVATE)
    // One editor serves both the first-run default and every later toggle in the listener, which
    // commits it each time.
    val editor = sharedPreferences.edit()

    // On first run there is no stored value: the user is treated as subscribed, Analytics is told
    // so and the default is saved, so later launches take this branch.
    if (sharedPreferences.contains("marketing_subscribed")) {
      findViewById<SwitchCompat>(R.id.switchPromotions).isChecked = sharedPreferences.getBoolean(
        "marketing_subscribed", true
      )
    } else {
      // check by default
      Analytics.setMarketingSubscribed(
        true
      )
      editor.putBoolean("marketing_subscribed", true).apply()

      findViewById<SwitchCompat>(R.id.switchPromotions).isChecked = true
    }

    // Set listener to update state
    findViewById<SwitchCompat>(R.id.switchPromotions).setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        Analytics.setMarketingSubscribed(
          true
        )
        editor.putBoolean("marketing_subscribed", true)
      } else {
        Analytics.setMarketingSubscribed(
          false
        )
        editor.putBoolean("marketing_subscribed", false)
      }

      // Save changes
      editor.commit()
    }
  }

  override fun onStop() {
    super.onStop()

    // save preferences
    val privacy = userFacade.user.privacy
    // A null privacy also triggers a save, while an unchanged flag skips the call; the empty
    // callback ignores both the result and any error.
    if (privacy == null ||
      privacy.visibleOnGiftFeed != giftFeedVisible
    ) {
      UserRepository.instance.updateUser(
        userFacade.user
      ) { _: UserResponseDTO?, _: ErrorResponseDTO? -> }
    }
  }
}
