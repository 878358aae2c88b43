package refundinjection;

import com.galvevo.food.presentation.wallet.refunds.RefundWalletHelpActivity;

/**
 * What RefundWalletHelpActivityBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RefundWalletHelpInjector {
  void injectRefundWalletHelpActivity(RefundWalletHelpActivity instance);
}
