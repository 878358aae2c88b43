package app.otp.sheet;

/**
 * What Hilt_OTPBottomSheet casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OTPBottomSheet_GeneratedInjector {
  void injectOTPBottomSheet(OTPBottomSheet instance);
}
