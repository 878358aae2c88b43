/*
 * Represents an update check result: a nag or a forced update, each carrying its details, or none.
 */
package com.galvevo.domain.model.remote_config.version_update

sealed class VersionUpdate {
    data class NagUpdate(val update: VersionUpdateDTO) : VersionUpdate()
    data class ForceUpdate(val update: VersionUpdateDTO) : VersionUpdate()
    data object None : VersionUpdate()
}
