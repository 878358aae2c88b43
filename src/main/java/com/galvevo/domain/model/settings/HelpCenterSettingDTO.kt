/*
 * Help-center toolbar and phone settings. Gson maps them from snake_case JSON names, kotlinx
 * serialization uses the property names, and all fields are mutable with defaults.
 */
package com.galvevo.domain.model.settings

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class HelpCenterSettingDTO(
    @SerializedName("navigation_bar_icon_is_phone") @JvmField var showCallIcon: Boolean = true,
    @SerializedName("navigation_bar_icon_is_help") var showHelpIcon: Boolean = true,
    @SerializedName("help_center_phone_number") @JvmField var callCenterNumber: String = "",
    @SerializedName("help_center_phone_number_groc") var callCenterNumberGroc: String = "",
)
