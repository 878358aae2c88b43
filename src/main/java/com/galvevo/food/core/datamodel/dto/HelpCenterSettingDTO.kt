/*
 * Help center settings parsed by Gson: which navigation bar icons to show and which phone numbers
 * to call, keeping the defaults when a key is missing.
 */
package com.galvevo.food.core.datamodel.dto

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class HelpCenterSettingDTO {

    @JvmField
    @SerializedName(value = "navigation_bar_icon_is_phone")
    var showCallIcon: Boolean = true

    @SerializedName(value = "navigation_bar_icon_is_help")
    var showHelpIcon: Boolean = true

    @SerializedName(value = "help_center_phone_number")
    @JvmField
    var callCenterNumber: String = ""

    @SerializedName(value = "help_center_phone_number_groc")
    var callCenterNumberGroc: String = ""
}
