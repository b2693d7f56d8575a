/*
 * Holds a next-request time and a context object whose type depends on the constructor used. apply
 * writes next_request_ms into transport_contexts for the held BackendContext's name and priority.
 * evaluate passes the held PropertyValue in a one-element list, with nextRequestMs, to the
 * evaluation context. Each method casts backendContext to its own type, so it needs an instance
 * built by the matching constructor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class TransportContextSaver implements Evaluator, DatabaseFunction {

    public final long nextRequestMs;

    public final Object backendContext;

    public TransportContextSaver(final long nextRequestMs, final BackendContext backendContext) {
        this.nextRequestMs = nextRequestMs;
        this.backendContext = backendContext;
    }

    @Override
    public Object apply(final Object gmsBackendContext) {
        final String[] whereArgs = new String[2];
        final BackendContext this_$receiver = (BackendContext) backendContext;
        final SQLiteDatabase it = (SQLiteDatabase) gmsBackendContext;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(nextRequestMs));
        final String backendName = whereArgs[0] = this_$receiver.backendName;
        final RequestPriority priority = this_$receiver.priority;
        // Priority goes through PriorityMapping.toInt both in the where clause and in the inserted
        // row, so the two stay consistent.
        whereArgs[1] = String.valueOf(PriorityMapping.toInt(priority));
        // Insert the row when no existing context was updated
        if (it.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", whereArgs) < 1) {
            // The key columns are added to the same ContentValues, so the inserted row also
            // carries next_request_ms.
            contentValues.put("backend_name", backendName);
            contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(priority)));
            it.insert("transport_contexts", null, contentValues);
        }
        return null;
    }

    @Override
    public Object evaluate(final EvaluationContext context, final EvaluationParams params, final int flags) {
        return context.execute(params, ListUtils.listOf((PropertyValue) backendContext), 0, nextRequestMs);
    }

    public TransportContextSaver(final PropertyValue backendContext, final long nextRequestMs) {
        this.backendContext = backendContext;
        this.nextRequestMs = nextRequestMs;
    }
}
