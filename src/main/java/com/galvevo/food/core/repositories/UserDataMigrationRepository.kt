/*
 * Copies user data kept under legacy preference keys into the current use-case-backed storage.
 * Each public migrate method starts its own coroutine on a new IO scope and does nothing when the
 * newer data already holds a value. All three read the legacy store through the same helpers. The
 * legacy user is parsed from stored JSON, with incomplete saved addresses dropped. Loyalty ids are
 * decrypted with a key derived from that user's email. The methods do not depend on each other,
 * and no order between them is enforced.
 */
package com.galvevo.food.core.repositories

import app.di6.AppServices
import app.di8.ServiceLocator
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.NotificationsDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The instance is built when the companion initialises, and its fields read MrDApp.getInstance()
 * then, so the application object must exist before getInstance is first called.
 */
class UserDataMigrationRepository {

    private val diEntryPoint = ServiceLocator.getService(
        MrDApp.getInstance().applicationContext,
        AppServices::class.java,
    )

    private val preferences = diEntryPoint.getPreferences()

    private val userPreferences = MrDApp.getInstance()
        .applicationContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)

    private val isSignedInUseCase = diEntryPoint.getIsSignedInUseCase()
    private val getSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()
    private val saveUserUseCase = diEntryPoint.getUserUpdateUseCase()
    private val updateUserUseCase = diEntryPoint.getUserUpdateUseCase2()
    private val updatePrefsPasswordUseCase = diEntryPoint.getUserDataClearer()
    private val getLoyaltyIdUseCase = diEntryPoint.getRepositoryCallUseCase()
    private val saveLoyaltyIdUseCase = diEntryPoint.getProgramLaunchUseCase()

    companion object {
        private val instance = UserDataMigrationRepository()
        fun getInstance() = instance
    }

    /**
     * Checks each program separately and writes a legacy id only where the current id for that
     * program is blank. Each program lookup parses the legacy user JSON again. The Job is returned
     * so a caller can wait for it.
     */
    fun migrateLoyaltyIds() = CoroutineScope(Dispatchers.IO).launch {
        val eBucksId = getLoyaltyIdUseCase.loadProgram("ebucks")
        val spurId =
            getLoyaltyIdUseCase.loadProgram("spur_group")
        val wigroupId =
            getLoyaltyIdUseCase.loadProgram("wigroup")

        if (eBucksId.isBlank()) {
            val oldEBucksId = getLegacySavedLoyaltyId("ebucks")
            if (oldEBucksId.isNotBlank()) {
                saveLoyaltyIdUseCase.launch(this, "ebucks", oldEBucksId)
            }
        }

        if (spurId.isBlank()) {
            val oldSpurId = getLegacySavedLoyaltyId("spur_group")
            if (oldSpurId.isNotBlank()) {
                saveLoyaltyIdUseCase.launch(this, "spur_group", oldSpurId)
            }
        }

        if (wigroupId.isBlank()) {
            val oldWigroupId = getLegacySavedLoyaltyId("wigroup")
            if (oldWigroupId.isNotBlank()) {
                saveLoyaltyIdUseCase.launch(
                    this,
                    "spur_group",
                    oldWigroupId, // save wigroup's id as spur group's id
                )
            }
        }
    }

    /**
     * Skips when there is no legacy user or the stored password is null or blank. It also leaves
     * an existing user untouched: a saved user with first name "Ann" causes no write. A null saved
     * user, or one whose first name is blank, is overwritten by the legacy user. The legacy
     * password is then passed to clearUserData.
     */
    fun migrateUser() = CoroutineScope(Dispatchers.IO).launch {
        val legacyUser = getLegacyUser()
        val legacyPassword = getLegacyPassword()

        if (legacyUser == null || legacyPassword.isNullOrBlank()) {
            return@launch
        }

        val newUser = getSavedUserUseCase.execute()
        when (newUser?.firstName.isNullOrBlank()) {
            true -> {
                saveUserUseCase.updateUser(this, legacyUser)
                updatePrefsPasswordUseCase.clearUserData(legacyPassword)
            }

            else -> Unit
        }
    }

    fun migrateUserMarketing() {
        CoroutineScope(Dispatchers.IO).launch {
            // If the legacy key was never written, this defaults to true.
            val legacyMarketingSubscribed = userPreferences
                .getBoolean("marketing_subscribed", true)

            if (!isSignedInUseCase.execute()) return@launch

            val currentUser = getSavedUserUseCase.execute()
            val marketingNotificationsEnabled =
                currentUser?.notifications?.marketingNotificationsEnabled

            // Writes only when the flag is null, so an explicit false already saved for the user
            // is never replaced. Missing notifications start from a default NotificationsDTO.
            if (currentUser != null && marketingNotificationsEnabled == null) {
                // A new IO scope and an empty callback are passed, so this launch is not tied to
                // the outer coroutine and nothing observes its result.
                updateUserUseCase.updateUser2(
                    CoroutineScope(Dispatchers.IO),
                    currentUser.copy(
                        notifications = (currentUser.notifications ?: NotificationsDTO())
                            .copy(
                                marketingNotificationsEnabled = legacyMarketingSubscribed
                            )
                    ),
                ) { }
            }
        }
    }

    private fun getLegacyPassword(): String? = preferences.getString("password", null)

    private fun getLegacyUser(): UserDTO? {
        val stringUser = preferences.getString("user", null)

        // Both a null and an empty string count as no legacy user. A null saved-address list
        // becomes an empty list before sanitising.
        return when (stringUser.isNullOrEmpty()) {
            true -> null

            false -> Gson().fromJson(stringUser, UserDTO::class.java)?.let { user ->
                user.copy(savedAddresses = sanitiseSavedAddresses(user.savedAddresses ?: listOf()))
            }
        }
    }

    private fun sanitiseSavedAddresses(
        savedAddresses: List<AddressDTO>,
    ): List<AddressDTO> {
        if (savedAddresses.isEmpty()) {
            return listOf()
        }

        val sanitisedAddresses = mutableListOf<AddressDTO>()

        // Rules are checked in order, and only the first missing field is logged for an address.
        // For example, an address with both buildingType and streetNumber empty produces one
        // "missing buildingType" record and is dropped.
        savedAddresses.forEach { address ->
            val aJson = Gson().toJson(address)
            if (TextUtils.isEmpty(address.addressType)) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Throwable("missing addressType: $aJson"))
                return@forEach
            }
            if (TextUtils.isEmpty(address.buildingType)) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Throwable("missing buildingType: $aJson"))
                return@forEach
            }
            if (TextUtils.isEmpty(address.streetNumber)) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Throwable("missing streetNumber: $aJson"))
                return@forEach
            }
            sanitisedAddresses.add(address)
        }

        return sanitisedAddresses.toList()
    }

    private fun getLegacySavedLoyaltyId(program: String): String {
        val user = getLegacyUser()
        var loyaltyId = preferences.getString("loyaltyid_$program", "")
        // Any missing precondition gives "": no legacy user, id of 0 or less, null email, or an
        // empty stored value.
        if (user != null && user.id > 0 && user.profile?.email != null &&
            !loyaltyId.isNullOrEmpty()
        ) {
            loyaltyId = try {
                val cipher = Cipher.getInstance("AES")
                // Legacy ids are AES-encrypted with the MD5 digest of the user's email as key.
                val keySpec = SecretKeySpec(
                    MessageDigest.getInstance("md5").digest(
                        user.profile?.email!!.toByteArray(),
                    ),
                    "AES",
                )
                cipher.init(Cipher.DECRYPT_MODE, keySpec)
                // The stored value is Base64-decoded before decryption. The resulting bytes become
                // a String with the platform default charset.
                String(cipher.doFinal(Base64.decode(loyaltyId.toByteArray(), Base64.DEFAULT)))
            } catch (e: Exception) {
                // Any failure, such as bad Base64, a wrong key or bad padding, is logged and
                // yields "". The caller treats that as no id to migrate.
                FirebaseCrashlytics.getInstance().recordException(Exception("Decrypt ebucks id failed: ", e))
                ""
            }
        } else {
            loyaltyId = ""
        }
        return loyaltyId
    }
}
