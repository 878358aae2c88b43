/*
 * Holds server flags that show or hide gifting UI elements, plus the text of the payment summary
 * label and info dialog. Booleans default to false and strings to empty.
 */
package com.galvevo.food.core.datamodel.dto.order

import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

class GiftingSettingsDTO {

    @SerializedName("show_beta_label")
    var showBetaLabel: Boolean = false

    @SerializedName("show_menu_item")
    @JvmField
    var showMenuItem: Boolean = false

    @SerializedName("show_payment_button")
    @JvmField
    var showPaymentButton: Boolean = false

    @SerializedName("show_landing_button")
    var showLandingButton: Boolean = false

    @SerializedName("payment_summary_label")
    @JvmField
    var summaryLabel: String = ""

    @SerializedName("payment_summary_info_title")
    @JvmField
    var infoTitle: String = ""

    @SerializedName("payment_summary_info_message")
    @JvmField
    var infoMessage: String = ""
}
