package com.galvevo.food.presentation.user

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable

class PhoneNumberWatcher internal constructor() : PhoneNumberFormattingTextWatcher() {
    @Synchronized
    override fun afterTextChanged(s: Editable) {
        // Runs after the platform formatter. For example, "27821234567" becomes "0821234567", and
        // anything past 10 digits is cut.
        super.afterTextChanged(s)


        // Replace the international prefix with a leading zero
        if (s.startsWith("27")) {
            s.replace(0, 2, "0")
        }


        if (s.length > 10) {
            var digits = 0
            for (i in 0 until s.length) {
                if (Character.isDigit(s[i]) && ++digits > 10) {
                    s.delete(i, s.length)
                    break
                }
            }
        }

    }
}
