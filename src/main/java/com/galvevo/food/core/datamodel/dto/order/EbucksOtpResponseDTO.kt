/*
 * Holds the destination string from an eBucks OTP response.
 */
package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable
import kotlin.jvm.JvmField

class EbucksOtpResponseDTO : Serializable {

    @JvmField
    var destination: String = ""
}
