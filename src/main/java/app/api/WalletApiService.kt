package app.api

import app.fetch.FetchState
import app.wallet4.BalanceRequestType
import kotlinx.coroutines.flow.Flow

/**
 * The user's wallet (refund credit) on the wallet API. Each call emits Fetched or Error; request
 * failures are emitted, not thrown.
 */
interface WalletApiService {

    /** The wallet balance for [type]; a missing balance is reported as 0. */
    fun getBalance(walletId: Int, type: BalanceRequestType): Flow<FetchState>

    /** The whole wallet for [type], with its refunds. */
    fun getWallet(walletId: Int, type: BalanceRequestType): Flow<FetchState>

    /** Asks for the wallet credit to be paid out. */
    fun requestPayout(walletId: Int): Flow<FetchState>
}
