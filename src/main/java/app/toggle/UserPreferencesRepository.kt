/*
 * Stores user state in three DataStore instances from DataStoreManager: an encrypted store for the
 * password and loyalty IDs, a settings store for the UserDTO, and a Preferences session store for
 * the new-user flag and last viewed tab. Reads take the first value emitted by a store's data
 * flow. Writes go through updateData or edit, so each change replaces that store's value in one
 * transaction. runIfEligible uses all three stores: when hasIncompleteAccount returns true, it
 * wipes the encrypted store, clears the session store, resets most UserDTO fields, sets the tab to
 * 0 and then runs the caller's block.
 */
package app.toggle

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import app.util.SafeRunner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.encryption.EncryptedData
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import userdata.UserDataRepository
import app.datastore.DataStoreManager

class UserPreferencesRepository(private val dataStoreManager: DataStoreManager) : UserDataRepository {

    /**
     * These are getters, not stored vals, so each access asks the manager again and repeats the
     * unchecked cast; a store of another type fails only when its data is read or written.
     */
    private val userDataStore get() = dataStoreManager.getDefaultStore() as DataStore<EncryptedData>
    private val preferencesDataStore get() = dataStoreManager.getSettingsStore() as DataStore<UserDTO>

    companion object {
        // These session-store keys are written by setNewUser and setLastViewedTab and removed by
        // the clear in runIfEligible.
        private val IS_NEW_USER = booleanPreferencesKey("isNewUser")
        private val LAST_VIEWED_TAB = intPreferencesKey("last_viewed_tab")
    }

    override suspend fun getPassword2(): String {
        // A null password gives an empty string rather than null.
        return userDataStore.data.first().password ?: ""
    }

    override suspend fun setNewUser(isNew: Boolean) {
        (dataStoreManager.getSessionStore() as DataStore<Preferences>).edit { prefs -> prefs[IS_NEW_USER] = isNew }
    }

    override suspend fun getLoyaltyId(id: String): String {
        return userDataStore.data.first().loyaltyIds[id] ?: ""
    }

    override suspend fun saveAddress(type: String, address: AddressDTO?) {
        val user = getUser()
        if (address == null || user == null) return
        // If the user's savedAddresses is null, the method returns without writing anything.
        val addresses = (user.savedAddresses ?: return).toMutableList()
        val hasAddress = !address.addressType.isNullOrBlank()
        // The first entry whose type matches is removed, and the new address is added only when
        // its own addressType is non-blank, so a blank-typed address deletes the entry. For
        // example, [home, work] with type "home" and a blank-typed address becomes [work].
        val idx = addresses.indexOfFirst { it.addressType == type }
        if (idx != -1) addresses.removeAt(idx)
        if (hasAddress) addresses.add(address)

        try {
            preferencesDataStore.updateData { it.copy(savedAddresses = addresses) }
        } catch (e: Exception) {
            // Write failures are recorded in Crashlytics and not rethrown.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // True when a complete user is stored and a non-blank password is saved.
    override suspend fun hasIncompleteAccount(): Boolean {
        val user = getUser()
        // An id of 0 counts as no user; runIfEligible writes 0 when it resets the user.
        val hasUser = user != null && user.id != 0 && user.firstName != null && user.email != null
        val password = userDataStore.data.firstOrNull()?.password
        val hasPassword = !password.isNullOrBlank()
        return hasUser && hasPassword
    }

    override suspend fun setPassword(password: String) {
        SafeRunner.runSuspendLogged {
            userDataStore.updateData { it.copy(password = password) }
        }
    }

    override suspend fun saveUser(dto: UserDTO?) {
        // The whole stored UserDTO is replaced; a null dto writes nothing.
        dto?.let { preferencesDataStore.updateData { dto } }
    }

    override suspend fun saveLoyaltyId(id: String, loyaltyId: String) {
        userDataStore.updateData { data ->
            val tmp = data.loyaltyIds.toMutableMap()
            tmp[id] = loyaltyId
            data.copy(loyaltyIds = tmp.toMap())
        }
    }

    override suspend fun getUser(): UserDTO? {
        return preferencesDataStore.data.firstOrNull()
    }

    override suspend fun runIfEligible(block: () -> Unit) {
        if (hasIncompleteAccount()) {
            // The encrypted store is reset to a default EncryptedData, which drops the password
            // and loyalty IDs.
            SafeRunner.retrySuspend(1, true) { userDataStore.updateData { EncryptedData() } }
            SafeRunner.runSuspendLogged { (dataStoreManager.getSessionStore() as DataStore<Preferences>).edit { it.clear() } }
            SafeRunner.retrySuspend(1, true) {
                // Fields not listed here, such as firstName and email, keep their stored values.
                preferencesDataStore.updateData {
                    it.copy(
                        name = "",
                        id = 0,
                        uuid = null,
                        profile = null,
                        savedAddresses = null,
                        smartShopperNumbers = null,
                        statistics = null,
                        groceryStatistics = null,
                        privacy = null,
                        talMore = null,
                        notifications = null
                    )
                }
            }
            setLastViewedTab(0)
            // The block runs only when the check passes, and only after every reset above.
            block()
        }
    }

    override suspend fun syncProfileEmail(dto: UserDTO?) {
        SafeRunner.runSuspendLogged {
            val email = dto?.profile?.email
            // The email is read first through safe calls; a null dto then exits without writing.
            dto ?: return@runSuspendLogged

            preferencesDataStore.updateData {
                it.copy(
                    name = email ?: "",
                    id = dto.id,
                    uuid = dto.uuid,
                    profile = dto.profile,
                    savedAddresses = dto.savedAddresses,
                    smartShopperNumbers = dto.smartShopperNumbers,
                    statistics = dto.statistics,
                    groceryStatistics = dto.groceryStatistics,
                    privacy = dto.privacy,
                    talMore = dto.talMore,
                    notifications = dto.notifications
                )
            }
        }
    }

    /**
     * This is not an interface override; runIfEligible calls it to reset the tab to 0.
     */
    suspend fun setLastViewedTab(tab: Int) {
        (dataStoreManager.getSessionStore() as DataStore<Preferences>).edit { prefs -> prefs[LAST_VIEWED_TAB] = tab }
    }
}
