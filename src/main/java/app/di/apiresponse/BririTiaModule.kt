/*
 * Builds the API log sender, log cleaner, log fetcher and curl log sender, each wrapping the one
 * ChatDataSource passed in; the methods share no state, and each call constructs a new instance.
 */
package app.di.apiresponse

import app.apilog2.ApiLogCleaner
import app.apilog2.ApiLogFetcher
import app.apilog2.ApiLogSender
import app.apilog2.CurlLogSender
import app.chat.repository.ChatDataSource

class BririTiaModule {
    fun provideApiLogSender(bririTiaRepository: ChatDataSource) =
        ApiLogSender(bririTiaRepository)

    fun provideApiLogCleaner(bririTiaRepository: ChatDataSource) =
        ApiLogCleaner(bririTiaRepository)

    fun provideApiLogFetcher(bririTiaRepository: ChatDataSource) =
        ApiLogFetcher(bririTiaRepository)

    fun provideCurlLogSender(bririTiaRepository: ChatDataSource) =
        CurlLogSender(bririTiaRepository)
}
