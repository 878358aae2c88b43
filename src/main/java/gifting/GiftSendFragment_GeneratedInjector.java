package gifting;

/**
 * What Hilt_GiftSendFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface GiftSendFragment_GeneratedInjector {
  void injectGiftSendFragment(GiftSendFragment instance);
}
