/*
 * Renders a wallet history screen as one scrolling column: a balance header, an optional
 * caller-supplied slot, an optional pill button and a card listing transactions.
 * TransactionHistoryScreen takes all data and callbacks from its caller and passes them down to
 * the private WalletBalanceDetails and WalletTransactions. TransactionItem draws each row. A
 * single isLoading flag reaches both the header and the card, so while it is set both show
 * spinners in place of the balance and the rows. The two private lists hold fixed sample entries
 * built from TransactionItemData.
 */
package transactionhistory

import app.R
import app.ui.ActionButton
import theme2.AppTextStyles
import theme2.LocalAppColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import java.math.BigDecimal

/**
 * Fixed sample entries that mix CREDIT and DEBIT with amounts of either sign. The first entry, for
 * example, has a negative amount but CREDIT type, which TransactionItem renders with a minus
 * prefix in the success color.
 */
private val transactions = listOf(
    TransactionItemData(
        title = "Burger Corner Harbour Centre",
        subtitle = "05 Jul 2025 - Refund for order DFD3514907",
        amount = BigDecimal(-1250.00),
        type = TransactionType.CREDIT
    ),
    TransactionItemData(
        title = "Maple Avenue Market (WR04) automation test 2024-04-18 10:01:38.080907",
        subtitle = "15 NOV 2020 - Refund for order DFD41910872",
        amount = BigDecimal(-1651.00),
        type = TransactionType.DEBIT
    ),
    TransactionItemData(
        title = "Gift Cancelled",
        subtitle = "15 Oct 2025 - Refund for gift order GIFT39873902",
        amount = BigDecimal(130.00),
        type = TransactionType.CREDIT
    ),
    TransactionItemData(
        title = "Burger Corner Harbour Centre",
        subtitle = "05 Jul 2025 - Bulk Refund for order DFD66695851",
        amount = BigDecimal(-60.00),
        type = TransactionType.DEBIT
    ),
    TransactionItemData(
        title = "Trattoria Lakeside",
        subtitle = "15 NOV 2020 - Refund for order DFD41910872",
        amount = BigDecimal(-65.00),
        type = TransactionType.DEBIT
    ),
    TransactionItemData(
        title = "Gift Cancelled",
        subtitle = "15 Oct 2025 - Refund for gift order GIFT39873902",
        amount = BigDecimal(130.00),
        type = TransactionType.CREDIT
    )
)

/**
 * Eight identical voucher entries that pass no type, so they depend on TransactionItemData
 * accepting a call without that argument.
 */
private val voucherTransactions = listOf(
    TransactionItemData(
        title = "Examplemart gift voucher redeemed",
        subtitle = "15 NOV 202 - T23lL-DAE32-PLRPK-HRXGO",
        amount = BigDecimal(100.00)
    ),
    TransactionItemData(
        title = "Examplemart gift voucher redeemed",
        subtitle = "15 NOV 202 - T23lL-DAE32-PLRPK-HRXGO",
        amount = BigDecimal(100.00)
    ),
    TransactionItemData(
        title = "Examplemart gift voucher redeemed",
        subtitle = "15 NOV 202 - T23lL-DAE32-PLRPK-HRXGO",
        amount = BigDecimal(100.00)
    ),
    TransactionItemData(
        title = "Examplemart gift voucher redeemed",
        subtitle = "15 NOV 202 - T23lL-DAE32-PLRPK-HRXGO",
        amount = BigDecimal(100.00)
    ),
    TransactionItemData(
        title = "Examplemart gift voucher redeemed",
        subtitle = "15 NOV 202 - T23lL-DAE32-PLRPK-HRXGO",
        amount = BigDecimal(100.00)
    ),
    TransactionItemData(
        title = "Examplemart gift voucher redeemed",
        subtitle = "15 NOV 202 - T23lL-DAE32-PLRPK-HRXGO",
        amount = BigDecimal(100.00)
    ),
    TransactionItemData(
        title = "Examplemart gift voucher redeemed",
        subtitle = "15 NOV 202 - T23lL-DAE32-PLRPK-HRXGO",
        amount = BigDecimal(100.00)
    ),
    TransactionItemData(
        title = "Examplemart gift voucher redeemed",
        subtitle = "15 NOV 202 - T23lL-DAE32-PLRPK-HRXGO",
        amount = BigDecimal(100.00)
    ),
)

/**
 * Stateless screen: the caller owns the loading flag, balance, text and transaction list, and
 * handles onPillButtonClick. buttonContent and showPillButton decide independently which of the
 * two middle rows appear.
 */
@Composable
internal fun TransactionHistoryScreen(
    isLoading: Boolean = false,
    walletTitle: String,
    walletBalance: BigDecimal,
    walletBody: String,
    walletTransactions: List<TransactionItemData>,
    buttonContent: (@Composable () -> Unit)? = null,
    buttonText: String,
    showPillButton: Boolean = true,
    onPillButtonClick: () -> Unit,
) {
    // Items are laid out in a fixed order with 12dp between adjacent items. The 12dp horizontal
    // padding applies to the whole list, and each child adds its own padding inside it.
    LazyColumn(
        modifier = Modifier
            .background(color = LocalAppColors.current.screenBackground)
            .fillMaxSize()
            .padding(horizontal = 12.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The balance is formatted through the balance_amount string resource here, so
        // WalletBalanceDetails receives finished text and never sees the BigDecimal.
        item { WalletBalanceDetails(walletTitle, stringResource(R.string.balance_amount, walletBalance), walletBody, isLoading) }
        item { buttonContent?.invoke() }
        // This if controls only the item call directly below it, so the pill button is added only
        // when showPillButton is true.
        if(showPillButton)
        item {
            ActionButton.SmallButton(
                text = buttonText,
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                textStyle = AppTextStyles.buttonLabel.copy(color = LocalAppColors.current.onBackground),
                containerColor = LocalAppColors.current.buttonBackground,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                onClick = { onPillButtonClick() }
            )
        }
        // The whole transaction list sits in one lazy item, so every row is composed together
        // rather than per visible row.
        item { WalletTransactions(isLoading = isLoading, transactions = walletTransactions) }
    }
}

/**
 * Header block with title, balance and body text stacked from the top. It has no bottom padding,
 * so the gap below it comes from the LazyColumn spacing.
 */
@Composable
private fun WalletBalanceDetails(title: String, balance: String, body: String, isLoading: Boolean = false){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp, 12.dp, 12.dp, 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = LocalAppColors.current.textPrimary,
            style = AppTextStyles.size15Medium

        )
        // Loading replaces only the balance line with a 24dp spinner; the title and body text
        // still show.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = LocalAppColors.current.textPrimary,
                strokeWidth = 3.dp,
            )
        } else {
            Text(
                text = balance,
                style = AppTextStyles.size28Normal.copy(color = LocalAppColors.current.onBackground)
            )
        }
        Text(
            text = body,
            style = AppTextStyles.size12NormalTracking.copy(color = LocalAppColors.current.textPrimary)
        )
    }
}

/**
 * Section titled from the transactions_title resource, above a rounded card that shows a spinner,
 * an empty message or the rows.
 */
@Composable
private fun WalletTransactions(isLoading: Boolean = false,transactions: List<TransactionItemData>){
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.transactions_title),
            modifier = Modifier.padding(16.dp),
            style = AppTextStyles.size15Medium.copy(color = LocalAppColors.current.textPrimary)

        )
        Box(
            modifier = Modifier
                .background(
                    color = LocalAppColors.current.cardBackground,
                    shape = RoundedCornerShape(16.dp)
                )
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ){
            // While loading, the spinner is centred in the card and neither the rows nor the empty
            // message are composed, whatever the list holds.
            if(isLoading){
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    color = LocalAppColors.current.textPrimary,
                    strokeWidth = 3.dp,
                )
            }else {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // An empty list shows a fixed English message instead of rows; it is not taken
                    // from a string resource.
                    if (transactions.isEmpty()) {
                        Text(
                            text = "No transactions to show",
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            style = AppTextStyles.size14Bold
                                .copy(color = LocalAppColors.current.textPrimary),
                            textAlign = TextAlign.Center
                        )
                    } else {
                        // Each row is followed by a 1dp divider except the last one, so dividers
                        // appear only between rows.
                        transactions.forEachIndexed { index, transaction ->
                            TransactionItem(
                                title = transaction.title,
                                subtitle = transaction.subtitle,
                                amount = transaction.amount,
                                type = transaction.type
                            )
                            // For three rows, dividers follow indices 0 and 1, and index 2 gets a
                            // zero-height spacer, leaving no line at the card's bottom edge.
                            if (index == transactions.lastIndex) {
                                Spacer(modifier = Modifier.height(0.dp))
                            } else {
                                HorizontalDivider(
                                    modifier = Modifier.fillMaxWidth(),
                                    thickness = 1.dp,
                                    color = LocalAppColors.current.divider
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One row: the amount at top-end, the title at top-start in up to two lines, and the subtitle
 * beneath the title. The row takes its height from the constraints of the title and subtitle.
 */
@Composable
fun TransactionItem(title: String, subtitle: String, amount: BigDecimal, type: TransactionType) {
    // The sign chooses the resource and only the absolute value is formatted. For example, -60
    // goes through minus_amount with 60, and 130 goes through balance_amount with 130. Zero is not
    // below zero, so it uses balance_amount.
    val currencySymbol = stringResource(
        if (amount < BigDecimal.ZERO) R.string.minus_amount else R.string.balance_amount,
        amount.abs()
    )
    // The color comes from type alone, separately from the sign chosen above. This when has no
    // else branch, so it must cover every TransactionType value, and adding a value will not
    // compile until a branch is added here.
    val amountColor = when (type) {
        TransactionType.CREDIT -> LocalAppColors.current.success
        TransactionType.DEBIT -> LocalAppColors.current.onError
    }

    val textStyle = AppTextStyles.size14Bold.copy(color = LocalAppColors.current.textPrimary)
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth().padding(16.dp)
    ) {
        // The three refs let the title size itself against the amount and let the subtitle sit
        // under the title.
        val (amountRef, titleRef, subtitleRef) = createRefs()
        // The subtitle ends at 65% of the row width
        val guideline = createGuidelineFromStart(0.65f)
        // The amount sizes to its content and is pinned to the top-end, so its width decides how
        // much room the title gets.
        Text(
            text = currencySymbol,
            modifier = Modifier.constrainAs(amountRef) {
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                },
            style = AppTextStyles.size16NormalLine22.copy(color = amountColor),
        )

        Text(
            text = title,
            modifier = Modifier
                .constrainAs(titleRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    // With fillToConstraints, the title spans from the start to 16dp before the
                    // amount and is cut to two lines with an ellipsis, so a long title cannot run
                    // under the amount.
                    end.linkTo(amountRef.start, margin = 16.dp)
                    width = Dimension.fillToConstraints
                },
            style = AppTextStyles.size16NormalLine22.copy(color = LocalAppColors.current.onBackground),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,

        )
        Text(
            text = subtitle,
            modifier = Modifier
                .constrainAs(subtitleRef) {
                    start.linkTo(parent.start)
                    // The subtitle hangs from the title's bottom and links to the parent's bottom,
                    // which sets the row height. With no maxLines, it wraps within its width onto
                    // as many lines as it needs.
                    top.linkTo(titleRef.bottom)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(guideline)
                    width = Dimension.fillToConstraints
                },
            style = textStyle,
        )
    }
}
