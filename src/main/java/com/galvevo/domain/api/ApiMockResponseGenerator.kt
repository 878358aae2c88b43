/*
 * Contract for producing QA variants of an OkHttp response. Each of the eleven methods takes the
 * current QA settings and a real okhttp3 Response and returns the Response the caller should use,
 * so the calls can be chained, one method's result feeding the next. Which scenario a method
 * applies, and whether it returns the input unchanged, depends on the settings passed.
 */
package com.galvevo.domain.api

import com.galvevo.domain.model.settings.QASettingsDto
import okhttp3.Response

interface ApiMockResponseGenerator {

    fun groceryStoreNotificationResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    /**
     * One of only two suspending members, with timedOutUrlResponse, so callers must invoke it from
     * a coroutine.
     */
    suspend fun delayedUrlResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    suspend fun timedOutUrlResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    fun ignoreBannerErrorResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    fun breakfastBannerResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    fun capacityDelayResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    fun shutOutResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    fun areaNotServicedResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    fun dealsEmptyStateResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    fun downModeResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response

    fun poisonPillResponse(
        qaSettingsDto: QASettingsDto,
        response: Response,
    ): Response
}
