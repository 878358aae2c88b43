package com.galvevo.domain.model.settings

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Both icons are shown and both numbers are empty unless set.
 */
@Serializable
data class HelpCenterSettingDTO(
    @c("navigation_bar_icon_is_phone") @JvmField var showCallIcon: Boolean = true,
    @c("navigation_bar_icon_is_help") var showHelpIcon: Boolean = true,
    @c("help_center_phone_number") @JvmField var callCenterNumber: String = "",
    @c("help_center_phone_number_groc") var callCenterNumberGroc: String = "",
)
