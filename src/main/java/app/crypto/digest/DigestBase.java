/*
 * Buffers input into 4-byte words and hands each full word to a subclass's processBlock, counting
 * every byte fed in. updateByte and update fill the buffer; update also passes whole words
 * straight from the input. finish appends 0x80 and zero bytes up to a word boundary, then calls
 * processLength with the bit count and processPadding. reset clears the count and buffer so the
 * object can be reused.
 */
package app.crypto.digest;

import crypto.Digest;
import crypto.DigestEngine;

public abstract class DigestBase implements Digest {
    private long byteCount;
    /**
     * Holds a partial word; bufferOffset stays between 0 and 3 between calls, since it resets as
     * soon as it reaches 4.
     */
    private final byte[] buffer = new byte[4];
    protected final DigestEngine engine;
    private int bufferOffset;

    /**
     * Called with exactly four bytes starting at offset, either from the buffer or directly from
     * caller input.
     */
    protected abstract void processBlock(byte[] input, int offset);

    protected abstract void processLength(long bitLength);

    protected abstract void processPadding();

    protected DigestBase(DigestEngine engine) {
        this.engine = engine;
        this.bufferOffset = 0;
    }

    @Override
    public void updateByte(byte b) {
        byte[] buf = this.buffer;
        int offset = this.bufferOffset;
        int next = offset + 1;
        this.bufferOffset = next;
        buf[offset] = b;
        if (next == buf.length) {
            processBlock(buf, 0);
            this.bufferOffset = 0;
        }
        this.byteCount++;
    }

    // Appends a 0x80 marker, zero-pads to a word boundary, then the message length in bits.
    public void finish() {
        // The length is read before padding because updateByte also counts the marker and zero
        // bytes; e.g. 5 bytes give 40 bits, then 0x80 plus two zeros complete the second word.
        long bitLength = this.byteCount << 3;
        byte b = Byte.MIN_VALUE;
        do {
            updateByte(b);
            b = 0;
        } while (this.bufferOffset != 0);
        processLength(bitLength);
        processPadding();
    }

    public void reset() {
        this.byteCount = 0L;
        this.bufferOffset = 0;
        int index = 0;
        while (true) {
            byte[] buf = this.buffer;
            if (index >= buf.length) {
                return;
            }
            buf[index] = 0;
            index++;
        }
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        // A negative length is treated as zero, so nothing is read or counted.
        int count = Math.max(0, length);
        int index = 0;
        // A partly filled word is topped up first; the loop stops once that word is processed or
        // the input runs out.
        if (this.bufferOffset != 0) {
            while (true) {
                if (index >= count) {
                    index = count;
                    break;
                }
                byte[] buf = this.buffer;
                int position = this.bufferOffset;
                this.bufferOffset = position + 1;
                int next = index + 1;
                buf[position] = input[index + offset];
                if (this.bufferOffset == 4) {
                    processBlock(buf, 0);
                    this.bufferOffset = 0;
                    index = next;
                    break;
                }
                index = next;
            }
        }
        // Whole words go to processBlock without copying; e.g. 10 bytes with an empty buffer
        // process offsets 0 and 4 and leave 2 bytes buffered.
        int limit = count - 3;
        while (index < limit) {
            processBlock(input, offset + index);
            index += 4;
        }
        while (index < count) {
            byte[] buf = this.buffer;
            int position = this.bufferOffset;
            this.bufferOffset = position + 1;
            buf[position] = input[offset + index];
            index++;
        }
        this.byteCount += count;
    }
}
