/*
 * Implements ChatDataRepository on top of a Preferences DataStore obtained from DataStoreManager.
 * Clearing the session removes only the chat id and token entries, so other keys in that store,
 * including the push token and init flag, keep their values.
 */
package chat.session

import chat.ChatDataRepository
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import orders.OrderChatDao
import app.datastore.DataStoreManager

class ChatSessionStore(
    private val dataStoreManager: DataStoreManager,
    private val orderChatDao: OrderChatDao
) : ChatDataRepository {
    companion object {
        /**
         * Public, unlike the other two keys, so code outside this class can address the same
         * entries.
         */
        val CHAT_ID_KEY: Preferences.Key<String> = stringPreferencesKey("chatId")
        val CHAT_TOKEN_KEY: Preferences.Key<String> = stringPreferencesKey("chatToken")
        private val DEVICE_PUSH_TOKEN_KEY = stringPreferencesKey("device_push_token")
        private val CHAT_CLIENT_CAN_INIT_KEY = booleanPreferencesKey("Chat_client_can_init")
    }

    override suspend fun clearChatSession() {
        (dataStoreManager.getSessionStore() as DataStore<Preferences>).edit {
            it.remove(CHAT_ID_KEY)
            it.remove(CHAT_TOKEN_KEY)
        }
    }
}
