package friendsinjectors;

import com.galvevo.food.ui.friends.activity.MyFriendsActivity;

/**
 * What MyFriendsActivityBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface MyFriendsActivityInjector {
  void injectMyFriendsActivity(MyFriendsActivity instance);
}
