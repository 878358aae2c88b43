/*
 * Loads friends and the public and user gift feeds through their repositories, and exposes the
 * results and visibility flags as LiveData. It also turns Firestore gift and invite LiveData into
 * flows. Each loader skips its request while its last successful fetch is under about five minutes
 * old. A fetch time is stored only when data comes back, so a failed load is retried on the next
 * call. An "API_DOWN" error from the friends list or the public feed is routed to friendsError.
 */
package app.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.FriendsRepository
import com.galvevo.food.core.repositories.GiftsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.domain.session.IsSignedInUseCase
import java.util.Date
import java.util.concurrent.TimeUnit

class SocialViewModel(
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    val friendsList = MutableLiveData<Any?>()
    val friendsError = MutableLiveData<ErrorResponseDTO?>()
    /**
     * Both flags start GONE, so neither the content nor the placeholder shows until loadFriends
     * gets an answer.
     */
    val contentVisibility = MutableLiveData(View.GONE)
    val placeholderVisibility = MutableLiveData(View.GONE)

    val giftPublicFeed = GiftFeedViewModel()
    val giftUserFeed = GiftFeedViewModel()

    // Emits the number of gifts each time the gift list changes
    val giftsFlow: Flow<Int> = FirestoreRepository.instance.gifts.asFlow().let { flow ->
        object : Flow<Int> {
            // Nothing is read until a collector starts, and each list the gifts source emits
            // becomes its size, so a list of 3 gifts emits 3.
            override suspend fun collect(collector: FlowCollector<Int>) {
                flow.collect(object : FlowCollector<List<*>> {
                    override suspend fun emit(value: List<*>) {
                        collector.emit(value.size)
                    }
                })
            }
        }
    }

    val numInvitesFlow = FirestoreRepository.instance.numInvites.asFlow()

    /**
     * A null value means there has been no successful fetch yet, which isStale treats as stale.
     */
    private var lastFriendsFetch: Date? = null
    private var lastGiftPublicFetch: Date? = null
    private var lastGiftUserFetch: Date? = null

    var searchQuery: String? = null
    var inviteCode: String? = null
    var notificationsEnabled = false

    // Checks the sign-in state in the background and hands the result to the callback on the main thread
    fun collectSignedIn(callback: (Boolean) -> Unit): Job {
        // The returned Job lets a caller cancel before the callback runs, and it is also cancelled
        // when viewModelScope ends.
        return viewModelScope.launch(Dispatchers.IO) {
            val signedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) {
                callback(signedIn)
            }
        }
    }

    /**
     * Used only after an "API_DOWN" friends error: a signed-in user gets the placeholder and a
     * signed-out user gets the content.
     */
    private fun updateVisibility(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            placeholderVisibility.value = View.VISIBLE
            contentVisibility.value = View.GONE
        } else {
            placeholderVisibility.value = View.GONE
            contentVisibility.value = View.VISIBLE
        }
    }

    private fun isStale(date: Date?, staleMinutes: Int = 5): Boolean {
        if (date == null) {
            return true
        }
        val currentTime = Date().time
        // toMinutes truncates, so a fetch 5 min 59 s ago gives 5, which is not over 5, so the data
        // counts as fresh. At 6 minutes it is stale. A date in the future gives a negative gap and
        // also counts as fresh.
        val diffMins = TimeUnit.MILLISECONDS.toMinutes(currentTime - date.time)
        return diffMins > staleMinutes
    }

    fun loadGiftPublicFeed() {
        if (!isStale(lastGiftPublicFetch, 5)) {
            return
        }
        // Loading is raised before the request, and every branch of the callback lowers it again.
        giftPublicFeed.loading.postValue(true)
        GiftsRepository.instance.getGiftPublicFeed { codes, error ->
            if (error != null && error.error.errorCode == "API_DOWN") {
                // An "API_DOWN" failure surfaces on the friends error instead of the feed's own
                // error, and it leaves the items and the fetch time untouched.
                friendsError.postValue(error)
                giftPublicFeed.loading.postValue(false)
            } else {
                // A null result resets the time to null, so the next call fetches again.
                lastGiftPublicFetch = if (codes != null) Date() else null
                giftPublicFeed.items.postValue(codes)
                giftPublicFeed.error.postValue(error)
                giftPublicFeed.loading.postValue(false)
            }
        }
    }

    /**
     * Unlike the public feed, every error here goes to the feed's own error LiveData.
     */
    fun loadGiftUserFeed() {
        if (!isStale(lastGiftUserFetch)) {
            return
        }
        giftUserFeed.loading.postValue(true)
        GiftsRepository.instance.getGiftUserFeed { codes, error ->
            lastGiftUserFetch = if (codes != null) Date() else null
            giftUserFeed.items.postValue(codes)
            giftUserFeed.error.postValue(error)
            giftUserFeed.loading.postValue(false)
        }
    }

    /**
     * No loading flag is set here, so the UI only learns of progress when the callback updates the
     * lists or flags.
     */
    fun loadFriends() {
        if (!isStale(lastFriendsFetch, 5)) {
            return
        }
        FriendsRepository.instance.fetchFriends { friends, error ->
            lastFriendsFetch = if (friends != null) Date() else null

            if (friends != null) {
                // Posting null clears any earlier error along with the new list.
                friendsList.postValue(friends.friends)
                friendsError.postValue(null)
                placeholderVisibility.value = View.GONE
                contentVisibility.value = View.VISIBLE
            } else {
                friendsError.postValue(error)
                // With the service down, which view shows depends on the sign-in state, which is
                // checked asynchronously.
                if (error?.error?.errorCode == "API_DOWN") {
                    collectSignedIn { signedIn ->
                        updateVisibility(signedIn)
                    }
                } else {
                    // Other errors still show the content area, with friendsError carrying the
                    // failure.
                    placeholderVisibility.value = View.GONE
                    contentVisibility.value = View.VISIBLE
                }
            }
        }
    }

    /** The friends request's error, shown by the social error state. */
    fun getNumInvites2(): LiveData<ErrorResponseDTO?> = friendsError
}
