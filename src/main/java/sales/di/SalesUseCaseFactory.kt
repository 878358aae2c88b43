/*
 * Builds the three event-sender types from one LorroNoService and one UserDataRepository. Each
 * method passes both arguments straight to one constructor and keeps no state, so each call
 * returns a new instance and calls may come in any order.
 */
package sales.di

import analytics4.EventSender
import analytics4.SalesEventSender
import analytics4.UbidEventSender
import lorrono.LorroNoService
import userdata.UserDataRepository

object SalesUseCaseFactory {
    fun createSalesUseCase(
        onlineSalesRepository: LorroNoService,
        userDataRepository: UserDataRepository
    ): UbidEventSender = UbidEventSender(onlineSalesRepository, userDataRepository)

    fun createSalesPlanUseCase(
        onlineSalesRepository: LorroNoService,
        userDataRepository: UserDataRepository
    ): SalesEventSender = SalesEventSender(onlineSalesRepository, userDataRepository)

    fun createSalesCheckUseCase(
        onlineSalesRepository: LorroNoService,
        userDataRepository: UserDataRepository
    ): EventSender = EventSender(onlineSalesRepository, userDataRepository)
}
