/*
 * Wraps the gifting HTTP endpoints in callback-style methods that hand either a result or an
 * ErrorResponseDTO to onResult, and record every error in Crashlytics as a non-fatal exception.
 * Most methods first read the saved user's id on an IO coroutine and then enqueue a Retrofit call;
 * getGiftDefinitions and getGiftPublicFeed enqueue directly because they need no id. Alongside the
 * calls, the repository keeps a list of gifts awaiting acceptance: getReceivedGifts rebuilds it,
 * updateGift drops one id from it, and updateGifts empties it. Each of these writes takes a lock
 * on the repository and updates latestPendingGifts and the LiveData together. The two feed methods
 * also keep their last results in private fields.
 */
package com.galvevo.food.core.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionsResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftFeedItemDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftFeedResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftHistoryDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftPurchaseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftRequestDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateAllRequestDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateAllResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateRequestDTO
import com.galvevo.food.core.datamodel.dto.gifting.UserGiftsDTO
import com.galvevo.food.core.datamodel.dto.order.ApplyGiftDto
import app.di6.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network2.ApiClientFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.domain.session.GetSavedUserUseCase

/**
 * Every onResult gets either a result with a null error or a null result with an error, except
 * that a 2xx response with an empty body gives (null, null) in every method but
 * getGiftDefinitions. Callbacks run wherever Retrofit delivers them, so callers should not assume
 * a thread.
 */
class GiftsRepository {
    /**
     * Backing store for acceptancePendingGifts. It is only written through postValue, paired with
     * latestPendingGifts under the repository lock. The type allows null, but the code here only
     * ever posts lists.
     */
    private val _acceptancePendingGifts: MutableLiveData<List<GiftDTO>?>

    /**
     * Set by getGiftUserFeed to the items of a successful response, which may be null, and reset
     * to null on an HTTP error. A network failure leaves the previous list in place.
     */
    private var giftUserFeedList: List<GiftFeedItemDTO>? = null
    /**
     * Same pattern for getGiftPublicFeed: items on success, null on an HTTP error, unchanged when
     * onFailure fires.
     */
    private var giftPublicFeedResponseItems: List<GiftFeedItemDTO>? = null
    /**
     * Starts as an empty list to match the LiveData's initial value. It is only read or written
     * inside synchronized(this) next to a postValue, so it always holds the list most recently
     * posted, even before LiveData has delivered it. If it were ever null, updateGift would leave
     * it null.
     */
    private var latestPendingGifts: List<GiftDTO>? = emptyList()

    /**
     * Resolved when the repository is constructed, so the application instance and its Hilt graph
     * must exist before the shared instance is first created.
     */
    private val diEntryPoint = dagger.hilt.android.EntryPointAccessors.fromApplication(MrDApp.getInstance().applicationContext, AppServices::class.java)
    /**
     * Invoked at the start of each user-scoped request, so the id reflects whoever is saved at
     * call time, not at construction.
     */
    private val getSavedUserUseCase: GetSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()

    /**
     * Seeding with an empty list means observers see "no pending gifts" before any fetch, rather
     * than no value at all.
     */
    init {
        this._acceptancePendingGifts = MutableLiveData<List<GiftDTO>?>(emptyList())
            }

    /**
     * Redeems a gift against an order. On success onResult receives the order returned by the
     * server; the method itself returns at once.
     */
    fun applyGift(
        gift: GiftDTO,
        orderId: Int,
        onResult: (RestaurantOrderDTO?, ErrorResponseDTO?) -> Unit
    ) {
        // A fresh CoroutineScope is created per call and never cancelled. The coroutine ends as
        // soon as enqueue returns, and the response arrives later through the callback. Every
        // user-scoped method below follows this shape.
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                // With no saved user, the request still goes out with id 0, and only the server
                // response decides what the caller gets.
                val userId = user?.id ?: 0
                // Sends both the gift id and its redemption token exactly as they are on the
                // passed GiftDTO.
                val dto = ApplyGiftDto(gift.id, gift.redemptionToken)
                ApiClientFactory.apiInterface.applyGift(userId, orderId, dto)
                    .enqueue(object : Callback<RestaurantOrderDTO> {
                        override fun onResponse(
                            call: Call<RestaurantOrderDTO>,
                            response: Response<RestaurantOrderDTO>
                        ) {
                            // isSuccessful means a 2xx status. With an empty body, the caller gets
                            // (null, null) rather than an error.
                            if (response.isSuccessful) {
                                onResult(response.body(), null)
                                return
                            }
                            // For example, gift 12 and order 345 produce "Unable to apply gift 12
                            // to order 345". The ErrorResponseDTO is built from the non-2xx
                            // response, wrapped in a Throwable so Crashlytics accepts it, then
                            // passed to the caller.
                            val message = "Unable to apply gift ${gift.id} to order $orderId"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        // Reached when no HTTP response was obtained or it could not be processed,
                        // for example on a connection failure. The error is built from the
                        // throwable instead of a response.
                        override fun onFailure(call: Call<RestaurantOrderDTO>, t: Throwable) {
                            val message = "Unable to apply gift ${gift.id} to order $orderId"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * Submits a purchase through the buyGift endpoint for the saved user. On success it yields the
     * created gift.
     */
    fun createGift(
        giftPurchase: GiftPurchaseDTO,
        onResult: (GiftDTO?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                // The purchase DTO is sent unchanged; the only value this method adds is the user
                // id in the path.
                ApiClientFactory.apiInterface.buyGift(userId, giftPurchase).enqueue(object : Callback<GiftDTO?> {
                    override fun onResponse(call: Call<GiftDTO?>, response: Response<GiftDTO?>) {
                        if (response.isSuccessful) {
                            onResult(response.body(), null)
                            return
                        }
                        val message = "Error on gift create request"
                        val error = ErrorResponseDTO(response, message)
                        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                        onResult(null, error)
                    }

                    override fun onFailure(call: Call<GiftDTO?>, t: Throwable) {
                        val message = "Error on gift create request"
                        val error = ErrorResponseDTO(t, message)
                        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                        onResult(null, error)
                    }
                })
            }
    }

    /**
     * Read-only view for observers. Because updates arrive through postValue, they are delivered
     * on the main thread, and several posts in quick succession may reach an observer only as the
     * last one.
     */
    val acceptancePendingGifts: LiveData<List<GiftDTO>?>
        get() = this._acceptancePendingGifts

    /**
     * Fetches a single gift by id for the saved user, with no effect on the pending list.
     */
    fun getGift(
        giftId: Int,
        onResult: (GiftDTO?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.getGift(userId, giftId).enqueue(
                    object : Callback<GiftDTO?> {
                        override fun onResponse(call: Call<GiftDTO?>, response: Response<GiftDTO?>) {
                            if (response.isSuccessful) {
                                onResult(response.body(), null)
                                return
                            }
                            // The gift id is included in the message, so each Crashlytics entry
                            // names the gift that failed, e.g. "Error retrieving gift: 7".
                            val message = "Error retrieving gift: $giftId"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        override fun onFailure(call: Call<GiftDTO?>, t: Throwable) {
                            val message = "Error retrieving gift: $giftId"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * Needs no user id, so it enqueues straight from the caller's thread without a coroutine.
     * Success here requires both a 2xx status and non-null items.
     */
    fun getGiftDefinitions(onResult: (List<GiftDefinitionDTO>?, ErrorResponseDTO?) -> Unit) {
        ApiClientFactory.apiInterface.getGiftDefinitions().enqueue(
            object : Callback<GiftDefinitionsResponseDTO?> {
                override fun onResponse(
                    call: Call<GiftDefinitionsResponseDTO?>,
                    response: Response<GiftDefinitionsResponseDTO?>
                ) {
                    if (response.isSuccessful) {
                        // A 2xx with a null body or null items falls through to the error path
                        // below. The caller then gets an ErrorResponseDTO built from that
                        // successful response, never (null, null).
                        if (response.body()?.items != null) {
                            onResult(response.body()?.items, null)
                            return
                        }
                    }

                    val message = "Error retrieving gift definitions"
                    val error = ErrorResponseDTO(response, message)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult(null, error)
                }

                override fun onFailure(call: Call<GiftDefinitionsResponseDTO?>, t: Throwable) {
                    val message = "Error retrieving gift definitions"
                    val error = ErrorResponseDTO(t, message)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult(null, error)
                }
            })
    }

    /**
     * Loads the history of one gift for the saved user. It is a plain pass-through with no shared
     * state touched.
     */
    fun getGiftHistory(
        giftId: Int,
        onResult: (GiftHistoryDTO?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.getGiftHistory(userId, giftId).enqueue(
                    object : Callback<GiftHistoryDTO?> {
                        override fun onResponse(
                            call: Call<GiftHistoryDTO?>,
                            response: Response<GiftHistoryDTO?>
                        ) {
                            if (response.isSuccessful) {
                                onResult(response.body(), null)
                                return
                            }
                            val message = "Error retrieving gift details"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        override fun onFailure(call: Call<GiftHistoryDTO?>, t: Throwable) {
                            val message = "Error retrieving gift details"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * Needs no user id and enqueues directly, like getGiftDefinitions. Unlike that method, a 2xx
     * with null items counts as success and passes null to the caller.
     */
    fun getGiftPublicFeed(onResult: (List<GiftFeedItemDTO>?, ErrorResponseDTO?) -> Unit) {
        ApiClientFactory.apiInterface.getPublicGiftFeed().enqueue(
            object : Callback<GiftFeedResponseDTO?> {
                override fun onResponse(
                    call: Call<GiftFeedResponseDTO?>,
                    response: Response<GiftFeedResponseDTO?>
                ) {
                    if (response.isSuccessful) {
                        onResult(response.body()?.items, null)
                        // The field is stored after onResult has run, and it stores null when the
                        // body has no items.
                        giftPublicFeedResponseItems = response.body()?.items
                        return
                    }

                    // Only an HTTP error clears the stored feed; onFailure below leaves the
                    // previous value untouched.
                    giftPublicFeedResponseItems = null
                    val message = "Error retrieving public gift feed"
                    val error = ErrorResponseDTO(response, message)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult(null, error)
                }

                override fun onFailure(call: Call<GiftFeedResponseDTO?>, t: Throwable) {
                    val message = "Error retrieving public gift feed"
                    val error = ErrorResponseDTO(t, message)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult(null, error)
                }
            })
    }

    /**
     * Loads the saved user's gift feed and stores the items in giftUserFeedList on the same rules
     * as the public feed.
     */
    fun getGiftUserFeed(
        onResult: (List<GiftFeedItemDTO>?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.getUserGiftFeed(userId)
                    .enqueue(object : Callback<GiftFeedResponseDTO?> {
                        override fun onResponse(
                            call: Call<GiftFeedResponseDTO?>,
                            response: Response<GiftFeedResponseDTO?>
                        ) {
                            if (response.isSuccessful) {
                                onResult(response.body()?.items, null)
                                giftUserFeedList = response.body()?.items
                                return
                            }
                            val message = "Error retrieving public gift feed"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                            // Cleared after the caller has already been told about the error.
                            giftUserFeedList = null
                        }

                        override fun onFailure(call: Call<GiftFeedResponseDTO?>, t: Throwable) {
                            val message = "Error retrieving public gift feed"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * The only method that rebuilds the pending-acceptance list. It still passes every received
     * gift, not just pending ones, to onResult.
     */
    fun getReceivedGifts(
        onResult: (List<GiftDTO>?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.getReceivedGifts(userId).enqueue(
                    object : Callback<UserGiftsDTO?> {
                        override fun onResponse(
                            call: Call<UserGiftsDTO?>,
                            response: Response<UserGiftsDTO?>
                        ) {
                            if (response.isSuccessful) {
                                // The pending list is rebuilt only when the body and its items are
                                // present. A 2xx with no items leaves the previous pending list as
                                // it was, while onResult still reports success with null.
                                if (response.body() != null && response.body()?.items != null) {
                                    val acceptanceList: MutableList<GiftDTO> = ArrayList()
                                    for (gift in response.body()?.items!!) {
                                        // Keeps only gifts whose status is exactly
                                        // "awaiting_acceptance". Putting the literal first makes a
                                        // null status simply not match. For example, statuses
                                        // [awaiting_acceptance, accepted, awaiting_acceptance]
                                        // give a pending list of two gifts.
                                        if ("awaiting_acceptance" == gift.status) {
                                            acceptanceList.add(gift)
                                        }
                                    }
                                    // This uses the same monitor as updateGift and updateGifts.
                                    // Without it, an updateGift could filter the old list and post
                                    // its result after this one, bringing back gifts that were
                                    // just replaced.
                                    synchronized(this@GiftsRepository) {
                                        latestPendingGifts = acceptanceList
                                        _acceptancePendingGifts.postValue(acceptanceList)
                                    }
                                }
                                // The full item list goes to the caller, while the filtered list
                                // has already been posted to the LiveData.
                                onResult(response.body()?.items, null)
                                return
                            }
                            val message = "Error retrieving received gifts"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        override fun onFailure(call: Call<UserGiftsDTO?>, t: Throwable) {
                            val message = "Error retrieving received gifts"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * Pass-through for gifts the saved user has sent. It touches no cached state, and empty items
     * reach the caller as null.
     */
    fun getSentGifts(
        onResult: (List<GiftDTO>?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.getSentGifts(userId).enqueue(
                    object : Callback<UserGiftsDTO?> {
                        override fun onResponse(
                            call: Call<UserGiftsDTO?>,
                            response: Response<UserGiftsDTO?>
                        ) {
                            if (response.isSuccessful) {
                                onResult(response.body()?.items, null)
                                return
                            }
                            val message = "Error retrieving sent gifts"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        override fun onFailure(call: Call<UserGiftsDTO?>, t: Throwable) {
                            val message = "Error retrieving sent gifts"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * Pass-through for the saved user's valid gifts, with the same null and error rules as
     * getSentGifts.
     */
    fun getValidGifts(
        onResult: (List<GiftDTO>?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.getValidGifts(userId).enqueue(
                    object : Callback<UserGiftsDTO?> {
                        override fun onResponse(call: Call<UserGiftsDTO?>, response: Response<UserGiftsDTO?>) {
                            if (response.isSuccessful) {
                                onResult(response.body()?.items, null)
                                return
                            }
                            val message = "Error retrieving valid gifts"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        override fun onFailure(call: Call<UserGiftsDTO?>, t: Throwable) {
                            val message = "Error retrieving valid gifts"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * Submits a gift request for the saved user; on success onResult receives the gift the server
     * returns.
     */
    fun requestGift(
        giftRequest: GiftRequestDTO,
        onResult: (GiftDTO?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.requestGift(userId, giftRequest)
                    .enqueue(object : Callback<GiftDTO?> {
                        override fun onResponse(call: Call<GiftDTO?>, response: Response<GiftDTO?>) {
                            if (response.isSuccessful) {
                                onResult(response.body(), null)
                                return
                            }
                            val message = "Error on gift request"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        override fun onFailure(call: Call<GiftDTO?>, t: Throwable) {
                            val message = "Error on gift request"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * Sends giftUpdateRequest.id both as the path id and inside the request body. Local state
     * changes only after a 2xx response.
     */
    fun updateGift(
        giftUpdateRequest: GiftUpdateRequestDTO,
        onResult: (GiftDTO?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.updateGift(userId, giftUpdateRequest.id, giftUpdateRequest)
                    .enqueue(object : Callback<GiftDTO?> {
                        override fun onResponse(call: Call<GiftDTO?>, response: Response<GiftDTO?>) {
                            if (response.isSuccessful) {
                                // The value is the last list posted, including a post that has
                                // not been dispatched yet. A null list
                                // stays null. Otherwise the updated gift is dropped by id,
                                // whatever its new status is.
                                synchronized(this@GiftsRepository) {
                                    // For example, pending ids [5, 9] with an update for 9 post
                                    // [5]. An id that is not in the list reposts the same
                                    // contents.
                                    latestPendingGifts?.let { value ->
                                        val filtered = value.filter { it.id != giftUpdateRequest.id }
                                        latestPendingGifts = filtered
                                        _acceptancePendingGifts.postValue(filtered)
                                    }
                                }
                                // The stored notification for this gift is removed only on
                                // success, after the pending list has been updated and before the
                                // caller is told. On failure the notification stays.
                                FirestoreRepository.instance.removeGiftNotification(giftUpdateRequest.id)
                                onResult(response.body(), null)
                                return
                            }
                            // Both error paths carry the gift id, e.g. "Error updating gift: 9".
                            val message = "Error updating gift: ${giftUpdateRequest.id}"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        override fun onFailure(call: Call<GiftDTO?>, t: Throwable) {
                            val message = "Error updating gift: ${giftUpdateRequest.id}"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    /**
     * Sends one bulk update for the saved user. On success it empties the pending list and clears
     * all gift notifications, whatever the request contained.
     */
    fun updateGifts(
        giftUpdateAllRequest: GiftUpdateAllRequestDTO,
        onResult: (GiftUpdateAllResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        CoroutineScope(
            Dispatchers.IO
            ).launch {
                val user = getSavedUserUseCase()
                val userId = user?.id ?: 0
                ApiClientFactory.apiInterface.updateGifts(userId, giftUpdateAllRequest)
                    .enqueue(object : Callback<GiftUpdateAllResponseDTO?> {
                        override fun onResponse(
                            call: Call<GiftUpdateAllResponseDTO?>,
                            response: Response<GiftUpdateAllResponseDTO?>
                        ) {
                            if (response.isSuccessful) {
                                synchronized(this@GiftsRepository) {
                                    // Resetting to an empty list rather than null keeps later
                                    // updateGift calls able to filter, since a null list stays
                                    // null there.
                                    latestPendingGifts = emptyList()
                                    _acceptancePendingGifts.postValue(emptyList())
                                }
                                // All stored gift notifications are cleared, not just those for
                                // gifts named in the request, and only after a 2xx response.
                                FirestoreRepository.instance.clearGiftNotifications()
                                onResult(response.body(), null)
                                return
                            }
                            val message = "Error updating bulk gifts"
                            val error = ErrorResponseDTO(response, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }

                        override fun onFailure(call: Call<GiftUpdateAllResponseDTO?>, t: Throwable) {
                            val message = "Error updating bulk gifts"
                            val error = ErrorResponseDTO(t, message)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            onResult(null, error)
                        }
                    })
            }
    }

    companion object {
        /**
         * Created when the companion object is initialised, which resolves the Hilt entry point at
         * that moment. Any GiftsRepository built separately would have its own pending list and
         * LiveData, not shared with this instance.
         */
        val instance = GiftsRepository()
    }
}
