package refundinjection;

import com.galvevo.food.presentation.wallet.refunds.RefundBankHelpActivity;

/**
 * What RefundBankHelpActivityBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RefundBankHelpInjector {
  void injectRefundBankHelpActivity(RefundBankHelpActivity instance);
}
