/*
 * Models the outcome of resolving a deep link as a closed set: success with optional event and
 * navigation bundles, failure with a reason and details, dismissal, or deferral. A failure carries
 * a free engineeringReason string. failureType maps that string back to a FailureType by its key,
 * and falls back to UNDEFINED for unknown keys or for results that are not failures. FailureType
 * also holds string resources for titles, messages and a fallback text.
 */
package deeplink2

import android.os.Bundle
import androidx.annotation.StringRes
import com.galvevo.food.R

sealed class ResolveResult {
    data class Successful(
        val eventBundle: Bundle? = null,
        val navigationBundle: Bundle? = null
    ) : ResolveResult()

    /**
     * With no arguments this describes an unmatched link whose engineeringReason is "undefined",
     * which failureType maps to UNDEFINED.
     */
    data class ResolveFailed(
        val reason: FailureReason = FailureReason.LINK_NOT_MATCHED,
        val engineeringReason: String = FailureType.UNDEFINED.key,
        val bundle: Bundle? = null,
        val customFriendlyMessage: String? = null,
        val ignoreFallBackRoute: Boolean = false,
    ) : ResolveResult() {

        enum class FailureReason(val key: String) {
            INVALID_DEEPLINK("invalid_deeplink"),
            LINK_NOT_MATCHED("link_not_matched"),
            APP_ERROR("app_error"),
            ENTITY_NOT_FOUND("entity_not_found")
        }

        /**
         * Entries that omit titleRes and messageRes keep -1 for both; only the last four entries
         * set them.
         */
        enum class FailureType(
            val key: String,
            val titleRes: Int = -1,
            @StringRes val messageRes: Int = -1,
            @StringRes val fallbackStringRes: Int = R.string.generic_error_response
        ) {
            UNDEFINED(key = "undefined"),

            INVALID_URL(key = "invalid_url"),
            INVALID_URL_PATH(key = "invalid_url_path"),

            URL_NOT_MATCHED(key = "url_not_matched"),

            DESTINATION_DATA_ERROR(key = "destination_data_error"),

            ITEM_MERCH_CAMPAIGN_NOT_FOUND(key = "item_merch_campaign_not_found"),

            BANNER_NOT_FOUND(key = "banner_not_found"),

            RESTAURANT_GROUP_NOT_FOUND(key = "restaurant_group_not_found", titleRes = R.string.alto_error_oops, messageRes = R.string.deeplink_restaurant_not_found),
            RESTAURANT_NOT_FOUND(key = "restaurant_not_found", titleRes = R.string.alto_error_oops, messageRes = R.string.deeplink_restaurant_not_found),
            HOT_DEALS_NOT_FOUND(key = "hot_deals_not_found", titleRes = R.string.global_error, messageRes = R.string.deeplink_restaurant_not_found),
            CATEGORY_NOT_FOUND(key = "category_not_found", titleRes = R.string.global_error, messageRes = R.string.deeplink_restaurant_not_found);

            companion object {

                /**
                 * Built once from every entry; the keys are all distinct, so each key maps to
                 * exactly one entry.
                 */
                private val byKey = entries.associateBy(FailureType::key)

                /**
                 * A null or unknown key gives UNDEFINED. For example, "grocery_banner_not_found"
                 * from the grocery resolver is not a key here, so it maps to UNDEFINED.
                 */
                fun fromKey(key: String?): FailureType = key?.let { byKey[it] } ?: UNDEFINED
            }

            /**
             * Keeps only the four entries that carry title and message resources; every other
             * entry, such as BANNER_NOT_FOUND, becomes UNDEFINED.
             */
            fun orUndefined(): FailureType {
                return when (this) {
                    RESTAURANT_GROUP_NOT_FOUND,
                    RESTAURANT_NOT_FOUND,
                    HOT_DEALS_NOT_FOUND,
                    CATEGORY_NOT_FOUND -> this

                    else -> UNDEFINED
                }
            }

            fun isDefined(): Boolean {
                return when (this) {
                    UNDEFINED -> false
                    else -> true
                }
            }
        }
    }

    object Dismissed : ResolveResult()

    object Deferred : ResolveResult()

    /**
     * Derived on each read from engineeringReason, not from the reason enum.
     */
    val failureType
        get() = if (this is ResolveFailed) ResolveFailed.FailureType.fromKey(engineeringReason)
        else ResolveFailed.FailureType.UNDEFINED

    /**
     * Null for any result that is not a ResolveFailed.
     */
    val failureBundle get() = (this as? ResolveFailed)?.bundle
}
