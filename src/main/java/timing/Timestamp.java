/*
 * Holds a long timestamp set at construction and only read back afterward.
 */
package timing;

public class Timestamp {
    private long timestamp;

    public Timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
