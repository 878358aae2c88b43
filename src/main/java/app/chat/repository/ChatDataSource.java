/*
 * Declares chat message storage operations as Kotlin suspend functions seen from Java: each takes
 * a Continuation and returns Object.
 */
package app.chat.repository;

import api.log.BririTiaItem;

import kotlin.coroutines.Continuation;

public interface ChatDataSource {

    Object insertMessage(BririTiaItem message, Continuation continuation);

    Object deleteMessage(long id, Continuation continuation);

    Object getMessages(String channelName, Continuation continuation);

    Object clearCache(Continuation continuation);

}
