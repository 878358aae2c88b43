/*
 * Checks Validators' field rules with paired accepted and refused inputs: the Luhn checksum, the
 * thirteen-digit ID number with its check digit, and the email, password-length, trimmed-length
 * and equality rules.
 */
package app.model2

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The field rules that sign-up, loyalty cards and the ID-number form rest on. */
@RunWith(RobolectricTestRunner::class)
class ValidatorsTest {

    @Test
    fun luhnCheckAcceptsValidCardNumbersAndRejectsOneWrongDigit() {
        assertTrue(Validators.passesLuhnCheck("4111111111111111"))
        assertTrue(Validators.passesLuhnCheck("79927398713"))
        // Only the last digit differs from the accepted number above, so the checksum alone
        // refuses it.
        assertFalse(Validators.passesLuhnCheck("4111111111111112"))
        assertFalse(Validators.passesLuhnCheck("79927398710"))
    }

    @Test
    fun idNumberNeedsThirteenDigitsAndAMatchingCheckDigit() {
        assertTrue(Validators.isValidIdNumber("8001015009087"))
        assertFalse(Validators.isValidIdNumber("8001015009088"))
        // One digit short of thirteen is refused.
        assertFalse(Validators.isValidIdNumber("800101500908"))
    }

    @Test
    fun emailAndTextRules() {
        assertFalse(Validators.isInvalidEmail("ann@example.com"))
        assertTrue(Validators.isInvalidEmail("ann@"))
        assertTrue(Validators.isInvalidEmail(null))
        // Five characters fail and six pass, so six is the minimum.
        assertTrue(Validators.isPasswordTooShort("12345"))
        assertFalse(Validators.isPasswordTooShort("123456"))
        // Six characters raw, yet shorter than 3, so surrounding spaces don't count.
        assertTrue(Validators.isShorterThan("  ab  ", 3))
        // Two nulls count as different.
        assertTrue(Validators.isDifferent(null, null))
    }
}
