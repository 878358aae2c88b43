package app.wallet2

import app.model2.TimeFormatter
import com.galvevo.domain.model.wallet.WalletDTO

/**
 * Formats the date a payout was requested for display.
 */
object WalletPayoutMapper {
    fun payoutDate(wallet: WalletDTO): String =
        TimeFormatter.formatMillisDate(TimeFormatter.toMillis(wallet.payoutDate))
}
