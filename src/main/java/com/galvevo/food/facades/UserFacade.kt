package com.galvevo.food.facades

import androidx.preference.PreferenceManager
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.UserRepository
import okhttp3.Credentials
import app.di6.AppServices
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking

/**
 * What the older screens use for the signed-in user: reads and writes go to UserRepository; the
 * flags for a pending location request and the deep link waiting to open are kept here.
 */
class UserFacade private constructor() {

    private val repository: UserRepository
        get() = UserRepository.instance

    /** Set while a screen waits for a location before going on. */
    @JvmField
    var locationPending: Boolean = false

    /** Set while a menu needs a delivery location before an item can be added. */
    @JvmField
    var locationRequired: Boolean = false

    var locationRequested: Boolean = false

    var selectedAddress: String = ""

    var searchTerm: String = ""

    var deepLinkPath: String = ""
        private set

    val hasDeepLink: Boolean
        get() = deepLinkPath.isNotEmpty()

    /** The stored user, or an empty one when nobody is signed in. */
    val user: UserDTO
        get() = repository.user ?: UserDTO()

    val currentUser: UserDTO?
        get() = repository.user

    val userId: Int
        get() = repository.userId

    val email: String?
        get() = repository.user?.profile?.email

    val name: String
        get() = repository.fullName

    val savedAddresses: List<AddressDTO>?
        get() = repository.user?.savedAddresses

    /** Basic credentials from the stored email and password; null when either is missing. */
    val authToken: String?
        get() {
            val email = email ?: return null
            val password = repository.password ?: return null
            return Credentials.basic(email, password)
        }

    /** The push token saved for this device, or null before one was generated. */
    val fcmToken: String?
        get() = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
            .getString("device_push_token", null)

    val isLoggedIn: Boolean
        @JvmName("loggedIn") get() = repository.isSignedIn

    fun isLoggedIn(): Boolean = repository.isSignedIn

    fun getUserData(): UserDTO = user

    fun getSavedAddress(addressType: String): AddressDTO? = repository.getSavedAddress(addressType)

    fun hasSavedAddress(addressType: String): Boolean = repository.hasSavedAddress(addressType)

    /** Stores the user and password as the signed-in session; id is the user's own id. */
    fun saveUser(id: Int, user: UserDTO?, password: String?) {
        repository.setUserAndPassword(user, password)
    }

    fun refreshUser() = repository.reloadUser()

    fun refresh() = repository.reloadUser()

    fun refreshSession() = repository.reloadUser()

    /**
     * Forgets the stored user and password without the logout side effects, in the app's session
     * store too, whose credentials the API clients would otherwise send instead of the next sign-in's.
     */
    fun clearSession() {
        repository.setUserAndPassword(null, null)
        runBlocking {
            EntryPointAccessors.fromApplication(MrDApp.getInstance(), AppServices::class.java).getUserDataRepository().clearSession {}
        }
    }

    fun updateDeepLinkPath(path: String?) {
        deepLinkPath = path ?: ""
    }

    companion object {
        private val instance = UserFacade()

        @JvmStatic
        fun getInstance(): UserFacade = instance

        @JvmStatic
        fun logout() = instance.repository.logoutUser()
    }
}
