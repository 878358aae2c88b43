package friendsinjectors;

import com.galvevo.food.ui.friends.activity.AddFriendsActivity;

/**
 * What AddFriendsActivityBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface AddFriendsActivityInjector {
  void injectAddFriendsActivity(AddFriendsActivity instance);
}
