/*
 * Holds an update's version, title and message, each defaulting to zero or empty.
 */
package com.galvevo.domain.model.remote_config.version_update

data class VersionUpdateDTO(
    val version: Long = 0L,
    val title: String = "",
    val message: String = ""
)
