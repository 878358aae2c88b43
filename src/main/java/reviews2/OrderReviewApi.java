package reviews2;

import app.flow2.Flow2;

import com.galvevo.domain.model.order_review.review.OrderReviewDTO;

/**
 * Both calls take the restaurant and order ids and return a Flow2.
 */
public interface OrderReviewApi {
    Flow2 fetchItems(int restaurant_id, int order_id);

    Flow2 submitReview(int restaurantId, int orderId, OrderReviewDTO review);
}
