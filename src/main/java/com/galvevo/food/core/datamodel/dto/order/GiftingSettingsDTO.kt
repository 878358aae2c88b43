package com.galvevo.food.core.datamodel.dto.order

import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName as c

class GiftingSettingsDTO {

    @c("show_beta_label")
    var showBetaLabel: Boolean = false

    @c("show_menu_item")
    @JvmField
    var showMenuItem: Boolean = false

    @c("show_payment_button")
    @JvmField
    var showPaymentButton: Boolean = false

    @c("show_landing_button")
    var showLandingButton: Boolean = false

    @c("payment_summary_label")
    @JvmField
    var summaryLabel: String = ""

    @c("payment_summary_info_title")
    @JvmField
    var infoTitle: String = ""

    @c("payment_summary_info_message")
    @JvmField
    var infoMessage: String = ""
}
