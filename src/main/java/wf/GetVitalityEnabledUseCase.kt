package wf

import app.remoteconfig.FeatureFlagProvider
import kotlinx.coroutines.flow.Flow

/**
 * Whether the Vitality note shows on the grocery order review, from the remote config flag.
 */
class GetVitalityEnabledUseCase(
    private val featureFlagProvider: FeatureFlagProvider
) {
    fun isVitalityEnabled(): Flow<Boolean> = featureFlagProvider.observeFeatureFlag()
}
