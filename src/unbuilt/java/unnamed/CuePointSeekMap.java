/*
 * Builds a seek index from the cue points stored for one track. Each cue point's time and byte
 * position become one chunk, and each chunk's size and duration are the gap to the next cue point.
 * The last kept chunk is stretched to the end of the segment and to the total duration, and cue
 * points at or past that duration are dropped. getSeekPoints delegates to the resulting
 * ChunkIndexTable, or returns the start position twice when there are no cue points.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

public final class CuePointSeekMap implements SeekTable {
    public final long durationUs;
    public final ChunkIndexTable index;
    public final SparseArray tracks;
    public final int trackIndex;

    public CuePointSeekMap(SparseArray tracks, long durationUs, int trackIndex, long segmentPosition, long segmentSize) {
        this.tracks = tracks;
        this.durationUs = durationUs;
        this.trackIndex = trackIndex;
        // The cast assumes the SparseArray holds a List of CuePoint at trackIndex. A missing or
        // empty list leaves index null, and isSeekable checks the same list again.
        List cuePoints = (List) tracks.get(trackIndex);
        if (cuePoints == null || cuePoints.isEmpty()) {
            this.index = null;
            return;
        }
        int size = cuePoints.size();
        int[] sizes = new int[size];
        long[] offsets = new long[size];
        long[] durationsUs = new long[size];
        long[] timesUs = new long[size];
        for (int i = 0; i < size; i++) {
            CuePoint cuePoint = (CuePoint) cuePoints.get(i);
            timesUs[i] = cuePoint.timeUs;
            offsets[i] = cuePoint.position;
        }
        // Every entry but the last takes its size and duration from the next entry; for example
        // offsets 100 and 400 give a size of 300.
        for (int i = 0; i < size - 1; i++) {
            sizes[i] = (int) (offsets[i + 1] - offsets[i]);
            durationsUs[i] = timesUs[i + 1] - timesUs[i];
        }
        // The last kept cue point is the final one starting before the total duration.
        int lastIndex = size - 1;
        // The loop stops at 0, so one entry always survives even when every cue time is at or past
        // durationUs.
        while (lastIndex > 0 && timesUs[lastIndex] >= durationUs) {
            lastIndex--;
        }
        // The last chunk runs to segmentPosition + segmentSize; for example segment 0..1000 with
        // last offset 800 gives a size of 200.
        sizes[lastIndex] = (int) ((segmentPosition + segmentSize) - offsets[lastIndex]);
        durationsUs[lastIndex] = durationUs - timesUs[lastIndex];
        // All four arrays are cut to the same length, so they stay parallel for ChunkIndexTable.
        if (lastIndex < size - 1) {
            Logger.warn("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");
            int newLength = lastIndex + 1;
            sizes = Arrays.copyOf(sizes, newLength);
            offsets = Arrays.copyOf(offsets, newLength);
            durationsUs = Arrays.copyOf(durationsUs, newLength);
            timesUs = Arrays.copyOf(timesUs, newLength);
        }
        this.index = new ChunkIndexTable(sizes, offsets, durationsUs, timesUs);
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        ChunkIndexTable index = this.index;
        if (index != null) {
            return index.getSeekPoints(timeUs);
        }
        SeekPosition start = SeekPosition.START;
        return new SeekPointPair(start, start);
    }

    @Override
    public final boolean isSeekable() {
        List list = (List) this.tracks.get(this.trackIndex);
        return (list == null || list.isEmpty()) ? false : true;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
