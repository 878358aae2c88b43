/*
 * Supplies the deep link handler by passing its eight dependencies straight to
 * DeepLinkModule.provideDeepLinkHandler; checkNotNullFromProvides turns a null result into a
 * NullPointerException at this point instead of letting it reach an injection site.
 */
package app.di.modules;

import com.galvevo.food.core.repositories.DeepLinkSessionRepository;
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher;

import app.deeplink.router.DeepLinkHandler;

import analytics.AnalyticsTracker;
import analytics.DeepLinkFailedEvent;
import analytics.DeepLinkNavigator;
import analytics.DeepLinkOpenedEvent;

import java.util.Set;

public abstract class DeepLinkModule_ProvideDeepLinkHandlerFactory implements dagger.internal.Factory {
    public static DeepLinkHandler provideDeepLinkHandler(DeepLinkSessionRepository deepLinkSessionRepository, Set set, Set set2, AnalyticsTracker analyticsTracker, DeepLinkFailedEvent deepLinkFailedEvent, DeepLinkOpenedEvent deepLinkOpenedEvent, DeepLinkNavigator deepLinkNavigator, DeeplinkUrlMatcher deeplinkUrlMatcher) {
        // The two raw sets go to the module in the order received, so swapping set and set2 would
        // hand each to the other's parameter.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideDeepLinkHandler(deepLinkSessionRepository, set, set2, analyticsTracker, deepLinkFailedEvent, deepLinkOpenedEvent, deepLinkNavigator, deeplinkUrlMatcher));
    }
}
