package session;

import com.galvevo.food.presentation.help.HelpMainActivity;

/**
 * What HelpMainBaseActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface HelpMainComponent {
  void injectHelpMainActivity(HelpMainActivity instance);
}
