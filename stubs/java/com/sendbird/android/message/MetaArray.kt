/*
 * Stand-in for the Sendbird Chat SDK's name MetaArray (com.sendbird.android.message), which no
 * registry here serves; written from its caller: UserMessageRequest takes List<MetaArray> and hands
 * it on where List<MessageMetaArray> is expected, so here it is the same type.
 */
package com.sendbird.android.message

typealias MetaArray = MessageMetaArray
