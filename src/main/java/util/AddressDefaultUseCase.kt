package util

/**
 * Answers whether an error body is an HTML page; see AddressDispatcher.looksLikeHtml.
 */
class AddressDefaultUseCase {

    fun isHtml(text: String?): Boolean = AddressDispatcher.looksLikeHtml(text)
}
