/*
 * Tells DiffUtil how two message lists differ. Rows match when their message ids are equal, and a
 * matched row counts as unchanged only when its creation time, update time and unread member count
 * all agree.
 */
package app.chat2

import channel.GroupChannel
import androidx.recyclerview.widget.DiffUtil
import app.message.BaseMessage2

class MessageDiffCallback(
    private val oldMessageList: List<BaseMessage2>,
    private val newMessageList: List<BaseMessage2>,
    private val receiptTracker: GroupChannel?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldMessageList.size

    override fun getNewListSize(): Int = newMessageList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldMessageList[oldItemPosition].let {
            val newItem = newMessageList[newItemPosition]
            it.messageId == newItem.messageId
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldMessageList[oldItemPosition].let {
            val newItem = newMessageList[newItemPosition]
            // With no receipt tracker, both counts are null and compare equal, so only the two
            // timestamps decide.
            it.createdAt == newItem.createdAt && it.updatedAt == newItem.updatedAt &&
                    receiptTracker?.getUnreadMemberCount(it) ==
                    receiptTracker?.getUnreadMemberCount(newItem)
        }
    }
}
