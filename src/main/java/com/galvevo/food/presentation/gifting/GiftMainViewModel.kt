package com.galvevo.food.presentation.gifting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.repositories.FriendsRepository

/**
 * The gifting home screen's friends strip. The layout is bound to it; the screen observes friends
 * and reloads them every time it comes to the front.
 */
class GiftMainViewModel : ViewModel() {
    val friends = MutableLiveData<List<FriendDTO>>()

    /**
     * A failed fetch posts nothing, so the friends shown last stay on screen.
     */
    fun loadFriends() {
        FriendsRepository.instance.fetchFriends { friendsRes, _ ->
            friendsRes?.friends?.let { friends.postValue(it) }
        }
    }
}
