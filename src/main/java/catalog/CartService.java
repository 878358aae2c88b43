/*
 * Contract for cart operations: adding items in bulk or singly with an HTTP method, creating
 * retail and restaurant carts, and removing an item by index. Each of these takes a Kotlin
 * Continuation and returns Object, the compiled form of a suspending call. It also exposes two
 * data sources plus a fetch state and a timestamp held by implementations.
 */
package catalog;

import app.fetch.FetchState;
import orderstatus.HttpMethod;

import Xk.B_2;
import Xk.g;

import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO;
import com.galvevo.domain.model.retail.CreateCartRequestDTO;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface CartService {
    Object addItemsToCart(String id, List items, Continuation continuation);

    Object addSingleItemToCart(HttpMethod getMethod, String id, CreateCartRequestDTO.Item item, Continuation continuation);

    Object createCart(String id, CreateCartRequestDTO createCartRequestDTO, Continuation continuation);

    Object createRestaurantCart(String id, RestaurantCartDTO restaurantCartDTO, Continuation continuation);

    g getDataSource();

    B_2 getLocalDataSource();

    void setFetchState(FetchState fetchState);

    FetchState getFetchState();

    void setTimestamp(long timestamp);

    Object removeItemFromCart(String id, int index, Continuation continuation);
}
