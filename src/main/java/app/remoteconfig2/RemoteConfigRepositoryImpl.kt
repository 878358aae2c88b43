/*
 * Turns the remote config service into cold FetchState flows, so every collection runs its own
 * fetch and emits Loading, then one result state, then Complete. readConfig rebuilds the activated
 * key/value map as JSON so that Gson can map it onto RemoteConfigDTO. Each narrower flow then
 * picks its entry's string value, which is parsed with Gson or a type adapter, or passed through
 * as it is.
 */
package app.remoteconfig2

import app.config.repository.RemoteConfigApiRepository
import app.fetch.FetchState
import com.galvevo.domain.api.remote_config.RemoteConfigInterface
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherOrderReviewInfoDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemRemoteConfigDTO
import com.galvevo.domain.model.remote_config.FarAwayConfigDTO
import com.galvevo.domain.model.remote_config.RemoteConfigDTO
import com.galvevo.domain.model.saved_cards.PayGateCardDetailsConfigDTOTypeAdapter
import com.galvevo.domain.model.syvovex.SyvoVexBenefitsConfigDTO
import com.galvevo.domain.model.remote_config.version_update.VersionUpdateDTOTypeAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

/**
 * Each collection sets the in-app defaults, fetches and activates, then reads every activated
 * value into a [RemoteConfigDTO]. The narrower flows emit one entry of it, already typed.
 */
class RemoteConfigRepositoryImpl(
    private val remoteConfigProvider: RemoteConfigInterface
) : RemoteConfigApiRepository {

    /**
     * One Gson instance serves readConfig and all the entry parsers; a Gson instance is
     * thread-safe once built.
     */
    private val gson = Gson()

    /**
     * The identity selector emits the whole RemoteConfigDTO unchanged.
     */
    override val remoteConfig: Flow<FetchState>
        get() = configEntry { it }

    /**
     * The PayGate card config. Its in-app default comes with the defaults the landing sets when it
     * loads remote config (FirebaseRemoteConfigRepository, from R.xml.remote_config_defaults), so
     * only the activated values are read here.
     */
    override fun fetchConfig(): Flow<FetchState> = flow {
        emit(FetchState.Loading)
        val state = try {
            remoteConfigProvider.fetchAndActivate().await()
            // A parse failure throws inside the try and becomes Error. A null from the adapter is
            // still wrapped as Fetched, unlike in configEntry, which turns null into Error.
            FetchState.Fetched(PayGateCardDetailsConfigDTOTypeAdapter().fromJson(readConfig().payGateCardDetailsConfig.value))
        } catch (e: Exception) {
            FetchState.Error(e)
        }
        emit(state)
        // Complete follows both outcomes.
        emit(FetchState.Complete)
    }

    /**
     * The entry holds a JSON array of card type strings, which is parsed into Array<String>.
     */
    override fun observeCardTypeConfig(): Flow<FetchState> =
        configEntry { gson.fromJson(it.googlePaySupportedCardTypes.value, Array<String>::class.java) }

    override fun firstUpdateFlow(): Flow<FetchState> =
        configEntry { VersionUpdateDTOTypeAdapter().fromJson(it.updateVersionNag.value) }

    override fun forceUpdateFlow(): Flow<FetchState> =
        configEntry { VersionUpdateDTOTypeAdapter().fromJson(it.updateVersionForce.value) }

    override fun farAwayConfigFlow(): Flow<FetchState> =
        configEntry { gson.fromJson(it.farAwayConfig.value, FarAwayConfigDTO::class.java) }

    override fun redeemConfigFlow(): Flow<FetchState> =
        configEntry { gson.fromJson(it.dorrirexVoucherRedeemConfig.value, DorrirexVoucherRedeemRemoteConfigDTO::class.java) }

    override fun orderReviewInfoFlow(): Flow<FetchState> =
        configEntry { gson.fromJson(it.dorrirexVoucherOrderReviewInfo.value, DorrirexVoucherOrderReviewInfoDTO::class.java) }

    override fun syvoVexBenefitsConfigFlow(): Flow<FetchState> =
        configEntry { gson.fromJson(it.syvoVexBenefitsConfig.value, SyvoVexBenefitsConfigDTO::class.java) }

    /**
     * The value is passed through without parsing, so Fetched carries whatever type
     * RemoteConfigDTO declares for this entry.
     */
    override fun featureFlagFlow(): Flow<FetchState> = configEntry { it.vitalityEnabled.value }

    override fun observeFlag(): Flow<FetchState> = configEntry { it.newShopsBadgeEnabled.value }

    override fun observeFlagState(): Flow<FetchState> = configEntry { it.popularBrandsAdsEnabled.value }

    // Seconds.
    override fun observeTimeout(): Flow<FetchState> = configEntry { it.retailAddToCartDebounceValue.value }

    override fun observeConfigStrings(): Flow<FetchState> = configEntry { it.retailExpiredCartErrorCopy.value }

    override fun observeConfigEvents(): Flow<FetchState> = configEntry { it.dorrirexGroupProfileScreenItemText.value }

    override fun observeConfigStatus(): Flow<FetchState> = configEntry { it.talmoreProfileMenuItemTitleConfig.value }

    /**
     * Emits Loading, then Fetched with what [select] reads from the activated config (Error when
     * anything throws or [select] gives null), then Complete.
     */
    private fun configEntry(select: (RemoteConfigDTO) -> Any?): Flow<FetchState> = flow {
        emit(FetchState.Loading)
        val state = try {
            // Defaults are set before the fetch, so keys the server does not send still have a
            // value once activation finishes.
            remoteConfigProvider.setDefaultsAsync().await()
            remoteConfigProvider.fetchAndActivate().await()
            val entry = select(readConfig())
            // A null selection becomes Error with no cause, so Fetched from this helper never
            // carries null.
            if (entry != null) FetchState.Fetched(entry) else FetchState.Error(null)
        } catch (e: Exception) {
            FetchState.Error(e)
        }
        emit(state)
        emit(FetchState.Complete)
    }

    // Every activated key becomes {"source": ..., "value": ...}, the shape RemoteConfigDTO reads.
    private fun readConfig(): RemoteConfigDTO {
        val json = JsonObject()
        // Every value is read with asString and stored as a JSON string. Any conversion to another
        // type is left to how RemoteConfigDTO declares that field.
        remoteConfigProvider.getAll().forEach { (key, value) ->
            json.add(key, JsonObject().apply {
                addProperty("source", value.source)
                addProperty("value", value.asString())
            })
        }
        // Gson skips any key that RemoteConfigDTO does not declare, so extra server keys are
        // harmless.
        return gson.fromJson(json, RemoteConfigDTO::class.java)
    }
}
