package app.bitstream;

import com.google.zxing.common.BitArray;

/**
 * A segment which is a byte range of the input data.
 */
final class ByteRangeSegment extends Segment {
    private final short start;
    private final short length;

    ByteRangeSegment(Segment previous, int start, int length) {
        super(previous);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public void writeTo(BitArray writer, byte[] bytes) {
        for (int i = 0; i < length; i++) {
            // A run of up to 62 bytes is split into two Binary Shift chunks with 5-bit lengths.
            // For example, 40 bytes become 31 bytes, then a second chunk of 9 at i == 31. Longer
            // runs use one chunk.
            if (i == 0 || (i == 31 && length <= 62)) {
                // We start a new Binary Shift chunk, with a byte sequence
                // length. Sequences longer than 62 bytes are written as a
                // single chunk with a 16-bit length
                writer.appendBits(31, 5);

                if (length > 62) {
                    // For runs over 62 bytes, the 16-bit field holds length - 31. For example, 70
                    // bytes writes 39.
                    writer.appendBits(length - 31, 16);
                } else if (i == 0) {
                    // A 5-bit length covers at most 31 bytes, so the first
                    // chunk is capped to that
                    writer.appendBits(Math.min(length, 31), 5);
                } else {
                    // The second chunk holds the remaining bytes
                    writer.appendBits(length - 31, 5);
                }
            }
            writer.appendBits(bytes[start + i], 8);
        }
    }

    @Override
    public String toString() {
        // The end index is inclusive. For example, start 4 and length 3 prints <4::6>.
        return '<' + Integer.toString(start) + "::" +
                Integer.toString(start + length - 1) + '>';
    }
}
