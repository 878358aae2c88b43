/*
 * Stand-in for the Sendbird Chat SDK's public class MultipleFilesMessageCreateParams
 * (com.sendbird.android.params), which no registry here serves; written from its callers in the
 * repo's ChannelMessageSender and MessageRequestFactory: a message of several files, each an
 * UploadableFileInfo (the sender checks their number).
 */
package com.sendbird.android.params

import com.sendbird.android.message.UploadableFileInfo

class MultipleFilesMessageCreateParams(uploadableFileInfoList: List<UploadableFileInfo>) : BaseMessageCreateParams() {
    var message: String? = null
    val uploadableFileInfoList: MutableList<UploadableFileInfo> = uploadableFileInfoList.toMutableList()

    fun copy(): MultipleFilesMessageCreateParams =
        copyBaseInto(MultipleFilesMessageCreateParams(uploadableFileInfoList.map { it.copy() })).also { it.message = message }
}
