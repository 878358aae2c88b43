package friendsinjectors;

import com.galvevo.food.ui.friends.activity.InviteAcceptanceActivity;

/**
 * What BaseActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface InviteAcceptanceActivityInjector {
  void injectInviteAcceptanceActivity(InviteAcceptanceActivity instance);
}
