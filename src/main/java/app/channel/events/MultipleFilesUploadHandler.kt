package app.channel.events

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.message.UploadableFileInfo

/**
 * Hears about each file of a multiple-files message as it is uploaded, before the message is
 * sent. [index] is the file's position in the params' list.
 */
fun interface MultipleFilesUploadHandler {
    fun onFileUploaded(requestId: String, index: Int, uploadableFileInfo: UploadableFileInfo, e: SendbirdException?)
}
