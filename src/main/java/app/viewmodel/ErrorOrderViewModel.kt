package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO

/**
 * State of the gift list sheet (fragment_gift_select): the gifts loaded, whether a load is
 * running and the last load error. The fragment posts all three; the binding shows the progress
 * bar while loading, the error texts for a non-null error and the list once it holds an item.
 */
class ErrorOrderViewModel : ViewModel() {
    val items = MutableLiveData<List<GiftDTO>?>()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<ErrorResponseDTO?>()
}
