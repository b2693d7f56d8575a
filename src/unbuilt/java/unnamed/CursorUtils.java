/*
 * Helpers for cursor column lookup, editor-state export and camera callback merging.
 * findColumnIndex scans column names for an exact match, then for the name wrapped in backticks;
 * getColumnIndexOrThrow builds on it and, on a miss, reports the full column list through
 * Preconditions.fail. toExtractedText copies the whole editor text and selection into an Android
 * ExtractedText, and combineStateCallbacks collapses a list of CameraDevice.StateCallback values
 * into one.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.view.inputmethod.ExtractedText;

import java.util.ArrayList;

public abstract class CursorUtils {
    public static final int getColumnIndexOrThrow(CursorSource cursor, String columnName) {
        // getClass throws NullPointerException when cursor is null.
        cursor.getClass();
        int index = findColumnIndex(cursor, columnName);
        if (index >= 0) {
            return index;
        }

        // On a miss, every column name is collected so the failure message lists what exists.
        int columnCount = cursor.getColumnCount();
        ArrayList names = new ArrayList<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            names.add(cursor.getColumnName(i));
        }

        String joinedColumns = CollectionUtils.joinToString(names, null, null, null, null, 63);

        Preconditions.fail("Column '", columnName, "' does not exist. Available columns: [", joinedColumns, 93);

        return 0;
    }

    public static final int findColumnIndex(CursorSource cursor, String columnName) {
        cursor.getClass();

        int columnCount = cursor.getColumnCount();
        int directIndex = -1;
        for (int i = 0; i < columnCount; i++) {
            if (columnName.equals(cursor.getColumnName(i))) {
                directIndex = i;
                break;
            }
        }

        // An exact match wins over a backticked one; with columns ["`id`", "id"], "id" returns 1.
        if (directIndex >= 0) {
            return directIndex;
        }

        // Retry with the column name quoted in backticks
        String backtickedColumnName = "`" + columnName + "`";
        int fallbackColumnCount = cursor.getColumnCount();
        int fallbackIndex = -1;
        for (int i = 0; i < fallbackColumnCount; i++) {
            if (backtickedColumnName.equals(cursor.getColumnName(i))) {
                fallbackIndex = i;
                break;
            }
        }

        if (fallbackIndex >= 0) {
            return fallbackIndex;
        }

        // A negative result means neither form exists; callers test for index >= 0.
        return -1;
    }

    public static final ExtractedText toExtractedText(EditorState editorState) {
        ExtractedText extractedText = new ExtractedText();
        String text = editorState.annotatedText.text;
        extractedText.text = text;
        // The offsets describe the whole text: start 0, partialEndOffset the full length,
        // partialStartOffset -1.
        extractedText.startOffset = 0;
        extractedText.partialEndOffset = text.length();
        extractedText.partialStartOffset = -1;
        long selection = editorState.selection;
        extractedText.selectionStart = TextRanges.getStart(selection);
        extractedText.selectionEnd = TextRanges.getEnd(selection);
        // Flag 1 (ExtractedText.FLAG_SINGLE_LINE) is set only when the text has no newline.
        extractedText.flags = StringUtils.contains(editorState.annotatedText.text, '\n') ? 0 : 1;
        return extractedText;
    }

    public static CameraDevice.StateCallback combineStateCallbacks(ArrayList callbacks) {
        if (callbacks.isEmpty()) {
            return new EmptyStateCallback();
        } else if (callbacks.size() == 1) {
            return (CameraDevice.StateCallback) callbacks.get(0);
        } else {
            return new CompositeStateCallback(callbacks);
        }
    }

    public static final float[] lookupTable = new float[91];
}
