/*
 * Runs one of twenty-three coroutine bodies held in a single class, with classId choosing which
 * body create, invoke and invokeSuspend use. invoke casts the receiver to the type its body
 * expects, asks create for a fresh copy bound to that receiver and the given continuation, and
 * runs invokeSuspend on the copy with Unit. The fields target, first and second carry everything a
 * body needs, and for some ids create puts the receiver itself into target. The bodies deliver
 * crop and load results to a CropImageView, copy files and save widget images through temporary
 * files, build MediaStore queries, edit preference maps and launch child jobs. A throwable leaving
 * a body is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.canhub.cropper.CropImageView;
import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.image.records.DecodeFormat;
import expo.modules.image.records.ImageLoadOptions;
import expo.modules.medialibrary.next.objects.wrappers.MediaType;
import expo.modules.ui.DatePickerResult;
import expo.modules.ui.state.ObservableState;
import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.VideoSource;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Acts as a two-argument function of receiver and continuation; the instance a caller builds is a
 * template whose captured values each copy from create inherits.
 */
public final class ContinuationTask extends SuspendLambda2 implements Function2 {
    /**
     * Picks the body in create, invoke and invokeSuspend: 0 to 21 have their own branches, and any
     * other value falls to the default branch, whose copies create builds with id 22.
     */
    public final int classId;
    /**
     * First captured value; its type depends on classId, for example a CropWorker for 0 or the
     * album name String for 13.
     */
    public final Object first;
    /**
     * Not final because create assigns the receiver here after construction for ids 0, 1, 3, 8,
     * 10, 11, 12, 18, 19 and 20; for the other ids it holds a value passed to the constructor and
     * the receiver is not kept.
     */
    public Object target;
    /**
     * Second captured value, such as the options holder for 9 or the callback of the default
     * branch, which that branch allows to be null.
     */
    public final Object second;

    /**
     * Builds the id 9 body: the context to start an image request on, the model handed to y, and
     * the holder whose value carries the ImageLoadOptions. The model goes into target, which
     * create copies across unchanged.
     */
    public ContinuationTask(ReactApplicationContext context, Object model, OptionsHolder options, Continuation2 continuation) {
        super(2, continuation);
        this.classId = 9;
        this.first = context;
        this.target = model;
        this.second = options;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        switch (this.classId) {
            case 0: {
                // For id 0 the receiver scope goes into target, where invokeSuspend checks that it
                // is still active before touching the view.
                ContinuationTask task = new ContinuationTask((CropWorker) this.first, (CropWorkerResult) this.second, continuation, 0);
                task.target = value;
                return task;
            }
            case 1: {
                ContinuationTask task = new ContinuationTask((LoadWorker) this.first, (LoadWorkerResult) this.second, continuation, 1);
                task.target = value;
                return task;
            }
            case 2:
                // Id 2 keeps the source file in target and drops the receiver, since its body
                // needs no scope.
                return new ContinuationTask((File) this.target, (SourceFile) this.first, (File) this.second, continuation, 2);
            case 3: {
                ContinuationTask task = new ContinuationTask((GlanceMessageFlow) this.first, (GlanceUpdateHistory) this.second, continuation, 3);
                task.target = value;
                return task;
            }
            case 4:
                return new ContinuationTask((Long) this.target, (WheelPickerState) this.first, (Function1) this.second, continuation, 4);
            case 5:
                return new ContinuationTask((DateRangeState) this.target, (Long) this.first, (Long) this.second, continuation, 5);
            case 6:
                return new ContinuationTask((EventEmitter2) this.target, (String) this.first, (Map) this.second, continuation, 6);
            case 7:
                return new ContinuationTask((WidgetKitModule) this.target, (String) this.first, (String) this.second, continuation, 7);
            case 8: {
                ContinuationTask task = new ContinuationTask((String) this.first, (String) this.second, continuation, 8);
                task.target = value;
                return task;
            }
            case 9:
                // Id 9 uses the four-argument constructor, which sets classId to 9 by itself.
                return new ContinuationTask((ReactApplicationContext) this.first, this.target, (OptionsHolder) this.second, continuation);
            case 10: {
                ContinuationTask task = new ContinuationTask((PreferenceKey) this.first, (Long) this.second, continuation, 10);
                task.target = value;
                return task;
            }
            case 11: {
                ContinuationTask task = new ContinuationTask((WidgetHost) this.first, (LifecycleExecutor) this.second, continuation, 11);
                task.target = value;
                return task;
            }
            case 12: {
                ContinuationTask task = new ContinuationTask((MediaLibraryHolder) this.first, (MediaType) this.second, continuation, 12);
                task.target = value;
                return task;
            }
            case 13:
                return new ContinuationTask((List) this.target, (String) this.first, (ReactApplicationContext) this.second, continuation, 13);
            case 14:
                // Ids 14 and 15 go through the continuation-first constructor, which stores the
                // BackupController in target.
                return new ContinuationTask(continuation, (BackupController) this.target, (String) this.first, (String) this.second, 14);
            case 15:
                return new ContinuationTask(continuation, (BackupController) this.target, (MediaAlbumRef) this.first, (String) this.second, 15);
            case 16:
                return new ContinuationTask((MediaQueryParams) this.target, (ContentResolver) this.first, (String[]) this.second, continuation, 16);
            case 17:
                return new ContinuationTask((CacheHelper) this.target, (ContentResolver) this.first, (String[]) this.second, continuation, 17);
            case 18: {
                ContinuationTask task = new ContinuationTask((MediaLibraryController) this.first, (WidgetHost) this.second, continuation, 18);
                task.target = value;
                return task;
            }
            case 19: {
                ContinuationTask task = new ContinuationTask((MediaAlbumState) this.first, (WidgetHost) this.second, continuation, 19);
                task.target = value;
                return task;
            }
            case 20: {
                ContinuationTask task = new ContinuationTask((ObservableState) this.first, (ObservableState) this.second, continuation, 20);
                task.target = value;
                return task;
            }
            case 21:
                return new ContinuationTask((FirstRunHolder) this.target, (PickerPosition) this.first, (WheelPickerState) this.second, continuation, 21);
            default:
                // Any classId outside 0 to 21 is rebuilt as 22 here, so the copy still runs the
                // default branch.
                return new ContinuationTask((VideoPlayer) this.target, (VideoSource) this.first, (Callback2) this.second, continuation, 22);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object continuation) {
        switch (this.classId) {
            case 0:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 8:
                // Ids 8 and 10 take a PreferenceMap as receiver; both keep it in target, where id
                // 8 copies it and id 10 writes into it.
                return ((ContinuationTask) create((PreferenceMap) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((ContinuationTask) create((PreferenceMap) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 11:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 12:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 13:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 14:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 15:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 16:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 17:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 18:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 19:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 20:
                // Id 20 takes the text String as receiver, which its body writes into the two
                // ObservableState fields.
                return ((ContinuationTask) create((String) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            case 21:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ContinuationTask) create((CoroutineScope2) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.classId) {
                case 0: {
                    // Id 0 hands a finished crop to the view only when the receiver scope is still
                    // active and the worker's view reference still gives a view; otherwise the
                    // bitmap is recycled.
                    CropWorkerResult cropResult = (CropWorkerResult) this.second;
                    Results.throwOnFailure(result);
                    CropImageView view;
                    // Both conditions must hold; a cancelled scope or a reference that gives null
                    // both lead to the recycling branch.
                    if (CoroutineUtils2.isActive((CoroutineScope2) this.target)
                            && (view = (CropImageView) ((CropWorker) this.first).viewRef.get()) != null) {
                        // Clears view.L and calls view.i() before the listener, if any, is told.
                        view.L = null;
                        view.i();
                        CropCompleteListener listener = view.B;
                        if (listener != null) {
                            Uri uri = view.C;
                            Uri resultUri = cropResult.uri;
                            Exception error = cropResult.error;
                            // The points, rectangles and rotation come from the view at delivery
                            // time, while the uri, error and sample size come from the worker
                            // result.
                            float[] cropPoints = view.getCropPoints();
                            Rect cropRect = view.getCropRect();
                            Rect wholeImageRect = view.getWholeImageRect();
                            int rotatedDegrees = view.getRotatedDegrees();
                            int sampleSize = cropResult.sampleSize;
                            listener.onCropComplete(view,
                                    new CropOutput(uri, resultUri, error, cropPoints, cropRect, wholeImageRect, rotatedDegrees, sampleSize));
                        }
                    } else {
                        // No view receives this bitmap, so it is recycled here; a null bitmap is
                        // skipped.
                        Bitmap bitmap = cropResult.bitmap;
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    // Id 1 is the load counterpart of id 0, with the same active-scope and
                    // live-view test deciding between delivery and recycling.
                    LoadWorkerResult loadResult = (LoadWorkerResult) this.second;
                    Uri uri = loadResult.uri;
                    Results.throwOnFailure(result);
                    CropImageView view;
                    if (CoroutineUtils2.isActive((CoroutineScope2) this.target)
                            && (view = (CropImageView) ((LoadWorker) this.first).viewRef.get()) != null) {
                        view.K = null;
                        view.i();
                        Exception error = loadResult.error;
                        // Rotation, flips and the bitmap are applied only when error is null; on
                        // error the view's image state is left as it was.
                        if (error == null) {
                            // degreesRotated is written to view.j and also passed to view.g
                            // together with the bitmap, the uri and the sample size.
                            int degrees = view.j = loadResult.degreesRotated;
                            view.l = loadResult.flipHorizontally;
                            view.m = loadResult.flipVertically;
                            view.g(loadResult.bitmap, 0, uri, loadResult.loadSampleSize, degrees);
                        }
                        // The listener is called on success and on failure alike, with error null
                        // on success.
                        SetImageUriListener listener = view.A;
                        if (listener != null) {
                            listener.onSetImageUriComplete(view, uri, error);
                        }
                    } else {
                        // Same as for id 0: with no view to deliver to, a non-null bitmap is
                        // recycled.
                        Bitmap bitmap = loadResult.bitmap;
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    Results.throwOnFailure(result);
                    byte[] buffer = CopyUtils.buffer;
                    File sourceFile = (File) this.target;
                    File inputFile = ((SourceFile) this.first).file;
                    File destination = (File) this.second;
                    // Creates missing parent directories; a false result from mkdirs, as when they
                    // already exist, is ignored.
                    File parentFile = destination.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    File parent = destination.getParentFile();
                    // A bare name such as out.bin has no parent, so the parent of its absolute
                    // path, the working directory, is used instead.
                    File directory = parent == null ? destination.getAbsoluteFile().getParentFile() : parent;
                    // Example: destination report.bin gives the temporary file report.bin.tmp in
                    // the same directory.
                    String tmpName = EnumUtil.concat(destination.getName(), ".tmp");
                    File tmp = new File(directory, tmpName);
                    // A temporary file left from an earlier run is removed before the new output
                    // is written.
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                    // the output is written to a temporary file first and only then moved over the destination
                    try {
                        // The source file is opened read-only and wrapped in FileSource;
                        // CopyUtils.copy receives it together with the input stream and the
                        // temporary output.
                        RandomAccessFile randomAccessFile = new RandomAccessFile(sourceFile, "r");
                        FileSource source = new FileSource(randomAccessFile);
                        try {
                            FileInputStream input = new FileInputStream(inputFile);
                            try {
                                FileOutputStream output = new FileOutputStream(tmp);
                                try {
                                    CopyUtils.copy(source, input, output);
                                } catch (Throwable e) {
                                    CloseHelper.closeFinally(output, e);
                                    throw e;
                                }
                                // On success the output is closed before the input and the source,
                                // so the temporary file is closed before it is moved.
                                output.close();
                            } catch (Throwable e) {
                                CloseHelper.closeFinally(input, e);
                                throw e;
                            }
                            input.close();
                        } catch (Throwable e) {
                            SourceCloser.closeFinally(source, e);
                            throw e;
                        }
                        SourceCloser.closeFinally(source, null);
                        // The old destination is deleted first, since File.renameTo can fail onto
                        // an existing file on some platforms.
                        if (destination.exists()) {
                            destination.delete();
                        }
                        // When renaming fails, for example across file systems, the temporary file
                        // is copied over the destination with overwrite true and then deleted.
                        if (!tmp.renameTo(destination)) {
                            FileCopier.copyFile(tmp, destination, true);
                            tmp.delete();
                        }
                    } catch (Throwable e) {
                        // Any failure in copying, closing or moving removes the temporary file and
                        // rethrows the original throwable.
                        tmp.delete();
                        throw e;
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    // Id 3 starts four UpdateHistoryTask children, numbered 0 to 3, on the
                    // receiver scope, all sharing the same history and message flow. The body
                    // returns as soon as they are launched and does not wait for them.
                    CoroutineScope2 scope = (CoroutineScope2) this.target;
                    Results.throwOnFailure(result);
                    GlanceMessageFlow messageFlow = (GlanceMessageFlow) this.first;
                    GlanceUpdateHistory history = (GlanceUpdateHistory) this.second;
                    WidgetRunner.launch(scope, null, null, new UpdateHistoryTask(0, history, null, messageFlow), 3);
                    WidgetRunner.launch(scope, null, null, new UpdateHistoryTask(1, history, null, messageFlow), 3);
                    WidgetRunner.launch(scope, null, null, new UpdateHistoryTask(2, history, null, messageFlow), 3);
                    WidgetRunner.launch(scope, null, null, new UpdateHistoryTask(3, history, null, messageFlow), 3);
                    return Unit.INSTANCE;
                }
                case 4: {
                    WheelPickerState pickerState = (WheelPickerState) this.first;
                    Results.throwOnFailure(result);
                    // Id 4 starts from the current time, or from selectedMillis when given, and
                    // overwrites only the hour and minute, so the date and the seconds and
                    // milliseconds of the base time are kept.
                    Calendar calendar = Calendar.getInstance();
                    // Non-lenient mode makes an out-of-range hour or minute from the picker throw
                    // IllegalArgumentException when getTime computes the fields, instead of
                    // rolling over into the next day.
                    calendar.setLenient(false);
                    Long selectedMillis = (Long) this.target;
                    if (selectedMillis != null) {
                        calendar.setTimeInMillis(selectedMillis);
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, pickerState.hour());
                    calendar.set(Calendar.MINUTE, pickerState.minute());
                    Function1 callback = (Function1) this.second;
                    // Example: with selectedMillis null and the picker at 9 and 30, the callback
                    // receives today at 09:30 with the current seconds, as epoch milliseconds
                    // inside a DatePickerResult.
                    long time = calendar.getTime().getTime();
                    Long millis = new Long(time);
                    callback.invoke(new DatePickerResult(millis));
                    return Unit.INSTANCE;
                }
                case 5: {
                    // Id 5 pushes a start and end into the range state only when either differs
                    // from the current selection, so repeating the same pair causes no
                    // setSelection call.
                    Long end = (Long) this.second;
                    Results.throwOnFailure(result);
                    DateRangeState rangeState = (DateRangeState) this.target;
                    Long currentStart = rangeState.getSelectedStart();
                    Long start = (Long) this.first;
                    if (!Equality.areEqual(currentStart, start) || !Equality.areEqual(rangeState.getSelectedEnd(), end)) {
                        try {
                            rangeState.setSelection(start, end);
                        } catch (IllegalArgumentException e) {
                            // an invalid range leaves the current selection unchanged
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 6:
                    // Id 6 forwards the event name and payload map to the emitter and returns
                    // Unit.
                    Results.throwOnFailure(result);
                    ((EventEmitter2) this.target).sendEvent((String) this.first, (Map) this.second);
                    return Unit.INSTANCE;
                case 7: {
                    // Id 7 fetches an image from url, crops and scales it, and saves it as a JPEG
                    // under files/widget-images, named after the sanitized second value. It
                    // returns the saved file name, or null when a step fails.
                    String url = (String) this.first;
                    Results.throwOnFailure(result);
                    WidgetKitModule widgetKitModule = (WidgetKitModule) this.target;
                    // Without a context there is no files directory to save into, so the body
                    // returns null at once.
                    Context context = widgetKitModule.getAppContext().b.f();
                    if (context == null) {
                        return null;
                    }
                    HttpURLConnection connection = null;
                    try {
                        Bitmap bitmap;
                        if (StringPrefixes.startsWith(url, "file://", false)) {
                            bitmap = BitmapFactory.decodeFile(new URL(url).getPath());
                        } else {
                            URLConnection urlConnection = new URL(url).openConnection();
                            // Any other scheme must give an HttpURLConnection; a scheme that does
                            // not, such as ftp, fails this cast and ends in the catch below with
                            // null.
                            HttpURLConnection http = (HttpURLConnection) urlConnection;
                            // Connecting and reading each time out after 10000 ms, redirects are
                            // followed, and only image types are asked for.
                            http.setConnectTimeout(10000);
                            http.setReadTimeout(10000);
                            http.setInstanceFollowRedirects(true);
                            http.setRequestProperty("Accept", "image/*");
                            // only a fully configured connection is disconnected afterwards
                            connection = http;
                            int responseCode = connection.getResponseCode();
                            // Only 2xx codes go on; for example 404 or 500 return null, while 204
                            // proceeds to decoding.
                            if (200 > responseCode || responseCode >= 300) {
                                return null;
                            }
                            InputStream inputStream = connection.getInputStream();
                            try {
                                // The stream is closed through closeFinally on both paths, with
                                // the decode error attached on failure.
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } catch (Throwable e) {
                                CloseHelper.closeFinally(inputStream, e);
                                throw e;
                            }
                            CloseHelper.closeFinally(inputStream, null);
                        }
                        // BitmapFactory returns null for data it cannot decode, which ends the
                        // body with null.
                        if (bitmap == null) {
                            return null;
                        }
                        // cropCenterSquareAndScale produces the bitmap that is compressed and
                        // recycled below.
                        Bitmap bitmapProcessed = WidgetKitModule.cropCenterSquareAndScale(widgetKitModule, bitmap);
                        File filesDir = context.getFilesDir();
                        File widgetImagesDir = new File(filesDir, "widget-images");
                        widgetImagesDir.mkdirs();
                        // Example: a sanitized name photo gives photo.jpg and the temporary
                        // photo.jpg.tmp in the same directory.
                        String fileName = WidgetKitModule.sanitizeName(widgetKitModule, (String) this.second).concat(".jpg");
                        String tmpName = fileName.concat(".tmp");
                        File tmpFile = new File(widgetImagesDir, tmpName);
                        FileOutputStream stream = new FileOutputStream(tmpFile);
                        boolean compressed;
                        try {
                            // JPEG at quality 85; if compress throws, the stream is closed, the
                            // bitmap recycled and the partial file removed before rethrowing.
                            compressed = bitmapProcessed.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                        } catch (Throwable e) {
                            CloseHelper.closeFinally(stream, e);
                            bitmapProcessed.recycle();
                            tmpFile.delete();
                            throw e;
                        }
                        // The stream is closed before the result is checked so the file is
                        // complete when renamed, and the bitmap is recycled on both outcomes.
                        stream.close();
                        bitmapProcessed.recycle();
                        // A false result from compress leaves no usable file, so the partial one
                        // is deleted.
                        if (!compressed) {
                            tmpFile.delete();
                            return null;
                        }
                        File destFile = new File(widgetImagesDir, fileName);
                        // An older image with the same name is replaced: it is deleted first, then
                        // the temporary file is renamed into place, and a failed rename returns
                        // null.
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                        if (!tmpFile.renameTo(destFile)) {
                            tmpFile.delete();
                            return null;
                        }
                        // Only the bare file name is returned, relative to the widget-images
                        // directory.
                        return fileName;
                    } catch (Exception e) {
                        return null;
                    } finally {
                        // Runs on every exit, including the early null returns, so a connection
                        // that has been assigned is disconnected.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                case 8: {
                    Results.throwOnFailure(result);
                    // Id 8 receives the current preferences, edits the copy from toMutable and
                    // returns that copy's immutable form, which carries both edits.
                    PreferenceMap preferences = (PreferenceMap) this.target;
                    PreferenceMap mutablePreferences = preferences.toMutable();
                    String name = (String) this.first;
                    String value = (String) this.second;
                    PreferenceKey namesKey = StoreKeys.NAMES_KEY;
                    Set names = (Set) preferences.get(namesKey);
                    // Adds name to the set under NAMES_KEY, starting from EmptySets.EMPTY when no
                    // set is stored yet.
                    mutablePreferences.set(namesKey, SetOps.plus(names == null ? EmptySets.EMPTY : names, name));
                    // Stores value under the key built from VALUE_PREFIX and name, so each name
                    // has its own entry.
                    mutablePreferences.set(PreferenceKeys.keyFor(StoreKeys.VALUE_PREFIX, name), value);
                    return mutablePreferences.toImmutable();
                }
                case 9: {
                    Results.throwOnFailure(result);
                    // Id 9 starts a request on the context for a Drawable from the model in
                    // target, then adds an ImageTransformation and sets transformationApplied.
                    BaseRequest request = com.bumptech.glide.a.c((ReactApplicationContext) this.first).a(Drawable.class).y(this.target);
                    DiskCachePolicy policy = DiskCachePolicies.DEFAULT;
                    BaseRequest transformed = request.transform(new ImageTransformation());
                    transformed.transformationApplied = true;
                    ImageRequestBuilder builder = (ImageRequestBuilder) transformed;
                    ImageLoadOptions options = (ImageLoadOptions) ((OptionsHolder) this.second).value;
                    // ARGB_8888 decoding is requested only when neither size is positive; for
                    // example maxWidth 0 and maxHeight 0 add it, while maxWidth 100 with maxHeight
                    // 0 does not.
                    if (options.getMaxWidth() <= 0 && options.getMaxHeight() <= 0) {
                        BaseRequest decoded = builder.withOption(new DecodeFormatOption(DecodeFormat.ARGB_8888));
                        builder = (ImageRequestBuilder) decoded;
                    }
                    Number tintColor = options.getTintColor();
                    // A tint color, when given, is passed as an Integer under
                    // TintOptions.TINT_COLOR.
                    if (tintColor != null) {
                        int intValue = tintColor.intValue();
                        builder = builder.applyOptions(new RequestOptionSet().set(TintOptions.TINT_COLOR, new Integer(intValue)));
                    }
                    // The request is submitted with maxWidth and maxHeight as given, and the body
                    // returns what get() on it yields.
                    return builder.submit(options.getMaxWidth(), options.getMaxHeight()).get();
                }
                case 10:
                    // Id 10 stores the Long under the key in the receiver map and returns Unit.
                    Results.throwOnFailure(result);
                    ((PreferenceMap) this.target).put((PreferenceKey) this.first, (Long) this.second);
                    return Unit.INSTANCE;
                case 11: {
                    Results.throwOnFailure(result);
                    // Id 11 starts two ObserverJob children, variants 1 and 2, undispatched on the
                    // receiver scope with the same host and executor, and returns the result of
                    // the second launch.
                    CoroutineScope2 scope = (CoroutineScope2) this.target;
                    WidgetHost widgetHost = (WidgetHost) this.first;
                    LifecycleExecutor executor = (LifecycleExecutor) this.second;
                    StartMode start = StartMode.UNDISPATCHED;
                    WidgetRunner.launch(scope, null, start, new ObserverJob(widgetHost, executor, null, 1), 1);
                    return WidgetRunner.launch(scope, null, start, new ObserverJob(widgetHost, executor, null, 2), 1);
                }
                case 12: {
                    // Id 12 counts MediaStore rows of one media type by querying only the _id
                    // column of MediaStoreUris.contentUri, with the selection built from the
                    // type's MediaStore value.
                    CoroutineScope2 scope = (CoroutineScope2) this.target;
                    Results.throwOnFailure(result);
                    Closeable closeable = (Closeable) MediaStoreQuery.queryWithDefaults(((MediaLibraryHolder) this.first).contentResolver,
                            MediaStoreUris.contentUri, new String[]{"_id"},
                            SqlUtils.buildSelection(((MediaType) this.second).toMediaStoreValue(), "media_type == "), null, 24);
                    Long count;
                    try {
                        Cursor cursor = (Cursor) closeable;
                        // Cancellation is checked once, before the rows are counted.
                        CoroutineUtils2.ensureActive(scope);
                        long total = 0L;
                        if (cursor != null) {
                            // The number of matching rows; no rows, or a null cursor, give 0.
                            total = cursor.getCount();
                        }
                        count = new Long(total);
                    } catch (Throwable e) {
                        // The cursor is closed on both paths; a cancellation thrown by
                        // ensureActive closes it and then propagates.
                        CloseHelper.closeFinally(closeable, e);
                        throw e;
                    }
                    CloseHelper.closeFinally(closeable, null);
                    return count;
                }
                case 13: {
                    Results.throwOnFailure(result);
                    // Id 13 moves each entry into an album folder by setting relative_path on its
                    // MediaStore row. All entries must map to one top-level directory, or the body
                    // throws before any row is updated.
                    Iterable entries = (Iterable) (List) this.target;
                    int capacity = CollectionSizes.sizeOrDefault(entries, 10);
                    ArrayList directories = new ArrayList<>(capacity);
                    for (MediaEntry entry : (Iterable<MediaEntry>) entries) {
                        String mimeType = entry.mimeType;
                        String directory;
                        // Image, video, null and any other type map to DIRECTORY_PICTURES and
                        // audio maps to DIRECTORY_MUSIC, so only audio mixed with anything else is
                        // rejected.
                        if (mimeType != null && TextMatching.startsWith(mimeType, "image", false)
                                || mimeType != null && TextMatching.startsWith(mimeType, "video", false)) {
                            directory = Environment.DIRECTORY_PICTURES;
                        } else if (mimeType != null && TextMatching.startsWith(mimeType, "audio", false)) {
                            directory = Environment.DIRECTORY_MUSIC;
                        } else {
                            directory = Environment.DIRECTORY_PICTURES;
                        }
                        directories.add(directory);
                    }
                    // Example: an image and a song give Pictures and Music, two distinct values,
                    // so IncompatibleMediaException is thrown. An empty list gives an empty set,
                    // and next() then throws NoSuchElementException.
                    Set distinctDirectories = CollectionHelpers.toSet(directories);
                    if (distinctDirectories.size() > 1) {
                        throw new IncompatibleMediaException("The album contains incompatible file types.", null);
                    }
                    Object directory = distinctDirectories.iterator().next();
                    String separator = File.separator;
                    String albumName = (String) this.first;
                    // Example: Music and the album name Mixes give Music/Mixes, joined with the
                    // platform separator.
                    String relativePath = directory + separator + albumName;
                    ContentValues values = new ContentValues();
                    values.put("relative_path", relativePath);
                    Context context = (ReactApplicationContext) this.second;
                    // A second pass, so the check above has covered every entry before any row is
                    // updated.
                    for (MediaEntry entry : (Iterable<MediaEntry>) entries) {
                        ContentResolver contentResolver = context.getContentResolver();
                        String mimeType = entry.mimeType;
                        Uri uri;
                        if (mimeType == null) {
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if (TextMatching.startsWith(mimeType, "image", false)) {
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if (TextMatching.startsWith(mimeType, "video", false)) {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if (TextMatching.startsWith(mimeType, "audio", false)) {
                            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            uri = MediaUriFallbacks.fallbackUri;
                        }
                        // Each row id is parsed as a long and appended to the collection URI
                        // chosen by that entry's own MIME type; a non-numeric id throws
                        // NumberFormatException, and rows updated before it stay updated.
                        ContentResolverUtils.update(contentResolver, ContentUris.withAppendedId(uri, Long.parseLong(entry.id)), values);
                    }
                    return Unit.INSTANCE;
                }
                case 14:
                    // Id 14 hands both strings to launchBackup; id 15 below passes the album and
                    // the string to copyWithLicenseCheckAndBackup.
                    Results.throwOnFailure(result);
                    ((BackupController) this.target).launchBackup((String) this.first, (String) this.second);
                    return Unit.INSTANCE;
                case 15:
                    Results.throwOnFailure(result);
                    ((BackupController) this.target).copyWithLicenseCheckAndBackup((MediaAlbumRef) this.first, (String) this.second);
                    return Unit.INSTANCE;
                case 16: {
                    Results.throwOnFailure(result);
                    MediaQueryParams params = (MediaQueryParams) this.target;
                    // Id 16 joins the selections with AND, for example a = ? and b = ? give a = ?
                    // AND b = ?.
                    String selection = CollectionHelpers.joinToString((Iterable) (List) params.selections, " AND ", null, null, null, 62);
                    Integer offset = (Integer) params.offset;
                    List sortOrders = (List) params.sortOrders;
                    String sortOrder = null;
                    // Sort orders are mapped by ScrollEffectFactory(19) and joined with a comma;
                    // with none, sortOrder stays null for now.
                    if (!sortOrders.isEmpty()) {
                        sortOrder = CollectionHelpers.joinToString((Iterable) sortOrders, ", ", null, null, new ScrollEffectFactory(19), 30);
                    }
                    // limit and offset are appended to the sort order clause
                    Integer limit = (Integer) params.limit;
                    // Examples: limit 20 and no sort give _id LIMIT 20; offset 40 and no limit
                    // give _id LIMIT -1 OFFSET 40, since SQLite accepts OFFSET only after a LIMIT
                    // and -1 means no limit; neither, with no sort, gives an empty string.
                    if (limit != null) {
                        sortOrder = (sortOrder != null ? sortOrder : "_id") + " LIMIT " + limit;
                    } else if (offset != null) {
                        sortOrder = (sortOrder != null ? sortOrder : "_id").concat(" LIMIT -1");
                    } else if (sortOrder == null) {
                        sortOrder = "";
                    }
                    if (offset != null) {
                        sortOrder = sortOrder + " OFFSET " + offset;
                    }
                    // Selection arguments are copied to an array in list order, matching the
                    // placeholders in the joined selection.
                    String[] selectionArgs = (String[]) ((Collection) (List) params.selectionArgs).toArray(new String[0]);
                    Cursor cursor = MediaStoreQuery.query((ContentResolver) this.first, MediaStoreUris.contentUri, (String[]) this.second,
                            selection, selectionArgs, sortOrder);
                    // A null cursor from the provider becomes CursorNullException, so a returned
                    // cursor is never null.
                    if (cursor == null) {
                        throw new CursorNullException();
                    }
                    return cursor;
                }
                case 17: {
                    Results.throwOnFailure(result);
                    // Id 17 runs the same kind of query through a Bundle of query arguments
                    // instead of clauses appended to the sort order. Here guard holds the
                    // selections, cameras the selection arguments and store the sort orders.
                    CacheHelper params = (CacheHelper) this.target;
                    Number limit = (Integer) params.limit;
                    List selections = (List) params.guard;
                    String selection;
                    // Empty selection or sort lists leave their keys out of the bundle rather than
                    // sending empty strings.
                    if (selections.isEmpty()) {
                        selection = null;
                    } else {
                        selection = CollectionHelpers.joinToString((Iterable) selections, " AND ", null, null, null, 62);
                    }
                    String[] selectionArgs = (String[]) ((Collection) (List) params.cameras).toArray(new String[0]);
                    List sortOrders = (List) params.store;
                    String sortOrder;
                    if (sortOrders.isEmpty()) {
                        sortOrder = null;
                    } else {
                        sortOrder = CollectionHelpers.joinToString((Iterable) sortOrders, ", ", null, null, new ScrollEffectFactory(20), 30);
                    }
                    Bundle options = new Bundle();
                    if (limit != null) {
                        options.putInt("android:query-arg-limit", limit.intValue());
                    }
                    Number offset = (Integer) params.offset;
                    // An offset without a limit also sets the limit to -1, as id 16 does; for
                    // example offset 40 alone puts limit -1 and offset 40.
                    if (offset != null) {
                        int intValue = offset.intValue();
                        if (limit == null) {
                            options.putInt("android:query-arg-limit", -1);
                        }
                        options.putInt("android:query-arg-offset", intValue);
                    }
                    // Selection arguments are sent only together with a selection; with no
                    // selections they are not put in the bundle.
                    if (selection != null) {
                        options.putString("android:query-arg-sql-selection", selection);
                        options.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
                    }
                    if (sortOrder != null) {
                        options.putString("android:query-arg-sql-sort-order", sortOrder);
                    }
                    // The four-argument query that takes a Bundle; the trailing null is its
                    // cancellation signal.
                    Cursor cursor = ((ContentResolver) this.first).query(MediaStoreUris.contentUri, (String[]) this.second, options, null);
                    if (cursor == null) {
                        throw new CursorNullException();
                    }
                    return cursor;
                }
                case 18: {
                    Results.throwOnFailure(result);
                    CoroutineScope2 scope = (CoroutineScope2) this.target;
                    // Id 18 starts three jobs undispatched on the receiver scope, all working with
                    // the controller's state and the widget host. The MediaAlbumObserver built
                    // here is shared by the second and third jobs.
                    MediaLibraryController controller = (MediaLibraryController) this.first;
                    MediaAlbumState state = controller.state;
                    WidgetHost widgetHost = (WidgetHost) this.second;
                    StartMode start = StartMode.UNDISPATCHED;
                    MediaAlbumObserver albumObserver = new MediaAlbumObserver(2, state, controller);
                    WidgetRunner.launch(scope, null, start, new AlbumSyncJob(state, widgetHost, null, 0), 1);
                    WidgetRunner.launch(scope, null, start, new MediaSyncJob(controller, state, widgetHost, albumObserver, null, 27), 1);
                    WidgetRunner.launch(scope, null, start, new MediaSyncCallback(state, widgetHost, albumObserver, null, 22), 1);
                    return Unit.INSTANCE;
                }
                case 19: {
                    Results.throwOnFailure(result);
                    // Id 19 starts three album jobs undispatched: variants 1 and 2, then one from
                    // the constructor that takes the host first. It returns the result of the last
                    // launch.
                    CoroutineScope2 scope = (CoroutineScope2) this.target;
                    MediaAlbumState state = (MediaAlbumState) this.first;
                    WidgetHost widgetHost = (WidgetHost) this.second;
                    StartMode start = StartMode.UNDISPATCHED;
                    WidgetRunner.launch(scope, null, start, new AlbumSyncJob(state, widgetHost, null, 1), 1);
                    WidgetRunner.launch(scope, null, start, new AlbumSyncJob(state, widgetHost, null, 2), 1);
                    return WidgetRunner.launch(scope, null, start, new AlbumSyncJob(widgetHost, state, null), 1);
                }
                case 20: {
                    Pair[] pairs = new Pair[2];
                    // Id 20 passes the receiver text to I0 of the first state, then passes the
                    // second a map whose start and end are both the text length; for example abc
                    // gives start 3 and end 3.
                    String text = (String) this.target;
                    Results.throwOnFailure(result);
                    ((ObservableState) this.first).I0(text);
                    ObservableState selectionState = (ObservableState) this.second;
                    int length = text.length();
                    Integer start = new Integer(length);
                    pairs[0] = new Pair<>("start", start);
                    int endLength = text.length();
                    Integer end = new Integer(endLength);
                    pairs[1] = new Pair<>("end", end);
                    selectionState.I0(MapBuilders.mapOf(pairs));
                    return Unit.INSTANCE;
                }
                case 21: {
                    // Id 21 moves nothing when hasRun is not TRUE on entry, for example null, and
                    // sets it to TRUE in every case; later calls move x to the picker's hour and y
                    // to its minute.
                    WheelPickerState pickerState = (WheelPickerState) this.second;
                    PickerPosition position = (PickerPosition) this.first;
                    Results.throwOnFailure(result);
                    FirstRunHolder holder = (FirstRunHolder) this.target;
                    Boolean hasRun = holder.hasRun;
                    Boolean ran = Boolean.TRUE;
                    // the picker position is only pushed after the first run
                    if (Equality.areEqual(hasRun, ran)) {
                        position.moveX(pickerState.hour());
                        position.moveY(pickerState.minute());
                    }
                    holder.hasRun = ran;
                    return Unit.INSTANCE;
                }
                default: {
                    Results.throwOnFailure(result);
                    // The default branch assigns the source to player.o, calls T0, then runs the
                    // callback only when one was captured.
                    VideoPlayer player = (VideoPlayer) this.target;
                    player.o = (VideoSource) this.first;
                    player.T0();
                    Callback2 callback = (Callback2) this.second;
                    if (callback != null) {
                        callback.onComplete();
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw in front lets the compiler treat the catch as
            // ending the method, while the original throwable, checked or not, propagates
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Constructor for ids 14 and 15, taking the continuation first and storing the controller in
     * target.
     */
    public ContinuationTask(Continuation2 continuation, BackupController controller, Object value, String name, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.target = controller;
        this.first = value;
        this.second = name;
    }

    /**
     * Constructor for ids whose receiver create places in target afterwards, so target starts out
     * null here.
     */
    public ContinuationTask(Object first, Object second, Continuation2 continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    /**
     * Constructor for ids that capture all three values and keep no receiver.
     */
    public ContinuationTask(Object target, Object first, Object second, Continuation2 continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and thrown itself is thrown
        // whatever its type; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
