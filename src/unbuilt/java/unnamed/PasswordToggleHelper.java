/*
 * Keeps a TextView's transformation method and input filters matched to an enabled flag. Enabling
 * wraps the transformation in WrappingTransformationMethod and adds this helper's
 * TextViewInputFilter; disabling unwraps it and removes the filters. setEnabled sets the flag
 * first and then rebuilds both from the view's current values, because wrapTransformation and
 * updateFilters each read the flag.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class PasswordToggleHelper extends TextViewHelper {
    public final TextView textView;
    public final TextViewInputFilter inputFilter;
    public boolean enabled;

    // Removes every instance of our filter when disabled; appends it once when enabled.
    @Override
    public final InputFilter[] updateFilters(InputFilter[] filters) {
        // The disabled path matches by type, so it removes every TextViewInputFilter, not only
        // this helper's. For example, [A, F, B] becomes [A, B], and the other filters keep their
        // order.
        if (!this.enabled) {
            SparseArray<InputFilter> matches = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof TextViewInputFilter) {
                    matches.put(i, filter);
                }
            }
            if (matches.size() == 0) {
                return filters;
            }
            int length = filters.length;
            InputFilter[] result = new InputFilter[filters.length - matches.size()];
            int next = 0;
            for (int i = 0; i < length; i++) {
                if (matches.indexOfKey(i) < 0) {
                    result[next] = filters[i];
                    next++;
                }
            }
            return result;
        }
        // The enabled path checks identity, so an array that already holds this exact filter is
        // returned as is. Otherwise a copy one element longer gets the filter last: a length of 2
        // gives a length of 3, with the filter at index 2.
        int length = filters.length;
        for (int i = 0; i < length; i++) {
            if (filters[i] == this.inputFilter) {
                return filters;
            }
        }
        InputFilter[] result = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, result, 0, length);
        result[length] = this.inputFilter;
        return result;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void refreshTransformation(boolean z) {
        if (z) {
            TextView textView = this.textView;
            textView.setTransformationMethod(wrapTransformation(textView.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        this.enabled = z;
        TextView textView = this.textView;
        textView.setTransformationMethod(wrapTransformation(textView.getTransformationMethod()));
        textView.setFilters(updateFilters(textView.getFilters()));
    }

    @Override
    public final TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
        // When disabled, this unwraps to the original method. When enabled, it leaves an existing
        // wrapper or a password transformation untouched, so repeated calls never wrap twice.
        if (!this.enabled) {
            return transformationMethod instanceof WrappingTransformationMethod ? ((WrappingTransformationMethod) transformationMethod).original : transformationMethod;
        }
        if (transformationMethod instanceof WrappingTransformationMethod) {
            return transformationMethod;
        }
        if (transformationMethod instanceof PasswordTransformationMethod) {
            return transformationMethod;
        }
        return new WrappingTransformationMethod(transformationMethod);
    }

    /**
     * The helper starts enabled, but nothing is applied to the view until setEnabled or
     * refreshTransformation runs.
     */
    public PasswordToggleHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.inputFilter = new TextViewInputFilter(textView);
    }
}
