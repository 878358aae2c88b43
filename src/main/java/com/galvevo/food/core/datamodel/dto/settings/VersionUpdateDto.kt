/*
 * Carries version, title and message strings, each initialized empty and declared read-only.
 */
package com.galvevo.food.core.datamodel.dto.settings

class VersionUpdateDto {
    val version: String = ""
    val title: String = ""
    val message: String = ""
}
