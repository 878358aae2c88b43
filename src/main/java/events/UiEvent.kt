package events

/**
 * Events a screen sends through an [eventbus.EventDispatcher].
 */
sealed class UiEvent {

    /** Asks for the first page of a list; [keyword] and [queryType] filter it when set. */
    data class LoadPage(val keyword: String?, val queryType: String?) : UiEvent()
}
