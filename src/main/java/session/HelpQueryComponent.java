package session;

import com.galvevo.food.presentation.help.HelpQueryActivity;

/**
 * What HelpQueryBaseActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface HelpQueryComponent {
  void injectHelpQueryActivity(HelpQueryActivity instance);
}
