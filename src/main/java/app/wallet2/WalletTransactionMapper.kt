package app.wallet2

import app.model2.TimeFormatter
import com.galvevo.domain.model.wallet.WalletTransactionDTO
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Maps one wallet transaction to the texts of a history row: subtitle is its creation date and
 * amount its value in rand (values arrive in cents).
 */
object WalletTransactionMapper {
    fun subtitle(transaction: WalletTransactionDTO): String =
        TimeFormatter.formatMillisDate(TimeFormatter.toMillis(transaction.createdAt))

    fun amount(transaction: WalletTransactionDTO): BigDecimal? =
        transaction.value?.let { BigDecimal(it).divide(BigDecimal(100), 2, RoundingMode.HALF_UP) }
}
