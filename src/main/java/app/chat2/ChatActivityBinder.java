/*
 * Single-method interface that hands its implementation a ChatActivity instance.
 */
package app.chat2;

import com.galvevo.food.presentation.chat.ChatActivity;

public interface ChatActivityBinder {
    void bindActivity(ChatActivity chatActivity);
}
