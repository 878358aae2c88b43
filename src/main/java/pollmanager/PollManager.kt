package pollmanager

import app.channel.sync.ChatEventHandler
import app.sendbird.ChatContext

/**
 * The poll side of a chat session. One instance lives on the session's [ChatEventHandler], and
 * every Poll read from the server or from cache keeps a reference to it.
 */
class PollManager(
    private val context: ChatContext,
    private val channelManager: ChatEventHandler
)
