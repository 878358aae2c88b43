/*
 * Holds eBucks accounts and a session token, and records its creation time so it can say when it
 * is too old to use.
 */
package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit
import com.google.gson.annotations.SerializedName

class EbucksAccountResponseDTO : Serializable {

    var accounts: ArrayList<EbucksAccountDTO>? = null

    @SerializedName("session_token")
    var sessionToken: String = ""

    /**
     * Set when the object is constructed, and used as the start time by isExpired.
     */
    private var createTime: Long = Date().time

    /**
     * toMinutes rounds down, so an age of 10 min 59 s gives 10 and is not expired. The value
     * becomes true at 11 full minutes.
     */
    val isExpired: Boolean
        get() {
            val diffInMs = Date().time - createTime
            return TimeUnit.MILLISECONDS.toMinutes(diffInMs) > 10
        }

    inner class EbucksAccountDTO : Serializable {
        var number: String = ""
        var balance: String = ""
    }
}
