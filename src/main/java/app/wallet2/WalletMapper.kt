package app.wallet2

import com.galvevo.domain.model.wallet.WalletDTO
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Wallet amounts arrive in cents; balance returns them in rand, or null without a balance.
 */
object WalletMapper {
    fun balance(wallet: WalletDTO): BigDecimal? =
        wallet.balance?.let { BigDecimal(it).divide(BigDecimal(100), 2, RoundingMode.HALF_UP) }
}
