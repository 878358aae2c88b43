/*
 * Keeps the signed-in user and password in memory, mirrors them into the default shared
 * preferences, and wraps the user-related REST calls made through Retrofit callbacks: login,
 * registration, profile reload and update, password change, smart-shopper update and email
 * validation. The single `instance` loads the stored user when it is built. The calls that return
 * a user replace `user`, and all of them except the smart-shopper update also persist it, either
 * through saveUser or through setUserAndPassword. setUserAndPassword also updates analytics,
 * crash-reporting ids, data migration and the Firestore connection. logoutUser tears down
 * notifications, orders, carts, caches and other repositories, then clears the user 100 ms later
 * on the main looper.
 */
package com.galvevo.food.core.repositories

import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.huawei.hms.aaid.HmsInstanceId
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.user.UserRegistrationDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.user.SmartShopperDTO
import com.galvevo.food.core.datamodel.dto.user.UpdatePasswordDTO
import com.galvevo.food.core.datamodel.dto.user.UserSmartShopperRequestDTO
import com.galvevo.food.core.datamodel.dto.user.ValidateEmailRequestDTO
import com.galvevo.domain.model.user.ValidateEmailResponseDTO
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import com.galvevo.food.core.notification.OrderNotification
import com.galvevo.food.core.notification.RatingNotification
import com.galvevo.food.core.room.MrdRoomDatabase
import io.sentry.Sentry
import io.sentry.protocol.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import app.network2.ApiClientFactory
import app.analytics7.AnalyticsTracker
import okhttp3.Credentials
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import dagger.hilt.android.EntryPointAccessors
import app.di6.AppServices
import app.analytics7.CrossSellAnalytics
import kotlin.concurrent.thread

/**
 * Building the object reads shared preferences and resolves a Hilt entry point from the MrDApp
 * application context, so that application must already exist when `instance` is first touched.
 */
@Deprecated("Use DI UserDataRepository instead of singleton")
class UserRepository {
    /**
     * Hilt entry point that supplies pribeTraRepository and the logout use case that logoutUser
     * calls.
     */
    private val diEntryPoint = EntryPointAccessors.fromApplication(
        MrDApp.getInstance().applicationContext,
        AppServices::class.java
    )

    private val pribeTraRepository = diEntryPoint.getPribeTraRepository()
    /**
     * Holds the AddressRepository singleton; logoutUser is its only user here, calling
     * clearAddresses on it.
     */
    private val clearAllAddressesUseCase = AddressRepository.getInstance()

    var isFromAddressDialog: Boolean = false
    /**
     * In-memory signed-in user, null when no session has been restored or after logout; network
     * callbacks and setUserAndPassword overwrite it.
     */
    @Deprecated("")
    var user: UserDTO? = null
    var deeplinkRestaurantDTO: RestaurantDTO? = null

    /**
     * Read from and written to the "password" preference key; isSignedIn requires it to be
     * non-null.
     */
    var password: String? = null

    private val preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    /**
     * Returns 0 when there is no user, and that 0 is then sent as the id by reloadUser,
     * updatePassword and updateUser.
     */
    val userId: Int
        get() {
            return this.user?.id ?: 0
        }
    /**
     * All four checks must pass, so a stored user with id 0, or one without a profile email,
     * counts as signed out even if a password is present.
     */
    val isSignedIn:Boolean
        get() {
            return this.user != null &&
                    this.user!!.id != 0 &&
                    this.password != null &&
                    this.user!!.profile?.email != null
        }
    var skippedSignIn: Boolean = false
    var didRegister: Boolean = false
    /**
     * Missing names become empty strings before trimming, e.g. first "Ann" and last null gives
     * "Ann " and then "Ann"; with both missing the result is "".
     */
    val fullName: String
    get() {
        return "${user?.profile?.firstName ?: ""} ${user?.profile?.lastName ?: ""}".trim { it <= ' ' }
    }
    /**
     * A null or empty lastGiftedAt yields the fixed "No gifts sent yet" text instead of a date.
     */
    val lastGifted: String
        get() {
            return if(user?.statistics?.lastGiftedAt.isNullOrEmpty()){
                "No gifts sent yet"
            } else { "Last gifted ${user?.statistics?.lastGiftedAt}" }
        }

    /**
     * Restores the last persisted session, so the singleton starts with whatever saveUser last
     * wrote.
     */
    constructor() {
        this.loadUser()
    }

    /**
     * Reports both transport failures and non-2xx responses to Crashlytics with the error as text.
     * On a 2xx response it passes the body, which may be null, with a null error.
     */
    private fun fetchUser(userId: Int, callback: (UserDTO?, ErrorResponseDTO?) -> Unit) {
        val service = ApiClientFactory.apiInterface
        service.getUser(userId).enqueue(object : Callback<UserDTO> {
            override fun onFailure(call: Call<UserDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Error retrieving user profile")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                callback.invoke(null, error)
            }

            override fun onResponse(call: Call<UserDTO>, response: Response<UserDTO>) {
                if (!response.isSuccessful) {
                    val error = ErrorResponseDTO(response, "Error retrieving user profile")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    callback.invoke(null, error)
                } else {
                    callback.invoke(response.body(), null)
                }
            }
        })
    }

    /**
     * A missing or empty "user" entry leaves `user` as it is. The password is read separately, so
     * `password` can be non-null while `user` is null.
     */
    private fun loadUser() {
        val userString = this.preferences.getString("user", null)

        if(userString != null && userString.isNotEmpty()) {
            this.user = Gson().fromJson(userString, UserDTO::class.java)
            // Only the in-memory copy is sanitised; the stored JSON is not rewritten here. A null
            // address list becomes an empty list, because sanitising an empty list returns
            // emptyList().
            user = user?.copy(
                savedAddresses = sanitiseSavedAddresses(
                    user?.savedAddresses?.toMutableList() ?: mutableListOf()
                )
            )

        }

        this.password = this.preferences.getString("password", null)
    }

    /**
     * ShortcutManager needs API 25 (N_MR1), so logoutUser checks the SDK level before calling
     * this.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun removeShortcuts() {
        ContextCompat.getSystemService(MrDApp.getInstance(), ShortcutManager::class.java)?.removeAllDynamicShortcuts()
    }

    /**
     * Mutates the passed list through its iterator and returns a copy of what is left. Because the
     * `when` picks only the first matching branch, each bad address is reported once, e.g. an
     * address missing both addressType and streetNumber gives one "missing addressType" report and
     * is removed.
     */
    private fun sanitiseSavedAddresses(
        savedAddresses: MutableList<AddressDTO>
    ): List<AddressDTO> {
        if (savedAddresses.isEmpty()) return emptyList()

        val iterator = savedAddresses.iterator()
        val gson = Gson()

        while (iterator.hasNext()) {
            val address = iterator.next()
            val serialized = gson.toJson(address)

            when {
                TextUtils.isEmpty(address.addressType) -> {
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable("missing addressType: $serialized"))
                    iterator.remove()
                }

                TextUtils.isEmpty(address.buildingType) -> {
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable("missing buildingType: $serialized"))
                    iterator.remove()
                }

                TextUtils.isEmpty(address.streetNumber) -> {
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable("missing streetNumber: $serialized"))
                    iterator.remove()
                }
            }
        }

        return savedAddresses.toList()
    }

    /**
     * Writes the user JSON, the user id (0 for a null user) and the password in one editor. A null
     * password removes the key, because putString with null acts as a remove in SharedPreferences.
     */
    private fun saveUser(newUser: UserDTO?, password: String?) {
        val prefs = PreferenceManager
            .getDefaultSharedPreferences(MrDApp.getInstance())
            .edit()
        prefs.putString("user", Gson().toJson(newUser))
        prefs.putInt("userId", newUser?.id ?: 0)
        prefs.putString("password", password)
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.apply()
    }

    /**
     * Pushes the subscription flag and order and gift statistics to AnalyticsTracker as strings;
     * reloadUser is its only caller. If statistics is null, none of the statistics properties are
     * set. Individual null fields inside it become the text "null" through the string templates.
     */
    private fun setUserProperties(){
        val ti = AnalyticsTracker

        // False when talMore or its flag is null, so the property is then "F".
        val isTalMoreSubscriber =  user?.talMore?.hasActiveSubscription == true

        ti.setUserProperty("syvovex_subscriber",
            if(isTalMoreSubscriber) "T" else "F"
        )

        val numOfGroceryOrders = user?.groceryStatistics?.sumNoOfOrders
        if(numOfGroceryOrders != null) {
            ti.setUserProperty("accepted_order_sum_groc",
                "$numOfGroceryOrders"
            )
        }

        if(user?.statistics != null) {
            ti.setUserProperty("accepted_order_count",
                "${user?.statistics?.numberOfOrders}"
            )

            ti.setUserProperty("total_gifts_purchased",
                "${user?.statistics?.totalGiftsPurchased}"
            )

            ti.setUserProperty("total_gifts_received",
                "${user?.statistics?.totalGiftsReceived}"
            )

            ti.setUserProperty("total_gifts_pending",
                "${user?.statistics?.totalGiftsPending}"
            )

            ti.setUserProperty("total_gifts_accepted",
                "${user?.statistics?.totalGiftsAccepted}"
            )

            // Passed without a template, so a null lastGiftPurchased reaches setUserProperty as
            // null rather than "null".
            ti.setUserProperty("last_sent_gift",
                user?.statistics?.lastGiftPurchased
            )

            ti.setUserProperty("gift_redemption_count",
                "${user?.statistics?.totalGiftRedemptionCount}"
            )

            ti.setUserProperty( "gift_remaining_balance",
                "${user?.statistics?.totalGiftRemainingBalance}"
            )

            ti.setUserProperty( "total_friends",
                "${user?.statistics?.totalFriends}"
            )

            ti.setUserProperty( "friend_invites_pending",
                "${user?.statistics?.totalFriendInvitesPending}"
            )


            ti.setUserProperty( "friend_invites_sent",
                "${user?.statistics?.totalFriendInvitesSent}"
            )


        }
    }

    /**
     * Reads the Base64 text under "loyaltyid_<programName>" and decrypts it with an AES key equal
     * to the 16-byte MD5 digest of the profile email. It returns "" when Q() is false, when
     * nothing is stored, or on any failure. That includes a missing email, where `!!` throws an
     * exception that the catch absorbs. The email must match the one used in saveLoyaltyId, or
     * decryption fails and "" is returned.
     */
    @Deprecated("Use SaveLoginInfo UseCase's updated userdtoencryptor service and getLoyaltyIdUseCase")
    fun getSavedLoyaltyId(programName: String): String {
        val encryptedId = this.preferences.getString("loyaltyid_${programName}", "")
        if(MrDApp.getInstance().Q()){
            if ((encryptedId ?: "").isEmpty()) {
                return ""
            }
            try {
                val scipher = Cipher.getInstance("AES")
                val digest = MessageDigest.getInstance("md5")
                val key = digest.digest(user?.profile?.email?.toByteArray()!!)
                scipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"))
                return String(scipher.doFinal(Base64.decode(encryptedId?.toByteArray(), Base64.DEFAULT)))
            }
            catch (ise: Exception)
            {
                FirebaseCrashlytics.getInstance().recordException(Exception("Decrypt ebucks id failed: ", ise))
                return ""
            }
        }
        return ""
    }

    /**
     * Created eagerly when the companion is first initialised; setUserAndPassword reads its userId
     * for the crash-reporting ids.
     */
    companion object{
        val instance = UserRepository()
    }

    /**
     * Returns the first saved address whose addressType matches, or null when there is no user, no
     * list or no match.
     */
    fun getSavedAddress(addressType: String): AddressDTO? {
        user?.let {
            it.savedAddresses?.let {
                return it.firstOrNull { addr -> addr.addressType == addressType }
            }
        }

        return null
    }

    /**
     * A locationID of 0 or less never matches, so hasSavedAddress(0) is false even if an address
     * has locationId 0.
     */
    fun hasSavedAddress(locationID: Int): Boolean {
        this.user?.let {
            it.savedAddresses?.forEach { item ->
                if (locationID > 0 && item.locationId == locationID) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * False when there is no user or no address list, as well as when no type matches.
     */
    fun hasSavedAddress(addressType: String): Boolean {
        user?.let {
            it.savedAddresses?.let {
                return it.any { address -> address.addressType == addressType }
            }
        }

        return false
    }

    /**
     * Does nothing unless Q() is true. A stored token that is missing or outside 30 to 191
     * characters clears the cached chat id and token, then fetches a new token asynchronously from
     * FCM or, failing that, HMS, and registers it. If neither service is available, nothing is
     * registered. A valid stored token is registered directly, after first clearing the chat cache
     * if the new-token flag is set.
     */
    fun initiateChatPushToken() {
        if (!MrDApp.getInstance().Q()) {
            return
        }

        var tokenForUser = this.preferences.getString("device_push_token","")
        val didGenerateNewToken = this.preferences.getBoolean(
            "did_generate_new_token", false)

        // For example, a 20-character stored token is treated as invalid and triggers a refetch,
        // even though it is non-empty.
        if (tokenForUser == null || tokenForUser.isEmpty() || tokenForUser.length > 191 || tokenForUser.length < 30) {
            // Reset chat caching if the push token is invalid
            this.preferences.edit().remove("chatId").apply()
            this.preferences.edit().remove("chatToken").apply()

            val deviceRepository = DeviceRepository

            if (deviceRepository.isGmsAvailable()) {
                // The listener runs when the token task completes; on failure it still registers
                // the placeholder "None" so chat authentication is attempted.
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            registerChatPushToken("None")
                            return@addOnCompleteListener
                        }

                        // Get new FCM registration token
                        this.preferences.edit()
                            .putString("device_push_token", task.result)
                            .apply()

                        registerChatPushToken(task.result)
                    }
            } else if (deviceRepository.isHmsAvailable()) {
                // HmsInstanceId.getToken blocks, so it runs on a new thread. runCatching absorbs
                // its exceptions and leaves token null, which leads to registering "None".
                thread {
                    // Set the second parameter to HCM.
                    var token: String? = null
                    runCatching {
                        token =
                            HmsInstanceId.getInstance(MrDApp.getInstance().baseContext)
                                .getToken(MrDApp.getInstance().getString(R.string.app_id), "HCM")
                    }
                    if (token.isNullOrBlank().not()) {
                        this.preferences.edit()
                            .putString("device_push_token", token)
                            .apply()

                        token?.let { registerChatPushToken(it) }
                    } else {
                        registerChatPushToken("None")
                    }
                }
            }
            return
        }
        // Here the token is known to be non-null and 30 to 191 characters long, so exactly one
        // branch runs, chosen only by the flag.
        if (tokenForUser.isNotEmpty() && !didGenerateNewToken) {
            registerChatPushToken(tokenForUser)
        } else if (didGenerateNewToken) {
            // Reset chat caching since a new token has been generated
            this.preferences.edit().remove("chatId").apply()
            this.preferences.edit().remove("chatToken").apply()
            // The flag is cleared so the next call takes the plain re-registration path.
            this.preferences.edit().putBoolean("did_generate_new_token", false).apply()

            registerChatPushToken(tokenForUser)
        }
    }

    /**
     * The result callback is empty, so registration success or failure is not seen by callers.
     */
    private fun registerChatPushToken(deviceToken: String) {
        ChatRepository.instance.getChatAuthentication(deviceToken) { _, _ -> }
    }

    /**
     * Sends email and password as an HTTP Basic credentials header. On success it identifies the
     * user in analytics, stores the user and password, starts chat token registration and then
     * calls back. A 401 becomes a fixed "incorrect combination" error without a Crashlytics
     * report. Other error codes and transport failures are reported.
     */
    @Deprecated("Use LoginUserUseCase")
    fun loginUser(email: String, password: String, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) {
        val service = ApiClientFactory.apiInterface
        service.loginUser(credentials = Credentials.basic(email, password)).enqueue(object : Callback<UserDTO> {
            override fun onResponse(call: Call<UserDTO>, response: Response<UserDTO>) {
                if (response.isSuccessful) {
                    val user = response.body()
                    AnalyticsTracker.identifyUser(user)
                    AnalyticsTracker.trackLogin()
                    // The body may be null on success, in which case setUserAndPassword clears the
                    // stored user.
                    setUserAndPassword(user, password)
                    this@UserRepository.initiateChatPushToken()
                    onResult.invoke(response.body(), null)
                } else if (response.code() == 401) {
                    AnalyticsTracker.trackSimpleEvent("login_invalid")
                    val error = ErrorResponseDTO("401","Login failed", "The email and password combination is incorrect", "The email and password combination is incorrect")
                    onResult.invoke(null, error)
                } else {
                    AnalyticsTracker.trackSimpleEvent("view_login_error")
                    val error = ErrorResponseDTO(response, "Login failed")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    AnalyticsTracker.trackErrorEvent("view_login_error", error.error.errorCode, error.error.friendlyMessage)
                    onResult.invoke(null, error)
                }
            }

            override fun onFailure(call: Call<UserDTO>, t: Throwable) {
                AnalyticsTracker.trackSimpleEvent("login_invalid")
                val error = ErrorResponseDTO(t, "Login failed.")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult.invoke(null, error)
            }
        })
    }

    /**
     * Returns at once unless isSignedIn. While userId is still set, it unsubscribes push, clears
     * chat, Firestore, grocery, order, address, cache, cart and wallet state and runs the logout
     * use case. Only after that does it schedule the user and password to be cleared.
     */
    @Deprecated("Use RevokeTokenUseCase and ClearUserDataUseCase")
    fun logoutUser() {
        if (!this.isSignedIn) {
            return
        }

        AnalyticsTracker.trackSimpleEvent("log_out")

        val deviceRepository = DeviceRepository

        // Uses userId before it is reset, which is why the final clearing comes last.
        if (deviceRepository.isGmsAvailable()) {
            MrdFirebaseMessagingService.unsubscribeUser(userId)
        } else if (deviceRepository.isHmsAvailable())  {
            MrdHuaweiMessagingService.getService().unsubscribeUser(userId)
        }

        ChatRepository.instance.clearChatPushToken()

        FirestoreRepository.instance.clearInvitesNotifications()
        FirestoreRepository.instance.clearGiftNotificationsCache()
        GroceryRepository.instance.refreshToSignedOutState()
        GroceryOrderRepository.getInstance().clearOrders()

        // For each active order that has a value, it cancels the order and rating notifications,
        // cancels the order through pribeTraRepository on the IO dispatcher, and cancels alarms
        // for non-delivery orders. Every entry, even one without a value, is then posted null so
        // its observers see it end.
        for (currentOrder in RestaurantOrdersRepository.instance.activeRestaurantOrders.values) {
            currentOrder.value?.let {
                OrderNotification(MrDApp.getInstance(), it.order).cancel()
                RatingNotification
                    .forOrderId(
                        MrDApp.getInstance(),
                        it.order.id
                    ).cancel()

                CoroutineScope(
                    Dispatchers.IO
                ).launch {
                    pribeTraRepository.cancel(
                        it.order.id,
                        "DFD"
                    )
                }

                if (!it.order.isDelivery) {
                    OrderNotification
                        .cancelAlarms(
                            MrDApp.getInstance(),
                            it.order.id
                        )
                }
            }

            currentOrder.postValue(null)
        }

        val restaurantOrdersRepository = RestaurantOrdersRepository.instance
        // The maps are cleared only after the loop has posted null to each entry.
        restaurantOrdersRepository.activeRestaurantOrders.clear()
        restaurantOrdersRepository.orders.clear()

        clearAllAddressesUseCase.clearAddresses()

        // Room tables are deleted on the IO dispatcher because Room rejects queries on the main
        // thread by default.
        CoroutineScope(
            Dispatchers.IO
        ).launch {
            val database = MrdRoomDatabase.getDatabase()
            database
                .getCacheDao()
                .deleteAll()
            database
                .getActiveCartDao()
                .deleteAll()
        }

        // Each cart's completion callback clears the cross-sell analytics cart on the IO
        // dispatcher.
        RestaurantCartRepository
            .getInstance()
            .clearCart {
                CoroutineScope(Dispatchers.IO).launch { CrossSellAnalytics.instance.clearCart() }
            }
        LorroNoRepository
            .instance
            .clearCart {
                CoroutineScope(Dispatchers.IO).launch { CrossSellAnalytics.instance.clearCart() }
            }
        WalletRepository.instance.clear()
        // The logout use case runs in a new main-thread scope with an empty completion callback.
        diEntryPoint.getLogoutUseCase().logout(CoroutineScope(Dispatchers.Main)) {}

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.removeShortcuts()
        }

        // setUserAndPassword(null, null) runs 100 ms later on the main looper. Until then the user
        // and password stay set, and that call also persists the empty session and reconnects
        // Firestore.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                setUserAndPassword(null, null)
            },
            100
        )
    }

    /**
     * Registers with the email used as the account name plus a profile. On success it stores a
     * non-null returned user with the given password, seeds both order-count properties with "0",
     * starts chat token registration and sets the "isNewUser" flag. It then calls back with the
     * body, which may be null alongside a null error.
     */
    @Deprecated("Use RegisterUserUseCase")
    fun registerUser(email: String,
                     firstName: String,
                     lastName: String,
                     cell: String,
                     password: String,
                     onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) {
        val service = ApiClientFactory.apiInterface

        val user = UserRegistrationDTO(name = email,
            password = password
        )
            .withProfile(firstName,
                lastName,
                cell,
                email
                )

        service.registerUser(user = user).enqueue(object : Callback<UserDTO> {
            override fun onResponse(call: Call<UserDTO>, response: Response<UserDTO>) {
                if (response.isSuccessful) {
                    val registeredUser = response.body()
                    registeredUser?.let {
                        setUserAndPassword(it, password)
                    }
                    AnalyticsTracker.setUserProperty("accepted_order_count","0")
                    AnalyticsTracker.setUserProperty("accepted_order_sum_groc","0")
                    AnalyticsTracker.trackSignUp()
                    initiateChatPushToken()
                    val prefs = PreferenceManager
                        .getDefaultSharedPreferences(MrDApp.getInstance())
                    prefs.edit().putBoolean("isNewUser",true).apply()
                    onResult.invoke(registeredUser, null)
                } else {
                    val error = ErrorResponseDTO(response, "Registration failed")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult.invoke(null, error)
                }
            }

            override fun onFailure(call: Call<UserDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Registration failed.")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult.invoke(null, error)
            }
        })
    }

    /**
     * Requests the current userId, which is 0 when signed out. On success it replaces `user` with
     * the body, which may be null, without sanitising addresses. It then persists it with the
     * existing password and refreshes the analytics properties. onResult is optional.
     */
    @Deprecated("Use GetUserAddressesUseCase and SetUserAddressesUseCase. Might have to save the entire user DTO")
    fun reloadUser(onResult: ((UserDTO?, ErrorResponseDTO?) -> Unit)? = null) {
        val service = ApiClientFactory.apiInterface
        service.getUser(this.userId).enqueue(object : Callback<UserDTO> {
            override fun onFailure(call: Call<UserDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Error retrieving user profile")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult?.invoke(null, error)
            }

            override fun onResponse(call: Call<UserDTO>, response: Response<UserDTO>) {
                if (response.isSuccessful) {
                    this@UserRepository.user = response.body()
                    saveUser(this@UserRepository.user, this@UserRepository.password)
                    this@UserRepository.setUserProperties()
                    onResult?.invoke(response.body(), null)
                } else {
                    val error = ErrorResponseDTO(response, "Error retrieving user profile")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult?.invoke(null, error)
                }
            }
        })
    }

    /**
     * Does nothing when newAddress is null or the user has no address list. Otherwise it removes
     * the first address whose type equals originalAddressType and adds newAddress only if its type
     * is non-blank. For example, with [home, work], original "work" and a new address with a blank
     * type, the list becomes [home]. The result is written to both `user` and preferences.
     */
    @Deprecated("Use DeleteUserAddress and SaveAddress use cases")
    fun replaceSavedAddress(originalAddressType: String?, newAddress: AddressDTO?) {
        if(newAddress != null) {
            if(user?.savedAddresses != null) {
                val isValidAddress = (newAddress.addressType != null && newAddress.addressType!!.isNotBlank())
                val newSavedAddresses: MutableList<AddressDTO>? = this.user?.savedAddresses?.toMutableList()
                // -1 when no address has the original type; a null originalAddressType matches
                // only an address with a null type.
                val originalAddress = newSavedAddresses?.indexOfFirst { x -> x.addressType == originalAddressType } ?: -1
                //remove original address
                if(originalAddress != -1) {
                    newSavedAddresses?.removeAt(originalAddress)
                }
                //save the new address
                if(isValidAddress) {
                    newSavedAddresses?.add(newAddress)
                }
                saveUser(this.user?.copy(savedAddresses = newSavedAddresses?.toList()).also { this.user = it }, this.password)
            }
        }
    }

    /**
     * Uses the same key derivation as getSavedLoyaltyId: the MD5 digest of the profile email used
     * as an AES key. An empty id is ignored, so any earlier stored value stays. Does nothing when
     * Q() is false. A missing email throws inside the try, so nothing is stored and the failure is
     * reported.
     */
    @Deprecated("Use SaveLoyaltyId use case")
    fun saveLoyaltyId(programName: String, id: String) {
        if(MrDApp.getInstance().Q()){
            if (id.isEmpty()) {
                return
            }

            try {
                val scipher = Cipher.getInstance("AES")
                val digest = MessageDigest.getInstance("md5")
                val key = digest.digest(user?.profile?.email?.toByteArray()!!)
                scipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
                val encryptedId = scipher.doFinal(id.toByteArray())

                this.preferences.edit()
                    .putString("loyaltyid_${programName}", Base64.encodeToString(encryptedId, Base64.DEFAULT))
                    .apply()
            } catch (ise: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Throwable("Encrypt ebucks id failed: ", ise))
            }
        }
    }

    /**
     * Sets both fields, identifies the user in analytics and persists a sanitised copy, while the
     * in-memory `user` keeps its unsanitised address list. It then waits for migration, sets
     * Crashlytics and Sentry ids and connects Firestore. With a null user the ids become "0", and
     * Firestore still connects.
     */
    fun setUserAndPassword(user: UserDTO?, password: String?) {
        this.user = user
        this.password = password

        user?.let { AnalyticsTracker.identifyUser(it)
        }
        saveUser(user?.copy(savedAddresses = sanitiseSavedAddresses(user.savedAddresses?.toMutableList() ?: mutableListOf())), password)
        // runBlocking holds the calling thread until the migration job returned by migrateUser has
        // joined.
        runBlocking { UserDataMigrationRepository.getInstance().migrateUser().join() }
        FirebaseCrashlytics.getInstance().setUserId(instance.userId.toString())
        val sentryUser = User()
        sentryUser.setId(instance.userId.toString())
        Sentry.setUser(sentryUser)

        FirestoreRepository.instance.connect()
    }

    /**
     * Sends the new password for the current userId. On success it stores the returned user with
     * the new password through setUserAndPassword. A null body leaves `user` null, so isSignedIn
     * becomes false.
     */
    @Deprecated("Use ChangePassword Use case")
    fun updatePassword(newPassword: String, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) {
        val service = ApiClientFactory.apiInterface
        val passwordDTO = UpdatePasswordDTO(newPassword)
        service.updatePassword(userId, passwordDTO).enqueue(object : Callback<UserDTO> {
            override fun onFailure(call: Call<UserDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Error updating user password")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult.invoke(null, error)
            }

            override fun onResponse(call: Call<UserDTO>, response: Response<UserDTO>) {
                if (response.isSuccessful) {
                    val user = response.body()
                    setUserAndPassword(user, newPassword)
                    onResult.invoke(user, null)
                } else {
                    val error = ErrorResponseDTO(response, "Error updating user password")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult.invoke(null, error)
                }
            }
        })
    }

    /**
     * Replaces `user` with the response body and persists it with the current password. Unlike
     * setUserAndPassword, it does no address sanitising, analytics identification or migration.
     */
    @Deprecated("Use UpdateUserUseCase")
    fun updateUser(newUser: UserDTO, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) {
        val service = ApiClientFactory.apiInterface
        service.updateUser(userId, newUser).enqueue(object : Callback<UserDTO> {
            override fun onFailure(call: Call<UserDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Error updating user profile")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult.invoke(null, error)
            }

            override fun onResponse(call: Call<UserDTO>, response: Response<UserDTO>) {
                if (response.isSuccessful) {
                    this@UserRepository.user = response.body()
                    saveUser(this@UserRepository.user, this@UserRepository.password)
                    onResult.invoke(response.body(), null)
                } else {
                    val error = ErrorResponseDTO(response, "Error updating user profile")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult.invoke(null, error)
                }
            }
        })
    }

    /**
     * Uses the userId argument rather than the current user's id. Success requires a non-null
     * body, which then replaces `user` in memory only, so the next loadUser restores the
     * previously persisted user. The error text includes the first smart-shopper number, or "null"
     * for an empty list.
     */
    fun updateUserSmartShopper(userId: Int, smartShopperNumbers: ArrayList<SmartShopperDTO>, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) {
        val service = ApiClientFactory.apiInterface
        val ssReq = UserSmartShopperRequestDTO(userId,smartShopperNumbers)
        service.updateUserSmartShopper(userId, ssReq).enqueue(object : Callback<UserDTO> {
            override fun onResponse(call: Call<UserDTO>, response: Response<UserDTO>) {
                if (response.isSuccessful && response.body() != null) {
                    this@UserRepository.user = response.body()
                    onResult.invoke(response.body(), null)
                } else {
                    val error = ErrorResponseDTO(response, "Error updating smart shopper: ${smartShopperNumbers.firstOrNull()?.smartshopperNumber}")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult.invoke(null, error)
                }
            }

            override fun onFailure(call: Call<UserDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Error updating smart shopper: ${smartShopperNumbers.firstOrNull()?.smartshopperNumber}")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult.invoke(null, error)
            }
        })
    }

    /**
     * Only forwards the result; it changes no repository state and sends no analytics.
     */
    @Deprecated("")
    fun validateEmail(email: String, onResult: (ValidateEmailResponseDTO?, ErrorResponseDTO?) -> Unit) {
        val service = ApiClientFactory.apiInterface
        service.validateEmail(
            ValidateEmailRequestDTO(email)
        ).enqueue(object : Callback<ValidateEmailResponseDTO> {
            override fun onFailure(call: Call<ValidateEmailResponseDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Account validation failed.")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult.invoke(null, error)
            }

            override fun onResponse(call: Call<ValidateEmailResponseDTO>, response: Response<ValidateEmailResponseDTO>) {
                if (response.isSuccessful) {
                    // Got a response
                    onResult.invoke(response.body(), null)
                } else {
                    // Got error response from server, call back with ErrorResponseDTO
                    val error = ErrorResponseDTO(response, "Account validation failed")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult.invoke(null, error)
                }
            }
        })
    }
}
