package session;

import com.galvevo.food.presentation.help.HelpArticlesActivity;

/**
 * What HelpArticlesBaseActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface HelpArticlesComponent {
  void injectHelpArticlesActivity(HelpArticlesActivity instance);
}
