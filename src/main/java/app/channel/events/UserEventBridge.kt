/*
 * Adapts a UserActionTarget to BroadcastListener, routing each callback to the matching target
 * method inside runWithStackTrace called on the target.
 */
package app.channel.events

import listener.BroadcastListener
import app.utils.runWithStackTrace

/** Wraps this target in a [BroadcastListener] that forwards each callback to it. */
fun UserActionTarget.asEventHandler() = object : BroadcastListener {
    override fun onConnect() {
        // Qualified this is required: a bare this here would mean the anonymous listener, not the
        // target.
        this@asEventHandler.runWithStackTrace { connect() }
    }

    override fun onCancel() {
        this@asEventHandler.runWithStackTrace { cancel() }
    }

    override fun onBanUser(userId: String) {
        this@asEventHandler.runWithStackTrace { banUser(userId) }
    }

    override fun onDisconnect() {
        this@asEventHandler.runWithStackTrace { disconnect() }
    }

    override fun onUnbanUser(userId: String) {
        this@asEventHandler.runWithStackTrace { unbanUser(userId) }
    }
}
