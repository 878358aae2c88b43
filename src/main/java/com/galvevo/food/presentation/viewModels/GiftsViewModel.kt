/*
 * Keeps the screen state for a friends list, a user gift feed and a public gift feed, plus live
 * gift and invite counts. Each load method fetches through a repository callback only when isStale
 * says its timestamp is missing or older than five minutes. The timestamp is set only when the
 * result is non-null, so a failed fetch is retried on the next call. A friends error coded
 * "API_DOWN" asks the sign-in use case whether to show the spinner or the content.
 */
package com.galvevo.food.presentation.viewModels

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendsDTO
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.FriendsRepository
import com.galvevo.food.core.repositories.GiftsRepository
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.viewmodel.GiftFeedViewModel

class GiftsViewModel(private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    val friendsLiveData = MutableLiveData<List<*>?>()
    val friendsErrorLiveData = MutableLiveData<ErrorResponseDTO?>()

    /**
     * Both start hidden, so nothing shows until the first friends result sets them.
     */
    val contentVisibility: MutableLiveData<Int?> = MutableLiveData<Int?>(View.GONE)
    val spinnerVisibility: MutableLiveData<Int?> = MutableLiveData<Int?>(View.GONE)

    /**
     * Null means never fetched or last fetch failed, and isStale always treats null as stale.
     */
    private var friendsFetchedAt: Date? = null

    val publicFeedState = GiftFeedViewModel()
    private var publicFeedFetchedAt: Date? = null

    val userFeedState = GiftFeedViewModel()
    private var userFeedFetchedAt: Date? = null

    // Emits the number of gifts whenever the gift list changes
    val giftsFlow = FirestoreRepository.instance.gifts.asFlow().map { it.size }
    val invitesFlow = FirestoreRepository.instance.numInvites.asFlow()

    var query: String? = null

    fun loadFriends() {
        if (isStale(friendsFetchedAt, 5)) {
            FriendsRepository.instance.fetchFriends { friendsRes: FriendsDTO?, error: ErrorResponseDTO? ->
                friendsFetchedAt = if (friendsRes != null) Date() else null
                if (friendsRes != null) {
                    friendsLiveData.postValue(friendsRes.friends)
                    friendsErrorLiveData.postValue(null)
                    // These calls set .value rather than posting, which LiveData allows only on
                    // the main thread, so this callback must be delivered there.
                    spinnerVisibility.value = View.GONE
                    contentVisibility.value = View.VISIBLE
                } else {
                    friendsErrorLiveData.postValue(error)
                    // With API_DOWN, a signed-in user keeps the spinner and hidden content, while
                    // a signed-out user sees the content.
                    if (error?.error?.errorCode == "API_DOWN") {
                        checkSignedIn { isSignedIn ->
                            if (isSignedIn) {
                                spinnerVisibility.value = View.VISIBLE
                                contentVisibility.value = View.GONE
                            } else {
                                spinnerVisibility.value = View.GONE
                                contentVisibility.value = View.VISIBLE
                            }
                        }
                    } else {
                        spinnerVisibility.value = View.GONE
                        contentVisibility.value = View.VISIBLE
                    }
                }
            };
        }
    }

    /**
     * Runs the use case on Dispatchers.Default, then hands the result to the callback on Main so
     * the callback can set LiveData values directly.
     */
    fun checkSignedIn(callback: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.Default) {
        val result = isSignedInUseCase()

        withContext(Dispatchers.Main) {
            callback(result)
        }
    }

    fun loadUserFeed() {
        if (isStale(userFeedFetchedAt, 5)) {
            // Loading is set before the request and cleared in every callback branch.
            userFeedState.loading.postValue(true)
            GiftsRepository.instance
                .getGiftUserFeed { gifts, error ->
                    userFeedFetchedAt = if (gifts != null) Date() else null
                    // Items and error are both posted on every result, so a failed fetch can
                    // replace earlier items with null.
                    userFeedState.items.postValue(gifts)
                    userFeedState.error.postValue(error)
                    userFeedState.loading.postValue(false)
                }
        }
    }

    fun loadPublicFeed() {
        if (isStale(publicFeedFetchedAt, 5)) {
            publicFeedState.loading.postValue(true)
            GiftsRepository.instance.getGiftPublicFeed { gifts, error ->
                if (error != null && error.error.errorCode == "API_DOWN") {
                    friendsErrorLiveData.postValue(error)
                    publicFeedState.loading.postValue(false)
                } else {
                    publicFeedFetchedAt = if (gifts != null) Date() else null
                    publicFeedState.items.postValue(gifts)
                    publicFeedState.error.postValue(error)
                    publicFeedState.loading.postValue(false)
                }
            }
        }
    }

    /**
     * The elapsed time is truncated to whole minutes and must be strictly greater. For example, 5
     * min 59 s becomes 5, which is not stale, while 6 min is stale.
     */
    private fun isStale(checkDate: Date?, minutes: Int) =
        checkDate == null ||
                TimeUnit.MILLISECONDS.toMinutes(Date().time - checkDate.time) > minutes
}
