/*
 * Open-addressing hash set with linear probing over a power-of-two table. A value starts at its
 * mixed hash masked to the table size, and collisions step to the next slot, wrapping through the
 * mask. The table doubles when size reaches threshold, capacity times loadFactor, and removal
 * shifts later entries back so probe chains stay unbroken. getTable exposes the raw array, where
 * null marks free slots.
 */
package reactive;

public final class ObjectHashSet {
    final float loadFactor;
    int mask;
    int size;
    int threshold;
    Object[] table;

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    static int hash(int value) {
        // Multiplies by a fixed constant and XORs in the high 16 bits, so masking with a small
        // table still depends on every bit.
        int mixed = value * (-1640531527);
        return mixed ^ (mixed >>> 16);
    }

    public boolean add(Object value) {
        Object[] entries = this.table;
        int mask = this.mask;
        int index = hash(value.hashCode()) & mask;
        Object current = entries[index];
        probe:
        if (current != null) {
            if (current.equals(value)) {
                return false;
            }
            // Probing stops at the first empty slot, which ends the chain, or at an equal value,
            // in which case nothing is added.
            do {
                index = (index + 1) & mask;
                current = entries[index];
                if (current == null) {
                    break probe;
                }
            } while (!current.equals(value));
            return false;
        }
        entries[index] = value;
        int newSize = this.size + 1;
        this.size = newSize;
        // With 16 slots at 0.75 the threshold is 12, so the twelfth add doubles the table to 32
        // with threshold 24.
        if (newSize >= this.threshold) {
            rehash();
        }
        return true;
    }

    public Object[] getTable() {
        return this.table;
    }

    void rehash() {
        Object[] entries = this.table;
        int index = entries.length;
        // Scans the old table downward and counts live entries, stopping once all are reinserted
        // under the new mask.
        int newCapacity = index << 1;
        int newMask = newCapacity - 1;
        Object[] newEntries = new Object[newCapacity];
        int remaining = this.size;
        while (true) {
            int next = remaining - 1;
            if (remaining != 0) {
                do {
                    index--;
                } while (entries[index] == null);
                int slot = hash(entries[index].hashCode()) & newMask;
                if (newEntries[slot] != null) {
                    do {
                        slot = (slot + 1) & newMask;
                    } while (newEntries[slot] != null);
                }
                newEntries[slot] = entries[index];
                remaining = next;
            } else {
                this.mask = newMask;
                this.threshold = (int) (newCapacity * this.loadFactor);
                this.table = newEntries;
                return;
            }
        }
    }

    public boolean remove(Object value) {
        Object[] entries = this.table;
        int mask = this.mask;
        int index = hash(value.hashCode()) & mask;
        Object current = entries[index];
        if (current == null) {
            return false;
        }
        if (current.equals(value)) {
            return removeEntry(index, entries, mask);
        }
        while (true) {
            index = (index + 1) & mask;
            Object candidate = entries[index];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(value)) {
                return removeEntry(index, entries, mask);
            }
        }
    }

    /**
     * Backward-shift deletion: walks the chain after the freed slot, moving back each entry whose
     * home lies cyclically at or before the hole, then clears the last hole.
     */
    boolean removeEntry(int index, Object[] entries, int mask) {
        this.size--;
        int next = index + 1;
        while (true) {
            int slot = next & mask;
            Object entry = entries[slot];
            if (entry != null) {
                // With mask 7, a hole at 6 and an entry in slot 0 whose home is 5, the wrapped
                // branch holds (6 >= 5 and 5 > 0), so the entry moves to 6.
                int home = hash(entry.hashCode()) & mask;
                // Move the entry back into the freed slot when its probe chain passes over it.
                if (index <= slot ? index >= home || home > slot : index >= home && home > slot) {
                    entries[index] = entry;
                    index = slot;
                }
                next = slot + 1;
            } else {
                entries[index] = null;
                return true;
            }
        }
    }

    public ObjectHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        int roundedCapacity = CapacityUtil.roundUpToPowerOfTwo(capacity);
        this.mask = roundedCapacity - 1;
        this.threshold = (int) (loadFactor * roundedCapacity);
        this.table = new Object[roundedCapacity];
    }
}
