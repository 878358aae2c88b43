/*
 * Bundles a ChatContext and a ChatEventHandler as private constructor properties.
 */
package app.dao

import app.channel.sync.ChatEventHandler
import app.sendbird.ChatContext

internal class ManagerContext(
    private val context: ChatContext,
    private val channelManager: ChatEventHandler
)
