/*
 * Packs thirteen separate suspend bodies into one coroutine lambda class. The constructors store
 * up to four captured values plus the integer selector. create() rebuilds a fresh instance with
 * the same captures for a new continuation, and invoke() calls create() and then
 * invokeSuspend(Unit). invokeSuspend switches on the selector to run one body: reading image
 * bounds, inserting or querying MediaStore rows, reporting the end of a recording, pumping audio
 * reads, starting two loaders, copying a file into a content URI, calling digestString, writing a
 * file, resolving a promise, extracting image colours, downloading a file over HTTP, or running a
 * function and then releasing a handle. Any throwable that escapes a body passes out through
 * sneakyThrow.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioRecord;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.hotupdater.HotUpdaterModule;
import com.reactnativeimagecolors.Config;

import expo.modules.audio.AudioRecorder;
import expo.modules.audio.AudioStream;
import expo.modules.crypto.CryptoModule;
import expo.modules.filesystem.FileSystemFile;
import expo.modules.filesystem.WriteOptions;
import expo.modules.kotlin.jni.NativeArrayBuffer;
import expo.modules.kotlin.types.Either;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body shared by several call sites; {@code caseIndex} picks the body that runs.
 */
public final class DispatchingSuspendLambda extends SuspendLambda2 implements Function2 {
   /**
    * Read by both create() and invokeSuspend(). Values 0 to 11 each have their own case, and any
    * other value falls to the default body, which create() always rebuilds with 12.
    */
   public final int caseIndex;
   public final Object firstArg;
   public final Object secondArg;
   public final Object thirdArg;
   /**
    * Not final because create() puts the coroutine receiver here for cases 4, 5 and 6. In the
    * other cases it holds a captured argument such as a path, MIME type, resolver, URL string or
    * function.
    */
   public Object value;

   /**
    * Constructor used only for case 3. The url goes into value, which is where create() and the
    * case 3 body expect it.
    */
   public DispatchingSuspendLambda(AudioRecorder recorder, RecorderFlags flags, DatabasePathHolder error, String url, Continuation2 continuation) {
      super(2, continuation);
      this.caseIndex = 3;
      this.firstArg = recorder;
      this.secondArg = flags;
      this.thirdArg = error;
      this.value = url;
   }

   /**
    * Leaves value null. create() uses this overload for cases 4 to 6 and then assigns the receiver
    * to value.
    */
   public DispatchingSuspendLambda(Object first, Object second, Object third, Continuation2 continuation, int caseIndex) {
      super(2, continuation);
      this.caseIndex = caseIndex;
      this.firstArg = first;
      this.secondArg = second;
      this.thirdArg = third;
   }

   /**
    * Same fields as the String overload below, with value taken first. In case 1, create() casts
    * every argument to Object to reach this overload. With a String third argument, the more
    * specific overload below would be chosen instead and the captures would land in the wrong
    * fields.
    */
   public DispatchingSuspendLambda(Object value, Object first, Object second, Object third, Continuation2 continuation, int caseIndex) {
      super(2, continuation);
      this.caseIndex = caseIndex;
      this.value = value;
      this.firstArg = first;
      this.secondArg = second;
      this.thirdArg = third;
   }

   /**
    * Takes value as the third parameter. Case 7 in create() resolves here because its third
    * argument is a String.
    */
   public DispatchingSuspendLambda(Object first, Object second, String value, Object third, Continuation2 continuation, int caseIndex) {
      super(2, continuation);
      this.caseIndex = caseIndex;
      this.firstArg = first;
      this.secondArg = second;
      this.value = value;
      this.thirdArg = third;
   }

   /**
    * Each call returns a new instance, so concurrent or repeated runs never share mutable state
    * such as value. The casts re-check the capture types and throw ClassCastException on a
    * mismatch.
    */
   @Override
   public final Continuation2 create(Object receiver, Continuation2 continuation) {
      int index = this.caseIndex;
      Object third = this.thirdArg;
      Object second = this.secondArg;
      Object first = this.firstArg;
      switch (index) {
      case 0:
         return new DispatchingSuspendLambda((String) this.value, (ImageInfo) first, (Integer) second, (Integer) third, continuation, 0);
      case 1:
         return new DispatchingSuspendLambda((Object) (String) this.value, (Object) (ContentResolver) first, (Object) (String) second,
               (Object) (String) third, continuation, 1);
      case 2:
         return new DispatchingSuspendLambda((ContentResolver) this.value, (Uri) first, (String[]) second, (Function1) third, continuation, 2);
      case 3:
         return new DispatchingSuspendLambda((AudioRecorder) first, (RecorderFlags) second, (DatabasePathHolder) third, (String) this.value, continuation);
      case 4: {
         DispatchingSuspendLambda lambda = new DispatchingSuspendLambda((ReadState) first, (AudioStream) second, (AudioRecord) third, continuation, 4);
         lambda.value = receiver;
         return lambda;
      }
      case 5: {
         DispatchingSuspendLambda lambda = new DispatchingSuspendLambda((ThumbnailSource) first, (ThumbnailTarget) second, (PreviewTarget) third, continuation, 5);
         lambda.value = receiver;
         return lambda;
      }
      case 6: {
         DispatchingSuspendLambda lambda = new DispatchingSuspendLambda((ModuleContextHolder) first, (File) second, (Uri) third, continuation, 6);
         lambda.value = receiver;
         return lambda;
      }
      case 7:
         return new DispatchingSuspendLambda((CryptoModule) first, (DigestAlgorithm) second, (String) this.value, (expo.modules.crypto.a) third, continuation, 7);
      case 8:
         return new DispatchingSuspendLambda((EventEmitter) this.value, (FileSystemFile) first, (Either) second, (WriteOptions) third, continuation, 8);
      case 9:
         return new DispatchingSuspendLambda((Promise) first, (HotUpdaterModule) second, (String) this.value, (String) third, continuation, 9);
      case 10:
         return new DispatchingSuspendLambda((ColorExtractor) first, (Config) second, (String) this.value, (Callback2) third, continuation, 10);
      case 11:
         return new DispatchingSuspendLambda((File) this.value, (URL) first, (ClientHolder) second, (Function1) third, continuation, 11);
      default:
         return new DispatchingSuspendLambda((Function2) this.value, (ScopeHandle) first, (ScopeHandle) second, (ResourceHandle) third, continuation, 12);
      }
   }

   /**
    * Every branch does the same thing: it builds a fresh instance through create() and runs it
    * from the start, with Unit as the resumed result.
    */
   @Override
   public final Object invoke(Object scope, Object continuation) {
      int index = this.caseIndex;
      // The scope must be a ScopeReceiver and the continuation a Continuation2, otherwise the
      // casts throw before any body runs.
      ScopeReceiver receiver = (ScopeReceiver) scope;
      Continuation2 cont = (Continuation2) continuation;
      switch (index) {
      case 0:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 1:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 2:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 3:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 4:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 5:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 6:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 7:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 8:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 9:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 10:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      case 11:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      default:
         return ((DispatchingSuspendLambda) this.create(receiver, cont)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Each body starts with throwOnFailure(result), so a failed resume rethrows before any side
      // effect. Each body then runs straight through to its return.
      try {
         switch (this.caseIndex) {
         case 0: {
            ResultChecks.throwOnFailure(result);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels. Its null return is deliberately ignored.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile((String) this.value, options);
            ImageInfo info = (ImageInfo) this.firstArg;
            Integer requestedWidth = (Integer) this.secondArg;
            // Each side is chosen on its own, and a caller-supplied size wins. For example, width
            // 640 and a null height on a 1920x1080 file give 640x1080. If decoding fails, the
            // outWidth and outHeight fields stay at -1.
            int width = requestedWidth != null ? requestedWidth.intValue() : options.outWidth;
            Integer requestedHeight = (Integer) this.thirdArg;
            int height = requestedHeight != null ? requestedHeight.intValue() : options.outHeight;
            // Copies every other field of the captured ImageInfo unchanged and replaces only width
            // and height.
            return new ImageInfo(info.id, info.name, info.createdAt, info.modifiedAt, Integer.valueOf(width), Integer.valueOf(height),
                  info.orientation, info.mimeType, info.duration);
         }
         case 1: {
            ResultChecks.throwOnFailure(result);
            ContentValues values = new ContentValues();
            String displayName = (String) this.secondArg;
            String mimeType = (String) this.value;
            String relativePath = (String) this.thirdArg;
            values.put("_display_name", displayName);
            values.put("mime_type", mimeType);
            values.put("relative_path", relativePath);
            // The row is inserted as pending, so other apps do not see it until case 6 updates
            // is_pending to 0 after the bytes are written.
            values.put("is_pending", Integer.valueOf(1));
            Uri collection;
            // Chooses the collection from the part of the MIME type before the slash. For example,
            // "video/mp4" gives "video" and the Video collection, while "application/pdf" or a
            // null type uses DEFAULT_COLLECTION_URI.
            if (mimeType == null) {
               collection = UriConstants.DEFAULT_COLLECTION_URI;
            } else if (Equality.areEqual(StringUtils.substringBefore(mimeType, '/'), "image")) {
               collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (Equality.areEqual(StringUtils.substringBefore(mimeType, '/'), "video")) {
               collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (Equality.areEqual(StringUtils.substringBefore(mimeType, '/'), "audio")) {
               collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
               collection = UriConstants.DEFAULT_COLLECTION_URI;
            }

            Uri uri = ((ContentResolver) this.firstArg).insert(collection, values);
            // insert() returns null when the provider refuses the row. That case becomes an
            // AssetCreationException instead of a null result.
            if (uri == null) {
               throw new AssetCreationException("Failed to create asset: contentResolver.insert() returned null.", null);
            }

            return uri;
         }
         case 2: {
            ResultChecks.throwOnFailure(result);
            // Runs the query with the captured projection and no selection.
            Cursor cursor = CursorQuery.query((ContentResolver) this.value, (Uri) this.firstArg, (String[]) this.secondArg, null, null, 16);
            Object row;
            if (cursor == null) {
               row = null;
            } else {
               Function1 mapper = (Function1) this.thirdArg;
               try {
                  // Only the first row is passed to the mapper. An empty cursor gives null, just
                  // as a null cursor does.
                  row = cursor.moveToFirst() ? mapper.invoke(cursor) : null;
               } catch (Throwable error) {
                  try {
                     throw error;
                  } finally {
                     CloseHelper.closeFinally(cursor, error);
                  }
               }

               cursor.close();
            }

            return row;
         }
         case 3: {
            ResultChecks.throwOnFailure(result);
            AudioRecorder recorder = (AudioRecorder) this.firstArg;
            RecorderFlags flags = (RecorderFlags) this.secondArg;
            // The error is read from the holder when the body runs, not when the lambda was
            // created.
            Object error = ((DatabasePathHolder) this.thirdArg).value;
            // A url is reported only when flags.value is false. When an error is flagged, the url
            // is null.
            String url = flags.value ? null : (String) this.value;
            // Hands the event name and a map of id, isFinished true, hasError, error and url to
            // recorder.R.
            recorder.R("recordingStatusUpdate", OptionUtils.mapOf(new Pair<>("id", recorder.j), new Pair<>("isFinished", Boolean.TRUE),
                  new Pair<>("hasError", flags.value), new Pair<>("error", error), new Pair<>("url", url)));
            return Unit.INSTANCE;
         }
         case 4: {
            ScopeReceiver scope = (ScopeReceiver) this.value;
            ResultChecks.throwOnFailure(result);
            // The buffer size is read once, while channels and sample rate are read again on each
            // pass.
            int bufferSize = ((ReadState) this.firstArg).bufferSize;

            // The loop ends when the scope is cancelled or when stream.j is false. Each pass does
            // one read.
            while (CoroutineUtils2.isActive(scope)) {
               AudioStream stream = (AudioStream) this.secondArg;
               if (!stream.j) {
                  break;
               }

               AudioRecord record = (AudioRecord) this.thirdArg;
               ReadState state = (ReadState) this.firstArg;
               int channels = state.channels;
               int sampleRate = state.sampleRate;
               // A new direct buffer is allocated for each read, so each chunk handed to the async
               // task is separate from later reads.
               ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
               // Mode 0 is a blocking read of up to bufferSize bytes. A result of 0 or a negative
               // error code skips delivery, and the loop tries again.
               int read = record.read(buffer, bufferSize, 0);
               if (read > 0) {
                  ((Buffer) buffer).limit(read);
                  ByteBuffer chunk = buffer.slice();
                  byte[] bytes = new byte[read];
                  // The copy is made through a duplicate, so the chunk's own position stays at 0
                  // for the NativeArrayBuffer that wraps it.
                  ByteBuffer copy = chunk.duplicate();
                  ((Buffer) copy).position(0);
                  copy.get(bytes);
                  // The listener is read and called while holding stream.m, so it runs on this
                  // loop's thread under that lock.
                  synchronized (stream.m) {
                     AudioListener listener = stream.l;
                     if (listener != null) {
                        listener.onAudioData(bytes);
                     }
                  }

                  NativeArrayBuffer nativeBuffer = new NativeArrayBuffer(chunk);
                  // Seconds elapsed since stream.k. For example, a difference of 1,500,000,000 ns
                  // gives 1.5.
                  double timestamp = (System.nanoTime() - stream.k) / 1E09;
                  ModuleHost host = stream.j0();
                  // If there is no host or no module scope, the listener still gets the bytes, but
                  // no chunk task is launched.
                  if (host != null) {
                     LaunchScope moduleScope = host.moduleScope;
                     if (moduleScope != null) {
                        WidgetRunner.launch(moduleScope, null, null, new AudioChunkTask(stream, nativeBuffer, sampleRate, channels, timestamp, null), 3);
                     }
                  }
               }
            }

            return Unit.INSTANCE;
         }
         case 5: {
            ResultChecks.throwOnFailure(result);
            ScopeReceiver scope = (ScopeReceiver) this.value;
            // Both loaders share the same source and are launched in this scope with the
            // UNDISPATCHED mode, the thumbnail loader first. The body returns without waiting for
            // either.
            LaunchMode start = LaunchMode.UNDISPATCHED;
            ThumbnailSource source = (ThumbnailSource) this.firstArg;
            WidgetRunner.launch(scope, null, start, new ThumbnailLoader(source, (ThumbnailTarget) this.secondArg, null, 0), 1);
            WidgetRunner.launch(scope, null, start, new PreviewLoader(source, (PreviewTarget) this.thirdArg, null, 0), 1);
            return Unit.INSTANCE;
         }
         case 6: {
            ScopeReceiver scope = (ScopeReceiver) this.value;
            ResultChecks.throwOnFailure(result);
            ContentResolver resolver = ((Context) ((ModuleContextHolder) this.firstArg).context).getContentResolver();
            // Throws if the scope was cancelled, before any file is opened or written.
            ContextUtils.ensureActive(scope.getCoroutineContext());
            File sourceFile = (File) this.secondArg;
            FileChannel input = new FileInputStream(sourceFile).getChannel();
            Uri target = (Uri) this.thirdArg;
            try {
               OutputStream outputStream = resolver.openOutputStream(target);
               FileChannel output = ((FileOutputStream) outputStream).getChannel();
               try {
                  // The bytes copied are compared with the source size. A short copy, such as 6 MB
                  // written out of 10 MB, deletes the target row and throws IOException.
                  if (ChannelUtils.copy(input, output) != input.size()) {
                     resolver.delete(target, null, null);
                     throw new IOException("Could not save file to " + target + " Not enough space.");
                  }
               } catch (Throwable error) {
                  try {
                     throw error;
                  } finally {
                     CloseHelper.closeFinally(output, error);
                  }
               }

               output.close();
            } catch (Throwable error) {
               try {
                  throw error;
               } finally {
                  CloseHelper.closeFinally(input, error);
               }
            }

            input.close();
            ContentValues values = new ContentValues();
            // Clears the pending flag set when the row was inserted, so the item becomes visible.
            // The result is the number of rows updated.
            values.put("is_pending", Integer.valueOf(0));
            int updated = resolver.update(target, values, null, null);
            return Integer.valueOf(updated);
         }
         case 7:
            ResultChecks.throwOnFailure(result);
            // The result of digestString is returned as this coroutine's value.
            return ((CryptoModule) this.firstArg).digestString((DigestAlgorithm) this.secondArg, (String) this.value, (expo.modules.crypto.a) this.thirdArg);
         case 8:
            ResultChecks.throwOnFailure(result);
            // writeFile takes the captured value as its first argument and the result is
            // discarded, so the body returns Unit.
            EventEmitter.writeFile((EventEmitter) this.value, (FileSystemFile) this.firstArg, (Either) this.secondArg, (WriteOptions) this.thirdArg);
            return Unit.INSTANCE;
         case 9:
            ResultChecks.throwOnFailure(result);
            ((Promise) this.firstArg).resolve(((HotUpdaterModule) this.secondArg).getInstance().l((String) this.value, (String) this.thirdArg));
            return Unit.INSTANCE;
         case 10: {
            Callback2 promise = (Callback2) this.thirdArg;
            Config config = (Config) this.secondArg;
            String source = (String) this.value;
            ColorExtractor extractor = (ColorExtractor) this.firstArg;
            // The captures are cast before throwOnFailure, but nothing else runs before the
            // failure check.
            ResultChecks.throwOnFailure(result);

            try {
               // An unparsable fallback string makes Color.parseColor throw, and the catch at the
               // end rejects the promise.
               String fallbackColor = ColorExtractor.resolveColor(extractor, config.getFallback());
               int fallback = Color.parseColor(fallbackColor);
               ModuleHost appContext = extractor.getAppContext();
               Context context = appContext.contextProvider.currentContext();
               int identifier;
               Resources resources;
               // Looks the source name up as a drawable in the current package. An identifier of 0
               // means it was not found or there is no context.
               if (context != null && (resources = context.getResources()) != null) {
                  identifier = resources.getIdentifier(source, "drawable", context.getPackageName());
               } else {
                  identifier = 0;
               }

               Bitmap bitmap;
               if (context != null && identifier != 0) {
                  bitmap = BitmapFactory.decodeResource(context.getResources(), identifier);
               } else {
                  bitmap = null;
               }

               // The source checks are independent and run in order, and each match replaces
               // bitmap. So any data, content, file or http decoding overrides the drawable
               // lookup.
               if (StringPredicates.startsWith(source, "data:image", false)) {
                  // Decodes the text after the first comma with the default Base64 flags. For
                  // example, "data:image/png;base64,AAAA" decodes "AAAA".
                  byte[] bytes = Base64.decode((String) StringUtils.split(source, new String[]{","}, 6).get(1), 0);
                  if (StringPredicates.startsWith(source, "data:image/svg", false)) {
                     String svgText = new String(bytes, TextCharsets.DEFAULT);
                     SvgParser parser = new SvgParser();
                     SvgDocument document = parser.parse(new ByteArrayInputStream(svgText.getBytes()));
                     // The SVG is rendered at its document size, and each dimension that is not
                     // positive falls back to 200. For example, width 0 and height 50 give a
                     // 200x50 bitmap.
                     bitmap = Bitmap.createBitmap(document.getDocumentWidth() > 0.0F ? (int) document.getDocumentWidth() : 200,
                           document.getDocumentHeight() > 0.0F ? (int) document.getDocumentHeight() : 200, Bitmap.Config.ARGB_8888);
                     document.renderToCanvas(new Canvas(bitmap));
                  } else {
                     bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                  }
               }

               if (StringPredicates.startsWith(source, "content", false)) {
                  Uri contentUri = Uri.parse(source);
                  InputStream stream;
                  ContentResolver contentResolver;
                  // Without a context or resolver the stream stays null, decodeStream gets null,
                  // and bitmap ends up null.
                  if (context != null && (contentResolver = context.getContentResolver()) != null) {
                     stream = contentResolver.openInputStream(contentUri);
                  } else {
                     stream = null;
                  }

                  bitmap = BitmapFactory.decodeStream(stream);
                  if (stream != null) {
                     stream.close();
                  }
               }

               if (StringPredicates.startsWith(source, "file://", false) || StringPredicates.startsWith(source, "/", false)) {
                  bitmap = BitmapFactory.decodeFile(StringPredicates.startsWith(source, "file://", false) ? Uri.parse(source).getPath() : source);
               }

               if (StringPredicates.startsWith(source, "http", false)) {
                  URLConnection connection = new URI(source).toURL().openConnection();
                  // The configured headers are set before getInputStream() opens the connection,
                  // which is required for them to be sent.
                  if (config.getHeaders() != null) {
                     for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                     }
                  }

                  InputStream inputStream = connection.getInputStream();
                  bitmap = BitmapFactory.decodeStream(inputStream);
                  inputStream.close();
               }

               // Reached with null when no source form matched or decoding failed. The outer catch
               // then rejects the promise.
               if (bitmap == null) {
                  throw new Exception("Failed to get image");
               }

               PaletteBuilder paletteBuilder = new PaletteBuilder(bitmap);
               Map colors = new LinkedHashMap<>();
               // The average colour and platform are added before palette generation, so the
               // fallback branch still returns them.
               colors.put("average", ColorExtractor.toHex(extractor, ColorExtractor.averageColor(extractor, bitmap, config.getPixelSpacing())));
               colors.put("platform", "android");

               try {
                  ColorPalette palette = paletteBuilder.generate();
                  ColorSwatch dominant = (ColorSwatch) palette.dominantSwatch;
                  // When the palette has no dominant swatch, the parsed fallback colour is used
                  // instead.
                  colors.put("dominant", ColorExtractor.toHex(extractor, dominant != null ? dominant.rgb : fallback));
                  colors.put("vibrant", ColorExtractor.toHex(extractor, palette.getColorForTarget(PaletteTarget.VIBRANT, fallback)));
                  colors.put("darkVibrant", ColorExtractor.toHex(extractor, palette.getColorForTarget(PaletteTarget.DARK_VIBRANT, fallback)));
                  colors.put("lightVibrant", ColorExtractor.toHex(extractor, palette.getColorForTarget(PaletteTarget.LIGHT_VIBRANT, fallback)));
                  colors.put("muted", ColorExtractor.toHex(extractor, palette.getColorForTarget(PaletteTarget.MUTED, fallback)));
                  colors.put("darkMuted", ColorExtractor.toHex(extractor, palette.getColorForTarget(PaletteTarget.DARK_MUTED, fallback)));
                  colors.put("lightMuted", ColorExtractor.toHex(extractor, palette.getColorForTarget(PaletteTarget.LIGHT_MUTED, fallback)));
                  promise.resolve(colors);
               } catch (Exception paletteError) {
                  colors.put("dominant", fallbackColor);
                  colors.put("vibrant", fallbackColor);
                  colors.put("darkVibrant", fallbackColor);
                  colors.put("lightVibrant", fallbackColor);
                  colors.put("muted", fallbackColor);
                  colors.put("darkMuted", fallbackColor);
                  colors.put("lightMuted", fallbackColor);
                  promise.resolve(colors);
               }
            } catch (MalformedURLException urlError) {
               Throwable error = new Exception("Invalid URL");
               promise.reject("[ImageColors]", error.getMessage(), error);
            } catch (Exception error) {
               promise.reject("[ImageColors]", error.getMessage(), error);
            }

            return Unit.INSTANCE;
         }
         case 11: {
            Function1 onProgress = (Function1) this.thirdArg;
            ResultChecks.throwOnFailure(result);
            File destination = (File) this.value;
            // Creates any missing parent directories before writing.
            File parentFile = destination.getParentFile();
            if (parentFile != null) {
               parentFile.mkdirs();
            }

            // Any earlier file is removed, so each run downloads from byte 0 and never resumes.
            if (destination.exists()) {
               Log.d("OkHttpDownloadService", "Deleting existing file, starting fresh download");
               destination.delete();
            }

            // The request is built as a GET with no body and no headers. The tag map is always
            // empty here, so the shared empty map is used.
            Map tags = new LinkedHashMap<>();
            ArrayList headerValues = new ArrayList<>(20);
            URL url = (URL) this.firstArg;
            String urlString = url.toString();
            HttpUrlBuilder urlBuilder = new HttpUrlBuilder(0);
            urlBuilder.parse(null, urlString);
            ParsedUrl parsedUrl = urlBuilder.build();
            String[] namesAndValues = (String[]) headerValues.toArray(new String[0]);
            HeaderList headers = new HeaderList(namesAndValues);
            byte[] emptyBytes = ByteConstants.EMPTY;
            Map requestTags;
            if (tags.isEmpty()) {
               requestTags = EmptyMaps.INSTANCE;
            } else {
               requestTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            }

            HttpRequest request = new HttpRequest(parsedUrl, "GET", headers, null, requestTags);
            HttpResponse response;
            try {
               HttpClient client = (HttpClient) ((ClientHolder) this.secondArg).client;
               // Failures while executing the request are returned as a DownloadFailure rather
               // than thrown.
               response = new HttpCall(client, request, false).execute();
            } catch (Exception error) {
               Log.d("OkHttpDownloadService", "Failed to execute request: " + error.getMessage());
               return new DownloadFailure(error);
            }

            ResponseContent body = response.body;
            String message = response.message;
            int code = response.code;
            DownloadResult downloadResult;
            // For a non-success status, up to 4096 bytes of the body are scanned. Group 1 of
            // errorPattern becomes the message only if, once trimmed, it matches messagePattern.
            // Parse errors are swallowed, so the code and status message are still reported.
            if (!response.isSuccessful()) {
               PatternHolder unusedPattern = HttpConstants.errorPattern;
               String errorMessage = null;
               if (body != null) {
                  try {
                     ByteSource errorSource = body.source();
                     if (errorSource != null) {
                        errorSource.request(4096L);
                        byte[] bytes = errorSource.getBuffer().readByteArray(Math.min(errorSource.getBuffer().size, 4096L));
                        String text = new String(bytes, TextCharsets.DEFAULT);
                        PatternHolder pattern = HttpConstants.errorPattern;
                        Matcher matcher = pattern.pattern.matcher(text);
                        RegexMatch match = RegexUtils.findMatch(matcher, 0, text);
                        if (match != null) {
                           String group = (String) ((MatchGroupList) match.groups()).get(1);
                           if (group != null) {
                              String trimmed = StringUtils.trim(group).toString();
                              if (trimmed != null && HttpConstants.messagePattern.matches(trimmed)) {
                                 errorMessage = trimmed;
                              }
                           }
                        }
                     }
                  } catch (Exception ignored) {
                  }
               }

               ErrorResponse error = new ErrorResponse(code, message, errorMessage);
               Log.d("OkHttpDownloadService", "HTTP error " + code + ": " + message);
               response.close();
               downloadResult = new DownloadFailure(error);
            } else if (body == null) {
               response.close();
               Exception error = new Exception("Response body is null");
               downloadResult = new DownloadFailure(error);
            } else {
               long contentLength = body.contentLength();
               // contentLength is -1 when the server sends no length. The log line then notes that
               // there is no disk space check.
               if (contentLength > 0L) {
                  Log.d("OkHttpDownloadService", "Starting download: " + contentLength + " bytes");
               } else {
                  Log.d("OkHttpDownloadService", "Content-Length not available (" + contentLength + "), proceeding without disk space check");
               }

               try {
                  ProgressCallbackAdapter progressAdapter = new ProgressCallbackAdapter(5, onProgress);
                  ByteSource source = new ProgressResponseBody(body, progressAdapter).source();
                  try {
                     int outputMode = WrappingOutputStream.defaultMode;
                     WrappingOutputStream output = FileOutputs.openWrapped(destination);
                     try {
                        // The copy works in 8192-byte chunks.
                        byte[] chunk = new byte[8192];
                        while (true) {
                           // Reads straight from the buffered source, refilling its buffer when empty.
                           BufferedByteSource bufferedSource = (BufferedByteSource) source;
                           RangeChecks.checkOffsetAndCount(8192L, 0L, 8192L);
                           SegmentBuffer buffer = bufferedSource.buffer;
                           int read;
                           // The underlying source is asked for up to 8192 more bytes only when
                           // the buffer is empty, and a -1 from it ends the loop. For example, a
                           // buffer holding 3000 bytes yields one read of 3000.
                           if (buffer.size == 0L && bufferedSource.source.read(buffer, 8192L) == -1L) {
                              read = -1;
                           } else {
                              read = buffer.read(chunk, 0, (int) Math.min(8192L, buffer.size));
                           }

                           if (read == -1) {
                              break;
                           }

                           output.write(chunk, 0, read);
                        }
                     } catch (Throwable error) {
                        try {
                           throw error;
                        } finally {
                           // On a write error, closeFinally closes the output while keeping the
                           // original error. The surrounding handler does the same for the source.
                           CloseHelper.closeFinally(output, error);
                        }
                     }

                     output.close();
                  } catch (Throwable error) {
                     try {
                        throw error;
                     } finally {
                        CloseHelper.closeFinally(source, error);
                     }
                  }

                  ((BufferedByteSource) source).close();
                  response.close();
                  // The size is checked only when the length was known. For example, 1,000,000
                  // expected and 999,000 on disk deletes the file and returns a SizeMismatch.
                  long length = destination.length();
                  if (contentLength >= 0L && length != contentLength) {
                     Log.d("OkHttpDownloadService", "Download incomplete: " + length + " / " + contentLength + " bytes");
                     destination.delete();
                     SizeMismatch mismatch = new SizeMismatch(contentLength, length);
                     return new DownloadFailure(mismatch);
                  }

                  Log.d("OkHttpDownloadService", "Download completed successfully: " + length + " bytes");
                  // A final progress of 1.0 is reported, with total set only when the length was
                  // positive.
                  Long total = contentLength > 0L ? Long.valueOf(contentLength) : null;
                  onProgress.invoke(new DownloadProgress(1.0, length, total));
                  return new DispatchingSuccess(destination);
               } catch (Exception error) {
                  response.close();
                  Log.d("OkHttpDownloadService", "Failed to download data: " + error.getMessage());
                  if (destination.exists()) {
                     destination.delete();
                  }

                  downloadResult = new DownloadFailure(error);
               }
            }

            return downloadResult;
         }
         default: {
            Releasable releasable = (ResourceHandle) this.thirdArg;
            ResultChecks.throwOnFailure(result);

            // The handle is released in finally, so it is released even when the function throws.
            try {
               ((Function2) this.value).invoke((ScopeHandle) this.firstArg, (ScopeHandle) this.secondArg);
            } finally {
               releasable.release();
            }

            return Unit.INSTANCE;
         }
         }
      } catch (Throwable thrown) {
         // The catch wraps every case, so checked exceptions such as the IOException from case 6
         // reach the caller as their own type.
         throw sneakyThrow(thrown);
      }
   }

   /** Rethrows checked exceptions without declaring them. */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
