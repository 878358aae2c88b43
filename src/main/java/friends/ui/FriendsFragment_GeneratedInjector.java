package friends.ui;

/**
 * What Hilt_FriendsFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface FriendsFragment_GeneratedInjector {
  void injectFriendsFragment(FriendsFragment instance);
}
