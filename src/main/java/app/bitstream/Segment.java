package app.bitstream;

import com.google.zxing.common.BitArray;

/**
 * One piece of the input data, linked to the segment before it, that writes itself as bits.
 */
abstract class Segment {
    private final Segment previous;

    Segment(Segment previous) {
        this.previous = previous;
    }

    public abstract void writeTo(BitArray writer, byte[] bytes);
}
