package app.rating.data

import app.fetch.FetchState
import com.galvevo.domain.model.ratings.RatingSubmitDTO
import kotlinx.coroutines.flow.Flow

/**
 * Sends an order's rating to the ratings API (see RatingSubmitRepository).
 */
interface RatingsApiRepository {
    fun submitRating(orderId: Int, restaurantId: Int, rating: RatingSubmitDTO): Flow<FetchState>
}
