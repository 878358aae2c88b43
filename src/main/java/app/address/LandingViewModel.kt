package app.address

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model2.BooleanEvent
import app.landing.LandingEvent
import analytics11.RetailStoreEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.repositories.EventRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.launch

open class LandingViewModel(
    private val preferences: SharedPreferences,
    private val areaVoteRepository: AreaVoteRepository,
    private val selectedAddress: Flow<AddressDTO?>,
) : BaseViewModel() {

    val tooltipVisibleState = MutableLiveData<BooleanEvent>()

    fun changeRetailShop(event: RetailStoreEvent.ShopsLandingStandardList) {
        viewModelScope.launch { applyAddressSelection(event) }
        val storeId = event.id?.toInt() ?: 0
        viewModelScope.launch { sendEvent(LandingEvent.StoreChanged(storeId)) }
    }

    // Adds up the sizes of all emitted lists.
    suspend fun countItems(pages: Flow<List<*>>): Int =
        pages.fold(0) { total, page -> total + page.size }

    fun voteForArea(area: String) {
        viewModelScope.launch {
            // Every emission of selectedAddress updates the address and casts one vote for this
            // area. A null address records a non-fatal exception instead of voting.
            selectedAddress.collect { address ->
                updateSelectedAddress(address)
                address?.let { areaVoteRepository.vote(viewModelScope, area) { } }
                    ?: FirebaseCrashlytics.getInstance()
                        .recordException(Exception("Vote for area - Error: null address"))
            }
        }
    }

    fun addressTooltip(context: Context) {
        viewModelScope.launch {
            val viewCount = EventRepository.getInstance().getShopAddressChangeTooltipViewCount(context)
            val maxViewCount = preferences.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)
            // The tooltip shows while its view count is at or below the stored limit. With no
            // stored limit the limit is 0, so it shows only while the count is 0 or less.
            tooltipVisibleState.value = BooleanEvent(viewCount <= maxViewCount)
        }
    }

    fun dismissTooltip(context: Context) {
        viewModelScope.launch {
            // Each dismissal adds one to the count that addressTooltip checks against the limit.
            val viewCount = EventRepository.getInstance().getShopAddressChangeTooltipViewCount(context) + 1
            EventRepository.getInstance().saveShopAddressChangeTooltipViewCount(context, viewCount)
        }
    }
}
