/*
 * Keeps a rolling debug log in shared preferences as a JSON list of strings under
 * WIDGET_DEBUG_LOG, newest first and capped at 50 entries. Each call reads and parses the stored
 * list, puts a timestamped message at the front, trims the oldest entries and writes the list
 * back.
 */
package unnamed;

import android.content.SharedPreferences;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class WidgetDebugLog {
    public static final SheetHolder gson = new SheetHolder();
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static void appendDebugLog(SharedPreferences prefs, String message) {
        Date date = new Date();
        String entry = Strings.concat(dateFormat.format(date), " ", message);
        String logJson = prefs.getString("WIDGET_DEBUG_LOG", null);
        SheetHolder sheetHolder = gson;
        // Stays the empty list when nothing is stored or parsing yields null.
        List currentLog = EmptyList.INSTANCE;
        if (logJson != null) {
            try {
                Type typeToken = new LogListType().type;
                sheetHolder.getClass();
                List parsedList = (List) sheetHolder.fromJson(logJson, new JsonTypeToken(typeToken));
                if (parsedList != null) {
                    currentLog = parsedList;
                }
            } catch (Exception e) {
                // An unreadable stored log is replaced by a fresh one
            }
        }
        // Copied into an ArrayList so entries can be added and removed, which the parsed or empty
        // list may not allow.
        List newLog = new ArrayList((Collection) currentLog);
        newLog.add(0, entry);
        // Example: 50 stored entries plus the new one make 51, so the last and oldest entry is
        // dropped.
        while (newLog.size() > 50) {
            newLog.remove(newLog.size() - 1);
        }
        String newLogJson = sheetHolder.toJson(newLog);
        // apply saves the edit in the background without waiting for it to finish.
        prefs.edit().putString("WIDGET_DEBUG_LOG", newLogJson).apply();
    }
}
