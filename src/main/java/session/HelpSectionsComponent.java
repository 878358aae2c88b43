package session;

import com.galvevo.food.presentation.help.HelpSectionsActivity;

/**
 * What HelpSectionsBaseActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface HelpSectionsComponent {
  void injectHelpSectionsActivity(HelpSectionsActivity instance);
}
