/*
 * Review operations for an order at a restaurant: fetching its items and submitting a review, each
 * returning a raw Flow.
 */
package reviews2;

import kotlinx.coroutines.flow.Flow;

import com.galvevo.domain.model.order_review.review.OrderReviewDTO;

public interface OrderReviewApi {
    Flow fetchItems(int restaurant_id, int order_id);

    Flow submitReview(int restaurantId, int orderId, OrderReviewDTO review);
}
