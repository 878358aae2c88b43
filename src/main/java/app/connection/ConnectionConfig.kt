package app.connection

import app.AuthMain
import app.ConnectionFactory
import app.ServiceFactories
import app.cache.DatabaseManager
import app.chat.factory.ChatCommandFactory
import app.sendbird.ChatContext
import app.sendbird.ChatMain
import params.InitParams
import provider.CommandFactoryProvider
import provider.DbProvider

/**
 * How a chat session is put together: the factory the auth session builds its socket, request
 * queue and API client with, and the providers of the chat main's cache store and command
 * parser. Two configs with the same providers are equal.
 */
internal data class ConnectionConfig(
    private val dbProvider: DbProvider = DEFAULT_DB_PROVIDER,
    private val commandFactoryProvider: CommandFactoryProvider = DEFAULT_COMMAND_FACTORY_PROVIDER,
) {
    fun toChainedTokenRetriever(): ConnectionFactory = ConnectionFactory(
        ServiceFactories.webSocketClientFactory,
        ServiceFactories.sessionFactory,
        ServiceFactories.apiClientFactory
    )

    fun createChatMain(params: InitParams, authMain: AuthMain): ChatMain =
        ChatMain(params.appId, ChatContext(params, authMain), dbProvider, commandFactoryProvider)

    companion object {
        private val DEFAULT_DB_PROVIDER = DbProvider { DatabaseManager() }
        private val DEFAULT_COMMAND_FACTORY_PROVIDER = CommandFactoryProvider { ChatCommandFactory(it) }
    }
}
