package app.remoteconfig

import android.content.Context
import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import app.util2.awaitDataValue
import app.util2.getAppVersionCode
import com.galvevo.domain.model.remote_config.version_update.VersionUpdate
import com.galvevo.domain.model.remote_config.version_update.VersionUpdateDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Checks whether the installed app version requires a forced or optional update,
 * based on the remote config.
 *
 * - Reports [FetchState.Loading] first, then a [FetchState.Fetched] holding a [VersionUpdate].
 */
class VersionUpdateChecker(
    private val context: Context,
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
) {
    /**
     * Checks for app version update requirements and invokes [onResult] with the outcome.
     */
    fun checkForUpdate(
        scope: CoroutineScope,
        onResult: (FetchState) -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        val versionCode = context.getAppVersionCode()
        // onResult is invoked on a Dispatchers.IO thread, so callers updating UI must switch
        // threads themselves.
        onResult(FetchState.Loading)

        // The awaits run one after another; no result is reported until both finish.
        val firstUpdateData              = remoteConfigApiRepository.firstUpdateFlow().awaitDataValue() as VersionUpdateDTO?
        val data                         = remoteConfigApiRepository.forceUpdateFlow().awaitDataValue() as VersionUpdateDTO?

        // A required force update takes precedence over the optional nag update.
        if (data != null && versionCode < data.version) {
            // Strict less-than: versionCode 40 with force version 42 gives ForceUpdate even if the
            // nag version is 45; 42 does not.
            onResult(FetchState.Fetched(VersionUpdate.ForceUpdate(data)))
        } else if (
            firstUpdateData != null && versionCode < firstUpdateData.version
        ) {
            onResult(FetchState.Fetched(VersionUpdate.NagUpdate(firstUpdateData)))
        } else {
            // Also reached when either value is null.
            onResult(FetchState.Fetched(VersionUpdate.None))
        }
    }
}
