package app.wallet2;

import com.galvevo.food.presentation.wallet.WalletFragment;

/**
 * What WalletFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface WalletFragmentInjector {
  void injectWalletFragment(WalletFragment instance);
}
