package app.channel.sync

import app.channel.events.ChannelEventHandler

class ChannelFunctionInvoker(private val eventHandler: ChatEventHandler) : (((ChannelEventHandler) -> Unit) -> Unit) {
    override fun invoke(handler: (ChannelEventHandler) -> Unit) {
        eventHandler.broadcastToOthers(handler)
    }
}
