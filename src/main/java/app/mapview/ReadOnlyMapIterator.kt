/*
 * Walks a HiddenState built from the map's firstKey and hashMap, returning each element's value().
 * Calling remove always throws UnsupportedOperationException.
 */
package app.mapview

class ReadOnlyMapIterator(map: AlertDialogFactory):
    MutableIterator<Any> {

    private val mapIterator = HiddenState(
        map.firstKey(),
        map.hashMap()
    )

    override fun hasNext(): Boolean
        = mapIterator.hasNext()

    override fun next(): Any
        = mapIterator.next().value()

    override fun remove() {
        throw UnsupportedOperationException(
            "Operation is not supported for read-only collection")
    }
}
