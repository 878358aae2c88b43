package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftFeedItemDTO

/**
 * State of one gift feed (public or the user's own): SocialViewModel posts into it while it
 * loads the feed, and the feed list layout binds to it (progress while loading, the error when
 * there is one, otherwise the items or the empty footer).
 */
class GiftFeedViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val items = MutableLiveData<List<GiftFeedItemDTO>?>()
    val error = MutableLiveData<ErrorResponseDTO?>()
}
