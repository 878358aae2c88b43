package app.config.repository

import app.fetch.FetchState
import kotlinx.coroutines.flow.Flow

/**
 * Firebase Remote Config as flows of [FetchState]: each flow fetches and activates the config,
 * then emits Loading, Fetched with its value (or Error), and completes.
 */
interface RemoteConfigApiRepository {

    /** The whole config, as a RemoteConfigDTO. */
    val remoteConfig: Flow<FetchState>

    fun remoteConfig(): Flow<FetchState> = remoteConfig
    fun remoteConfigFlow(): Flow<FetchState> = remoteConfig
    fun getRemoteConfigFlow(): Flow<FetchState> = remoteConfig
    fun observeConfig(): Flow<FetchState> = remoteConfig

    /** The PayGate card details config (saved cards' title and add-card button), as PayGateCardDetailsConfigDTO. */
    fun fetchConfig(): Flow<FetchState>

    /** The card types Google Pay may offer, as Array<String>. */
    fun observeCardTypeConfig(): Flow<FetchState>
    fun observeCardTypeStates(): Flow<FetchState> = observeCardTypeConfig()

    /** The nag ("first") and forced update versions, as version-update DTOs. */
    fun firstUpdateFlow(): Flow<FetchState>
    fun forceUpdateFlow(): Flow<FetchState>

    /** The far-away check settings, as FarAwayConfigDTO. */
    fun farAwayConfigFlow(): Flow<FetchState>

    /** The voucher redeem screen config and the voucher order-review info. */
    fun redeemConfigFlow(): Flow<FetchState>
    fun orderReviewInfoFlow(): Flow<FetchState>

    /** The partner rewards benefits (dorrirex_more_benefits_config), as SyvoVexBenefitsConfigDTO. */
    fun syvoVexBenefitsConfigFlow(): Flow<FetchState>

    /** Boolean switches. */
    fun featureFlagFlow(): Flow<FetchState>
    fun observeFlag(): Flow<FetchState>
    fun observeFlagState(): Flow<FetchState>

    /** A timeout in seconds, as Long. */
    fun observeTimeout(): Flow<FetchState>

    /** String entries, as String?. */
    fun observeConfigStrings(): Flow<FetchState>
    fun observeConfigEvents(): Flow<FetchState>
    fun observeConfigStatus(): Flow<FetchState>
}
