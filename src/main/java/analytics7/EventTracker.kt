/*
 * Routes the add-card result event and the add-card screen view to two separate loggers built over
 * one FirebaseAnalytics instance. The instance is injected or, by default, taken from the app
 * singleton.
 */
package analytics7

import analytics.events2.SourceTypeResponseEventLogger
import analytics.events2.SourceTypeVerticalEventLogger
import app.payments.events.AddCardEvent
import app.payments.events.ViewAddCardScreenEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp

/**
 * With no argument, construction calls MrDApp.getInstance() right then, so the app singleton must
 * already be reachable.
 */
class EventTracker
(
    private val firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance().firebaseAnalytics
) {


    private val verticalEventLogger = SourceTypeVerticalEventLogger(firebaseAnalytics)

    private val responseEventLogger = SourceTypeResponseEventLogger(firebaseAnalytics)

    fun logEvent(event: AddCardEvent) {

        // The add-card result goes to the response logger. The screen view below goes to the
        // vertical logger.
        responseEventLogger.logEvent(event)
        
    }


    fun logEvent(event: ViewAddCardScreenEvent) {

        verticalEventLogger.logEvent(event)

    }


}
