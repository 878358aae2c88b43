package app.channel.sync

import channel.BaseChannel

class BroadcastFeedInternal(private val channel: BaseChannel, private val timestamp: Long) : (AddressDefaultUseCase) -> Unit {
    override fun invoke(handler: AddressDefaultUseCase) {
        throw NullPointerException()
    }
}
