package deliveryinfo;

/**
 * What Hilt_DeliveryInfoBottomSheet casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface DeliveryInfoBottomSheet_GeneratedInjector {
  void injectDeliveryInfoBottomSheet(DeliveryInfoBottomSheet instance);
}
