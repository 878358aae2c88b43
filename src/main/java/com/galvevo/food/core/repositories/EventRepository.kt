/*
 * Keeps small pieces of event state in one preferences DataStore file named "event_preferences":
 * where the cart and restaurant details were opened from, the last banner and cart vertical, a
 * merchandised campaign, a backup flag and three tooltip view counts. Each getter takes the first
 * snapshot of the DataStore flow and reads one key, falling back to a default when the key is
 * absent. Each saver runs one edit transaction. The cart source has no public saver; it is only
 * written by copying the restaurant details source.
 */
package com.galvevo.food.core.repositories

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class EventRepository {

    /**
     * Preference keys for the store; their strings are the names under which the values are saved
     * on disk.
     */
    companion object {
        val CART_SOURCE = stringPreferencesKey("CART_SOURCE")
        val RESTAURANT_DETAILS_SOURCE = stringPreferencesKey("RESTAURANT_DETAILS_SOURCE")

        val LAST_VIEWED_BANNER_UUID = stringPreferencesKey("LAST_VIEWED_BANNER_UUID")

        val MERCHANDISED_CAMPAIGN_ID = stringPreferencesKey("MERCHANDISED_CAMPAIGN_ID")
        val MERCHANDISED_CAMPAIGN_NAME = stringPreferencesKey("MERCHANDISED_CAMPAIGN_NAME")
        /**
         * Held as a string rather than a boolean key: the getter counts only the exact text "true"
         * as set.
         */
        val HAS_SELECTED_BACKUP = stringPreferencesKey("HAS_SELECTED_BACKUP")
        val LAST_CART_VERTICAL = stringPreferencesKey("LAST_CART_VERTICAL")

        /**
         * The stored names end in "_V2" while the property names do not, so values written under
         * the names without the suffix are never read here.
         */
        val SHOP_ADDRESS_TOOLTIP_VIEW_COUNT =
            longPreferencesKey("SHOP_ADDRESS_TOOLTIP_VIEW_COUNT_V2")

        val REST_ADDRESS_TOOLTIP_VIEW_COUNT =
            longPreferencesKey("REST_ADDRESS_TOOLTIP_VIEW_COUNT_V2")

        val GROC_ADDRESS_TOOLTIP_VIEW_COUNT =
            longPreferencesKey("GROC_ADDRESS_TOOLTIP_VIEW_COUNT_V2")

        /**
         * Shared instance for callers, though the constructor is public; every instance still
         * reaches the same file through the companion's delegate.
         */
        val instance = EventRepository()

        /**
         * The preferencesDataStore delegate gives one DataStore for this name per process, and it
         * is private so only this class reads or writes the file.
         */
        private val Context.preferencesDataStore by preferencesDataStore(name = "event_preferences")
    }

    /**
     * Its only caller is setCartSourceFromRestaurantSource; it returns "" when no source was ever
     * saved.
     */
    private suspend fun getRestaurantDetailsSource(context: Context): String {
        val preferences = context.preferencesDataStore.data.map {
            it[RESTAURANT_DETAILS_SOURCE] ?: ""
        }.first()
        return preferences
    }

    private suspend fun saveCartSource(context: Context, source: String) {
        context.preferencesDataStore.edit {
            it[CART_SOURCE] = source
        }
    }

    suspend fun getCartSource(context: Context): String {
        val preferences = context.preferencesDataStore.data.map {
            it[CART_SOURCE] ?: ""
        }.first()
        return preferences
    }

    suspend fun getGroceriesAddressChangeTooltipViewCount(context: Context): Long {
        val preferences = context.preferencesDataStore.data.map {
            // An unsaved count reads as 1, not 0, so a caller that adds one before saving first
            // stores 2.
            it[GROC_ADDRESS_TOOLTIP_VIEW_COUNT] ?: (1L)
        }.first()
        return preferences
    }

    suspend fun getHasSelectedBackup(context: Context): Boolean {
        // Any stored value other than "true", or no value at all, makes this return false.
        val preferences = context.preferencesDataStore.data.map {
            it[HAS_SELECTED_BACKUP] ?: ""
        }.first()
        return preferences == "true"
    }

    suspend fun getItemMerchCampaign(context: Context): Pair<String, String>? {
        val preferences = context.preferencesDataStore.data.map {
            val id = it[MERCHANDISED_CAMPAIGN_ID] ?: ""
            val name = it[MERCHANDISED_CAMPAIGN_NAME] ?: ""
            return@map Pair(id, name)
        }.first()
        // The id alone decides presence: id "42" with no name gives ("42", ""), while a blank id
        // such as " " gives null even when a name is stored.
        return if (preferences.first.isBlank()) null else preferences
    }

    /** The stored item merch campaign id; null when none (or a blank one) is stored. */
    suspend fun getItemMerchCampaignID(context: Context): String? = getItemMerchCampaign(context)?.first

    suspend fun getLastCartVertical(context: Context): String {
        val preferences = context.preferencesDataStore.data.map {
            // "restaurant" is the default both here and in saveLastCartVertical when null is
            // saved.
            it[LAST_CART_VERTICAL] ?: "restaurant"
        }.first()
        return preferences
    }

    suspend fun getLastViewedBannerUUID(context: Context): String {
        val preferences = context.preferencesDataStore.data.map {
            it[LAST_VIEWED_BANNER_UUID] ?: ""
        }.first()
        return preferences
    }

    suspend fun getRestaurantAddressChangeTooltipViewCount(context: Context): Long {
        val preferences = context.preferencesDataStore.data.map {
            it[REST_ADDRESS_TOOLTIP_VIEW_COUNT] ?: (1L)
        }.first()
        return preferences
    }

    suspend fun getShopAddressChangeTooltipViewCount(context: Context): Long {
        val preferences = context.preferencesDataStore.data.map {
            it[SHOP_ADDRESS_TOOLTIP_VIEW_COUNT] ?: (1L)
        }.first()
        return preferences
    }

    suspend fun saveGroceriesAddressChangeTooltipViewCount(context: Context, count: Long) {
        context.preferencesDataStore.edit {
            it[GROC_ADDRESS_TOOLTIP_VIEW_COUNT] = count
        }
    }

    suspend fun saveHasSelectedBackup(context: Context) {
        context.preferencesDataStore.edit {
            it[HAS_SELECTED_BACKUP] = "true"
        }
    }

    suspend fun saveItemMerchCampaign(context: Context, campaign: Pair<String?, String?>) {
        context.preferencesDataStore.edit {
            // Null parts are stored as "", so a null id makes getItemMerchCampaign return null
            // afterwards.
            it[MERCHANDISED_CAMPAIGN_ID] = campaign.first ?: ""
            it[MERCHANDISED_CAMPAIGN_NAME] = campaign.second ?: ""
        }
    }

    /** Stores only the campaign id; saving "" clears the campaign. */
    suspend fun saveItemMerchCampaignID(context: Context, campaignId: String) {
        context.preferencesDataStore.edit {
            it[MERCHANDISED_CAMPAIGN_ID] = campaignId
        }
    }

    /**
     * Returns the Preferences snapshot that edit produces after the write.
     */
    suspend fun saveLastCartVertical(context: Context, vertical: String?): Preferences =
        context.preferencesDataStore.edit {
            it[LAST_CART_VERTICAL] = vertical ?: "restaurant"
        }

    suspend fun saveLastViewedBannerUUID(context: Context, bannerUUID: String) {
        context.preferencesDataStore.edit {
            it[LAST_VIEWED_BANNER_UUID] = bannerUUID
        }
    }

    suspend fun saveRestaurantAddressChangeTooltipViewCount(context: Context, count: Long) {
        context.preferencesDataStore.edit {
            it[REST_ADDRESS_TOOLTIP_VIEW_COUNT] = count
        }
    }

    suspend fun saveRestaurantDetailsSource(context: Context, source: String) {
        context.preferencesDataStore.edit {
            it[RESTAURANT_DETAILS_SOURCE] = source
        }
    }

    suspend fun saveShopAddressChangeTooltipViewCount(context: Context, count: Long) {
        context.preferencesDataStore.edit {
            it[SHOP_ADDRESS_TOOLTIP_VIEW_COUNT] = count
        }
    }

    suspend fun setCartSourceFromRestaurantSource(context: Context) {
        // Reading and writing are two separate DataStore calls; with nothing saved as the
        // restaurant details source, the cart source becomes "".
        val source = getRestaurantDetailsSource(context)
        saveCartSource(context, source)
    }
}
