package app.pribetra

/**
 * The polling calculators' and runners' name for the order status poll scheduler: the DI
 * providers hand them the PribeTraRepository, so the two names are one type.
 */
typealias OrderPollingRepository = PribeTraRepository
