/*
 * Builds voucher use cases around order API repositories: a redeem and a lookup use case from the
 * restaurant repository and a redeem use case from the grocery one. Each call makes a new instance
 * and the factory keeps no state.
 */
package app.order.di2

import grocery.GroceryOrderApiRepository
import restaurantorder.RestaurantOrderApiRepository
import order.voucher.GroceryVoucherRedeemUseCase
import order.voucher.RestaurantVoucherLookupUseCase
import order.voucher.RestaurantVoucherRedeemUseCase

class RepositoryFactory{

    /**
     * Returns a redeem use case, not a repository, despite the method name.
     */
    fun provideRestaurantOrderRepository(
        restaurantOrderApiRepository: RestaurantOrderApiRepository) : RestaurantVoucherRedeemUseCase {
        return RestaurantVoucherRedeemUseCase(restaurantOrderApiRepository)
    }
    fun provideGroceryOrderRepository(   groceryOrderApiRepository: GroceryOrderApiRepository
        ) : GroceryVoucherRedeemUseCase {
        return GroceryVoucherRedeemUseCase(groceryOrderApiRepository)
    }
    fun provideRestaurantOrderSource(restaurantOrderApiRepository: RestaurantOrderApiRepository): RestaurantVoucherLookupUseCase {
        return RestaurantVoucherLookupUseCase(restaurantOrderApiRepository)
    }

}
