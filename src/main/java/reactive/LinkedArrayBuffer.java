/*
 * Append-only buffer for a single producer that grows by linking fixed-size arrays, each holding
 * capacity items plus one extra slot that points to the next array. forEachWhile walks the chain
 * from the head until the predicate stops it or a null slot ends the data.
 */
package reactive;

import io.reactivex.rxjava3.functions.Predicate;

public class LinkedArrayBuffer {
    /**
     * Head array, kept so that traversal always starts at the first item.
     */
    final Object[] buffer;
    final int capacity;
    /**
     * Next free index in producerBuffer, from 0 up to capacity.
     */
    int producerIndex;
    Object[] producerBuffer;

    public LinkedArrayBuffer(int capacity) {
        this.capacity = capacity;
        Object[] head = new Object[capacity + 1];
        this.buffer = head;
        this.producerBuffer = head;
    }

    // Visits the items in insertion order until the predicate returns true.
    public void forEachWhile(ItemPredicate itemPredicate) {
        Object[] array = this.buffer;
        int capacity = this.capacity;
        while (array != null) {
            for (int index = 0; index < capacity; index++) {
                Object item = array[index];
                // A null slot marks the end of the written items, so storing a null item would cut
                // traversal short.
                if (item == null) {
                    break;
                }
                if (itemPredicate.test(item)) {
                    return;
                }
            }
            // The slot after the last item links to the next array.
            array = (Object[]) array[capacity];
        }
    }

    public void offer(Object item) {
        int capacity = this.capacity;
        int index = this.producerIndex;
        // With capacity 4, the fifth offer finds index 4, links a new array into slot 4 of the
        // full one and writes at index 0.
        if (index == capacity) {
            Object[] next = new Object[capacity + 1];
            this.producerBuffer[capacity] = next;
            this.producerBuffer = next;
            index = 0;
        }
        this.producerBuffer[index] = item;
        this.producerIndex = index + 1;
    }

    public interface ItemPredicate extends Predicate {
        @Override
        boolean test(Object item);
    }
}
