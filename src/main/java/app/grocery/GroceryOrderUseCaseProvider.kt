/*
 * Creates order use cases from the repositories passed in. The object holds no state, so each call
 * returns a new instance that shares only the repository given to it.
 */
package app.grocery

import app.orders.ApplyGroceryCouponUseCase
import app.orders.CancelOrderUseCase
import app.orders.GroceryOrderFetcher
import app.orders.PaymentMethodsFetcher
import grocery.GroceryOrderApiRepository
import grocery.GroceryOrderDataRepository

object GroceryOrderUseCaseProvider {

    fun provideOrderFetcher(repository: GroceryOrderApiRepository) = GroceryOrderFetcher(repository)

    /**
     * Returns a PaymentMethodsFetcher built on the API repository.
     */
    fun provideOrderSubmitter(repository: GroceryOrderApiRepository) = PaymentMethodsFetcher(repository)

    fun provideOrderCanceller(repository: GroceryOrderApiRepository) = CancelOrderUseCase(repository)

    /**
     * This factory alone needs both repositories, and it passes the API repository first and the
     * data repository second.
     */
    fun provideOrderSynchronizer(
        apiRepository: GroceryOrderApiRepository,
        dataRepository: GroceryOrderDataRepository
    ) = ApplyGroceryCouponUseCase(apiRepository, dataRepository)
}
