package app.mapper

import com.galvevo.domain.model.wallet.WalletDTO
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Turns the wallet API's balance, a whole number of cents, into an amount with two decimals for
 * display, so a balance of 1234 becomes 12.34.
 */
object WalletMapper {

    /** The balance as an amount, or null when there is no wallet or it carries no balance. */
    fun balance(wallet: WalletDTO?): BigDecimal? =
        wallet?.balance?.let { BigDecimal(it).divide(BigDecimal(100), 2, RoundingMode.HALF_UP) }

    fun balanceOf(wallet: WalletDTO?): BigDecimal? = balance(wallet)

    fun mapBalance(wallet: WalletDTO?): BigDecimal? = balance(wallet)
}
