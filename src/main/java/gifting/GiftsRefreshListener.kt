package gifting

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO

/**
 * Told each time a gift list page has loaded, with the gifts or the error it got.
 */
interface GiftsRefreshListener {

    fun onGiftsRefreshed(gifts: List<GiftDTO>?, error: ErrorResponseDTO?)
}
