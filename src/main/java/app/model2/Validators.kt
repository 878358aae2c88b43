/*
 * Groups stateless checks on user input such as phone numbers, emails, passwords, card numbers and
 * 13-digit ID numbers. Most return true when the input fails the check, with null counting as
 * failing; passesLuhnCheck and isValidIdNumber return true when the input passes.
 */
package app.model2

import android.util.Patterns
import android.widget.EditText

object Validators {
    fun isInvalidTenDigitLength(mobile: String?): Boolean {
        return mobile == null || mobile.length != 10
    }

    @JvmStatic
    fun isInvalidEmail(email: String?): Boolean {
        return email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isPasswordTooShort(password: String?): Boolean {
        return password == null || password.length < 6
    }

    @JvmStatic
    fun isTextBlank(etText: EditText): Boolean {
        return etText.text.toString().trim { it <= ' ' }.isEmpty()
    }

    // Luhn Check
    // Helper method to perform Luhn Check
    fun passesLuhnCheck(cardNumber: String): Boolean {
        // Walks from the rightmost digit and doubles every second one; a non-digit character makes
        // toInt throw.
        var sum = 0
        var alternate = false
        val card_len: Int = cardNumber.length
        for (i in card_len - 1 downTo 0) {
            var n = cardNumber.substring(i, i + 1).toInt()
            if (alternate) {
                n *= 2
                if (n > 9) {
                    // For a doubled value above 9 this gives its digit sum, for example 16 becomes
                    // 6 + 1 = 7.
                    n = (n % 10) + 1
                }
            }
            sum += n
            alternate = !alternate
        }
        return sum % 10 == 0
    }

    fun isBlankString(currentString: String?): Boolean = isShorterThan(currentString, 1)

    fun startsWithZero(string: String?): Boolean {
        return "0" == string!![0].toString()
    }

    /**
     * Characters at or below space are trimmed first; null counts as shorter.
     */
    fun isShorterThan(currentString: String?, number: Int): Boolean {
        return currentString?.trim { it <= ' ' }?.length?.let { it < number } ?: true
    }

    fun isDifferent(first: String?, second: String?): Boolean {
        return first == null || second == null || first != second
    }

    // region ID Checksum
    private fun hasValidIdChecksum(idNumber: String): Boolean {
        // Sum of the digits at even positions, excluding the check digit
        var total: Long = 0
        // Sums the digits at indices 0, 2, 4 and so on, stopping before the last index, so the
        // check digit is left out.
        var oddCounter = 0
        while (oddCounter < idNumber.length - 1) {
            total += idNumber[oddCounter].toString().toLong()
            oddCounter += 2
        }
        var evenNumber: StringBuilder = StringBuilder()
        var counter: Int = 1
        while (counter < idNumber.length) {
            evenNumber = evenNumber.append(idNumber[counter])
            counter += 2
        }
        // The odd-index digits are read as one number, doubled and digit-summed; for example
        // 123456 doubles to 246912, whose digits sum to 24.
        val evenTimesTwo: Long = (evenNumber.toString().trim { it <= ' ' }.toLong() * 2)
            .toString().map { it.toString().toLong() }.sum()
        var check: Long = evenTimesTwo + total
        val lastDigit: String = check.toString().substring(startIndex = check.toString().length - 1)
        // With a total of 44 the last digit is 4, giving an expected check digit of 6; a last
        // digit of 0 maps to 0 rather than 10.
        check = 10 - lastDigit.toLong()
        if (check == 10L) {
            check = 0L
        }
        val last1: String = idNumber.substring(startIndex = idNumber.length - 1)
        return check == last1.toLong()
    }
    // endregion ID Checksum

    fun isValidIdNumber(idNumber: String): Boolean {
        // Requiring exactly 13 ASCII digits first keeps every toLong in the checksum from failing.
        return if (idNumber.length == 13 && idNumber.all { it in '0'..'9' }) {
            hasValidIdChecksum(idNumber)
        } else {
            false
        }
    }
}
