/*
 * Lets Braze open its deep links and URLs inside this app. UriActions are built unchanged from a
 * Uri or a parsed URL string. gotoUri wraps each action in ActionViewUriAction, which replaces the
 * intent flags, sets the data and starts an activity only when one can handle the intent.
 */
package com.galvevo.food.core.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.braze.IBrazeDeeplinkHandler
import com.braze.enums.Channel
import com.braze.ui.actions.NewsfeedAction
import com.braze.ui.actions.UriAction

class BrazeDeeplinkHandlerImpl: IBrazeDeeplinkHandler {
    override fun createUriActionFromUri(
        uri: Uri,
        extras: Bundle?,
        openInWebView: Boolean,
        channel: Channel
    ): UriAction {
        return UriAction(
            uri,
            extras,
            openInWebView,
            channel
        )
    }

    /**
     * Parses the string and delegates, so both entry points build the same UriAction.
     */
    override fun createUriActionFromUrlString(
        url: String,
        extras: Bundle?,
        openInWebView: Boolean,
        channel: Channel
    ): UriAction {
        val uri = Uri.parse(url)
        return createUriActionFromUri(
            uri,
            extras,
            openInWebView,
            channel
        )
    }

    /**
     * The same flags are returned for every purpose Braze asks about.
     */
    override fun getIntentFlags(intentFlagPurpose: IBrazeDeeplinkHandler.IntentFlagPurpose): Int {
        return Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    override fun gotoNewsFeed(
        context: Context,
        newsfeedAction: NewsfeedAction
    ) {
        newsfeedAction.execute(context)
    }

    /**
     * Wrapping routes the view-intent path through the override below, while everything else
     * behaves as the plain action would.
     */
    override fun gotoUri(context: Context, uriAction: UriAction) {
        ActionViewUriAction(uriAction).execute(context)
    }

    /**
     * Copies the given action through the superclass copy constructor.
     */
    class ActionViewUriAction(
        uriAction: UriAction
    ) : UriAction(uriAction) {
        override fun openUriWithActionView(context: Context, uri: Uri, extras: Bundle?) {
            val intent = getActionViewIntent(context, uri, extras)
                .apply {
                    // Assigning flags replaces any flags getActionViewIntent had set rather than
                    // adding to them.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    data = uri
                }
            val resolveInfo = intent.resolveActivity(context.packageManager)
            // Without a resolving activity, startActivity would throw ActivityNotFoundException,
            // so the link is silently dropped instead.
            if (resolveInfo != null) {
                context.startActivity(intent)
            }
        }
    }
}
