/*
 * Builds parameter maps for three kinds of ad tracking events and hands each map to one of three
 * injected senders, sending failures to Sentry. Each public suspend method reads the advertising
 * id from adjustWrapper, picks the grocer or retail client id from the vertical, and copies
 * selected Bundle strings into a map. It then removes null values and calls its sender on
 * Dispatchers.Default with a callback. On FetchState.Error that callback goes through
 * logTrackingError and configureErrorScope, which add a breadcrumb and capture an exception with
 * extras.
 */
package app.tracking

import analytics4.EventSender
import analytics4.SalesEventSender
import analytics4.UbidEventSender
import android.content.Context
import android.os.Bundle
import app.analytics7.AdjustTracker
import app.config.CLIENT_ID_GROCER
import app.config.CLIENT_ID_RETAIL
import app.domain.session.IsSignedInUseCase
import app.fetch.FetchState
import app.model2.SearchCategory
import app.tracking.OnlineSalesTracker.AnalyticsEvent
import app.tracking.OnlineSalesTracker.AnalyticsParam
import com.galvevo.domain.model.ErrorResponseDTO
import io.sentry.IScope
import io.sentry.SentryLevel
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each public method uses exactly one sender: trackAdUseCase for impressions, trackAclickUseCase
 * for clicks and trackAppsFlyerUseCase for the funnel impression; adjustWrapper defaults to a new
 * AdjustTracker when the caller omits it.
 */
class AdImpressionTracker(
    private val context: Context,
    private val adjustWrapper: AdjustTracker = AdjustTracker(),
    private val trackAppsFlyerUseCase: EventSender,
    private val trackAclickUseCase: UbidEventSender,
    private val trackAdUseCase: SalesEventSender,
    private val isSignedUseCase: IsSignedInUseCase,
) : OnlineSalesTracker {

    private fun logTrackingError(
        error: ErrorResponseDTO,
        message: String,
        eventName: String?,
        vertical: String?,
        uclId: String?,
    ) {
        val errorDTO = error.error
        // The breadcrumb is recorded before the scoped capture below, so it travels with that
        // captured event.
        Sentry.addBreadcrumb(io.sentry.Breadcrumb.error(message))
        // withScope keeps the extras and level set in configureErrorScope on this one capture
        // rather than on later Sentry events.
        Sentry.withScope { scope ->
            configureErrorScope(errorDTO, eventName, vertical, uclId, scope)
        }
    }

    private fun configureErrorScope(
        error: ErrorResponseDTO.ErrorDTO?,
        eventName: String?,
        vertical: String?,
        uclId: String?,
        scope: IScope,
    ) {
        // If the nested error is null, the safe call gives null and toString stores the text
        // "null" here.
        scope.setExtra("response_status_code", error?.httpResponseCode.toString())
        scope.setExtra("error_message", error?.developerMessage ?: "Unknown tracking error")
        scope.setExtra("vertical", vertical.orEmpty())
        scope.setExtra("uclid", uclId.orEmpty())
        scope.setExtra("event_name", eventName.orEmpty())
        scope.setLevel(SentryLevel.ERROR)
        // The exception message is developerMessage itself, so it is null when absent, while the
        // error_message extra falls back to the default text.
        Sentry.captureException(Throwable(error?.developerMessage))
    }

    override suspend fun trackAdImpression(
        bundle: Bundle,
        eventName: String?,
        vertical: String?,
        ucl: String?,
    ) {
        val deviceId = adjustWrapper.getAdId(context)
        val isSigned = isSignedUseCase()
        // Only a vertical equal to the GROCERY key selects the grocer id; any other value, null
        // included, selects retail.
        val clientId =
            if (vertical == SearchCategory.GROCERY.key) CLIENT_ID_GROCER else CLIENT_ID_RETAIL

        val params: MutableMap<String, String?> = mutableMapOf()
        params[AnalyticsParam.UCL_ID.value] = ucl.orEmpty()
        // The ubid key is added only for signed-out users; a null ad id becomes an empty string
        // here, unlike in trackAdClick.
        if (!isSigned) params[AnalyticsParam.CLI_UBID.value] = deviceId.orEmpty()
        params[AnalyticsParam.CLIENT_ID.value] = clientId
        // Epoch milliseconds taken when the map is built, not when the sender runs.
        params[AnalyticsParam.EVENT_TIME.value] = System.currentTimeMillis().toString()
        params[AnalyticsParam.ADVERTISING_ID.value] = deviceId.orEmpty()
        // Optional Bundle fields are copied only when present, so a missing key is left out of the
        // map rather than sent as empty.
        bundle.getString(AnalyticsParam.POSITION.value)?.let {
            params[AnalyticsParam.POSITION.value] = it
        }
        bundle.getString(AnalyticsParam.PRODUCT_QUANTITIES.value)?.let {
            params[AnalyticsParam.PRODUCT_QUANTITIES.value] = it
        }
        bundle.getString(AnalyticsParam.SALES.value)?.let {
            params[AnalyticsParam.SALES.value] = it
        }
        bundle.getString(AnalyticsParam.PRODUCT_PRICES.value)?.let {
            params[AnalyticsParam.PRODUCT_PRICES.value] = it
        }
        bundle.getString(AnalyticsParam.SKU_ID.value)?.let {
            params[AnalyticsParam.SKU_ID.value] = it
        }
        bundle.getString(AnalyticsParam.SELLER_ID.value)?.let {
            params[AnalyticsParam.SELLER_ID.value] = it
        }
        bundle.getString(AnalyticsParam.STORE_ID.value)?.let {
            params[AnalyticsParam.STORE_ID.value] = it
        }

        bundle.getString(AnalyticsParam.ITEM_IDENTIFIER.value)?.let {
            params[AnalyticsParam.ITEM_IDENTIFIER.value] = it
        }

        // Fixed version and OS name strings are sent with every impression.
        params[AnalyticsParam.OS_VERSION.value] = "6.38.0-RC-HMS"
        params[AnalyticsParam.OS_NAME.value] = "Android"
        // toMap makes a read-only copy, so the map handed to the sender is separate from the
        // mutable builder.
        val safeParams = params.toMap()

        withContext(Dispatchers.Default) {
            trackAdUseCase.trackEvent(
                this,
                eventName = eventName.orEmpty(),
                params = safeParams.filterValues { it != null } as Map<String, String>,
                callback = { state ->
                    if (state is FetchState.Error) logTrackingError(
                        error = state.error as ErrorResponseDTO,
                        message = "Error tracking ad impression",
                        eventName = eventName,
                        vertical = vertical,
                        uclId = ucl
                    )
                })

        }
    }

    /**
     * Unlike the impression path, a click also sends the ad id as DEVICE_ID and GA_ID. It copies
     * attribution tags from the Bundle and goes through sendWithParams, which takes no event name.
     */
    override suspend fun trackAdClick(bundle: Bundle, vertical: String?, ucl: String?) {
        val deviceId = adjustWrapper.getAdId(context)
        val isSigned = isSignedUseCase()
        val clientId =
            if (vertical == SearchCategory.GROCERY.key) CLIENT_ID_GROCER else CLIENT_ID_RETAIL
        val params: MutableMap<String, String?> = mutableMapOf()

        params[AnalyticsParam.UCL_ID.value] = ucl.orEmpty()
        // deviceId is stored as is, so for a signed-out user with no ad id the value is null and
        // the filter below drops the ubid key entirely.
        if (!isSigned) params[AnalyticsParam.CLI_UBID.value] = deviceId
        params[AnalyticsParam.DEVICE_ID.value] = deviceId.orEmpty()
        params[AnalyticsParam.CLIENT_ID.value] = clientId
        params[AnalyticsParam.GA_ID.value] = deviceId.orEmpty()

        params[AnalyticsParam.EVENT_TIME.value] = System.currentTimeMillis().toString()
        // Absent Bundle values are stored as null here and removed by the filter, which ends the
        // same as the let pattern used for SELLER_ID.
        params[AnalyticsParam.A_TAG.value] = bundle.getString(AnalyticsParam.A_TAG.value)
        params[AnalyticsParam.ASVT.value] = bundle.getString(AnalyticsParam.ASVT.value)
        bundle.getString(AnalyticsParam.SELLER_ID.value)?.let {
            params[AnalyticsParam.SELLER_ID.value] = it
        }

        params[AnalyticsParam.FBC_LID.value] = bundle.getString(AnalyticsParam.FBC_LID.value)
        params[AnalyticsParam.GC_LID.value] = bundle.getString(AnalyticsParam.GC_LID.value)
        val safeParams = params.toMap()

        withContext(Dispatchers.Default) {
            trackAclickUseCase.sendWithParams(
                this,
                params = safeParams.filterValues { it != null } as Map<String, String>,
                callback = { state ->
                    if (state is FetchState.Error) logTrackingError(
                        error = state.error as ErrorResponseDTO,
                        message = "Error tracking ad click impression",
                        eventName = "aclick",
                        vertical = vertical,
                        uclId = ucl
                    )
                })

        }
    }

    /**
     * Sends the fixed FUNNEL_IMPRESSION event with no sign-in check and no event time. Only UCL,
     * device, client, seller and attribution tag fields are included.
     */
    override suspend fun trackAppsFlyerImpression(bundle: Bundle, vertical: String?, ucl: String?) {
        val deviceId = adjustWrapper.getAdId(context)
        val clientId =
            if (vertical == SearchCategory.GROCERY.key) CLIENT_ID_GROCER else CLIENT_ID_RETAIL
        val eventName = AnalyticsEvent.FUNNEL_IMPRESSION.value
        val params: MutableMap<String, String?> = mutableMapOf()
        params[AnalyticsParam.UCL_ID.value] = ucl.orEmpty()
        params[AnalyticsParam.DEVICE_ID.value] = deviceId.orEmpty()
        params[AnalyticsParam.CLIENT_ID.value] = clientId
        params[AnalyticsParam.A_TAG.value] = bundle.getString(AnalyticsParam.A_TAG.value)
        params[AnalyticsParam.ASVT.value] = bundle.getString(AnalyticsParam.ASVT.value)
        bundle.getString(AnalyticsParam.SELLER_ID.value)?.let {
            params[AnalyticsParam.SELLER_ID.value] = it
        }
        // A missing GC_LID is stored as null and then removed by the filter, so the sender never
        // receives it.
        params[AnalyticsParam.GC_LID.value] = bundle.getString(AnalyticsParam.GC_LID.value)

        val safeParams = params.toMap()

        withContext(Dispatchers.Default) {
            trackAppsFlyerUseCase.trackEventAsync(
                this,
                eventName = eventName,
                params = safeParams.filterValues { it != null } as Map<String, String>,
                callback = { state ->
                    if (state is FetchState.Error) logTrackingError(
                        error = state.error as ErrorResponseDTO,
                        message = "Error trying tracking apps flyer impression",
                        eventName = eventName,
                        vertical = vertical,
                        uclId = ucl
                    )
                }
            )
        }
    }

    companion object
}
