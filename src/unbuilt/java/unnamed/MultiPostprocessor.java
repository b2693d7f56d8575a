/*
 * Runs a fixed sequence of bitmap postprocessors as one. process feeds each postprocessor the
 * previous output, closes the intermediate results and returns a clone of the last one. getKey
 * combines the members' keys in list order, and getName joins the postprocessors into one label.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class MultiPostprocessor implements BitmapPostprocessor {
    public final LinkedList postprocessors;

    /**
     * Copies the given list, so later changes to the caller's list do not alter the chain.
     */
    public MultiPostprocessor(ArrayList list) {
        this.postprocessors = new LinkedList(list);
    }

    @Override
    public final ClosableReference process(Bitmap bitmap, BitmapAllocator allocator) {
        LinkedList postprocessors = this.postprocessors;
        ClosableReference current = null;
        ClosableReference result;
        try {
            Iterator iterator = postprocessors.iterator();
            ClosableReference previous = null;
            // Each postprocessor works on the output of the one before it.
            while (iterator.hasNext()) {
                current = ((BitmapPostprocessor) iterator.next()).process(previous != null ? (Bitmap) previous.get() : bitmap, allocator);
                // Each intermediate result is closed once the next one exists. It is kept as
                // the next input, and current stays open for the result or for cleanup.
                ClosableReference.closeSafely(previous);
                previous = current;
            }
            // An empty chain leaves current null, so it fails here and reports a count of 0.
            if (current == null) {
                throw new IllegalStateException("MultiPostprocessor returned null bitmap - Number of Postprocessors: " + postprocessors.size());
            }
            // The caller receives a clone. The loop's own reference is closed after the try, and
            // on any failure the catch closes current and rethrows.
            result = current.clone();
        } catch (Throwable e) {
            ClosableReference.closeSafely(current);
            throw e;
        }
        current.close();
        return result;
    }

    @Override
    public final PostprocessorKey getKey() {
        LinkedList postprocessors = this.postprocessors;
        ArrayList keys = new ArrayList(CollectionSizes.sizeOrDefault(postprocessors, 10));
        Iterator iterator = postprocessors.iterator();
        while (iterator.hasNext()) {
            keys.add(((BitmapPostprocessor) iterator.next()).getKey());
        }
        return new CombinedPostprocessorKey(keys);
    }

    @Override
    public final String getName() {
        return TextConcat.concat("MultiPostProcessor (", CollectionUtils.joinToString(this.postprocessors, ",", null, null, null, 62), ")");
    }
}
