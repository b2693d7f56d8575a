/*
 * Serves many unrelated interfaces from one class: push result callbacks, layout centering,
 * file-system helpers, a byte-range copier, a leak reporter and a resource transcoder. The type
 * field chooses the behaviour of getReturnType and toString, and most other methods ignore it.
 * Shared instances with types 2 to 11 are made statically. Each push callback takes the single
 * pending request from the push module. It resolves that request's promise with a map of the code
 * and the outcome, or rejects it with a callback-mismatch error when the request's type does not
 * fit the callback. binarySearch looks up dotted labels in sorted, newline-separated byte data.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

import org.json.JSONObject;

public class PushCallbackHandler implements Resettable, FloatValueProvider, ByteRangeCopier, InstanceFactory, ComponentFactory, HorizontalArrangement, VerticalArrangement, ReturnTypeProvider, LeakReporter, ResourceTranscoder, ValueMapper, ICallBackResultService, FileSystemAccess {
    public static final SharedHelper SHARED_HELPER = new SharedHelper();
    /**
     * Prebuilt instances with fixed types: type 3 prints as FileSystem.SYSTEM, type 4 reports
     * ARRAY_BUFFER, and type 7 prints as NoDeclaredBrand.
     */
    public static final PushCallbackHandler SENTINEL_TWO = new PushCallbackHandler(2);
    public static final PushCallbackHandler SENTINEL_THREE = new PushCallbackHandler(3);
    public static final PushCallbackHandler SENTINEL_FOUR = new PushCallbackHandler(4);
    public static final PushCallbackHandler SENTINEL_FIVE = new PushCallbackHandler(5);
    public static final PushCallbackHandler SENTINEL_SIX = new PushCallbackHandler(6);
    public static final PushCallbackHandler SENTINEL_SEVEN = new PushCallbackHandler(7);
    public static final PushCallbackHandler SENTINEL_EIGHT = new PushCallbackHandler(8);
    public static final PushCallbackHandler SENTINEL_NINE = new PushCallbackHandler(9);
    public static final PushCallbackHandler SENTINEL_TEN = new PushCallbackHandler(10);
    public static final PushCallbackHandler SENTINEL_ELEVEN = new PushCallbackHandler(11);

    /**
     * The Set constructor sets this to 0, the JSONObject constructor to 20, and the int
     * constructor to the kind it is given.
     */
    public final int type;

    // The given set is expected to be empty; any element is reported as an error.
    public PushCallbackHandler(Set components) {
        this.type = 0;
        new HashMap<>();
        new HashMap<>();
        // Only whether a first element exists is checked; if one does, CanvasUtils.errorFor builds
        // the exception that is thrown.
        Iterator iterator = components.iterator();
        if (iterator.hasNext()) {
            throw CanvasUtils.errorFor(iterator);
        }
    }

    // Binary search over newline-separated entries for the labels starting at labelIndex.
    public static final String binarySearch(byte[] data, byte[][] labels, int labelIndex) {
        byte[] wildcard = PublicSuffixDatabase.e;
        // The window [low, high) counts byte offsets, not entry indices, so each probe must first
        // realign to the start of an entry.
        int high = data.length;
        int low = 0;
        while (low < high) {
            int mid;
            // Move back to the start of the entry containing the midpoint.
            for (mid = (low + high) / 2; mid > -1 && data[mid] != 10; mid--) {}
            // When the backward scan runs off the front, mid ends at -1 and the entry starts at
            // offset 0.
            int start = mid + 1;
            int offset = 1;
            int end;
            // Finds the entry's end by scanning forward for byte 10, starting one byte past start,
            // so every entry, the last one included, must end with a newline.
            while (true) {
                end = start + offset;
                if (data[end] == 10) {
                    break;
                }
                offset++;
            }
            int entryLength = end - start;
            int currentLabel = labelIndex;
            int expectDot = 0;
            int labelByteIndex = 0;
            int entryByteIndex = 0;
            int compare;
            // Compares the labels, joined by '.' (byte 46), with the entry byte by byte as
            // unsigned values. It stops at the first difference, at the end of the entry, or after
            // the last byte of the last label.
            while (true) {
                int labelByte;
                if (expectDot != 0) {
                    labelByte = 46;
                    expectDot = 0;
                } else {
                    byte labelValue = labels[currentLabel][labelByteIndex];
                    byte[] table = ByteUtils.BYTES;
                    labelByte = labelValue & 0xff;
                }
                byte entryValue = data[start + entryByteIndex];
                byte[] table = ByteUtils.BYTES;
                compare = labelByte - (entryValue & 0xff);
                if (compare != 0) {
                    break;
                }
                entryByteIndex++;
                labelByteIndex++;
                if (entryByteIndex == entryLength) {
                    break;
                }
                if (labels[currentLabel].length != labelByteIndex) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                // Set to -1 because the dot comparison that follows still increments it, so the
                // next label is read from index 0.
                labelByteIndex = -1;
                expectDot = 1;
            }
            // A positive difference means the labels sort after this entry, so the search resumes
            // past its newline; a negative one falls through to high = mid.
            if (compare >= 0) {
                if (compare > 0) {
                    low = end + 1;
                    continue;
                }
                // Here compare is 0, so one side ran out. If the entry was used up and label bytes
                // remain, the labels sort after it. If the labels ran out first, they sort before
                // it. Only remainders that are both zero mean an exact match.
                int entryRemaining = entryLength - entryByteIndex;
                int labelRemaining = labels[currentLabel].length - labelByteIndex;
                currentLabel++;
                int labelCount = labels.length;
                for (; currentLabel < labelCount; currentLabel++) {
                    labelRemaining += labels[currentLabel].length;
                }
                // Example: for labels {co, uk}, the entry co.uk matches every byte, both
                // remainders are 0, and "co.uk" is returned; against the entry co, 2 label bytes
                // remain, so low moves past it.
                if (labelRemaining >= entryRemaining) {
                    if (labelRemaining <= entryRemaining) {
                        Charset charset = StandardCharsets.UTF_8;
                        return new String(data, start, entryLength, charset);
                    }
                    low = end + 1;
                    continue;
                }
            }
            high = mid;
        }
        // null means no entry equals the labels joined by dots.
        return null;
    }

    @Override
    public void adjustForDirection(NodeCoordinator density, int totalSize, int[] sizes, LayoutModifierHolder direction, int[] outPositions) {
        // Centers the sizes within totalSize; the flag passed to arrangeCenter is false for Ltr
        // and true for every other direction.
        if (direction == LayoutModifierHolder.Ltr) {
            LayoutArrangement.arrangeCenter(totalSize, sizes, outPositions, false);
        } else {
            LayoutArrangement.arrangeCenter(totalSize, sizes, outPositions, true);
        }
    }

    @Override
    public void computeWidths(NodeCoordinator measureScope, int totalWidth, int[] children, int[] resLength) {
        // Does the same centering as the Ltr case of adjustForDirection.
        LayoutArrangement.arrangeCenter(totalWidth, children, resLength, false);
    }

    @Override
    public byte[] copyRange(int offset, int length, byte[] source) {
        // Returns a new array holding source[offset, offset + length); arraycopy throws
        // IndexOutOfBoundsException when that range goes past source.
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    @Override
    public Object create() {
        return new DefaultInstance();
    }

    @Override
    public Object createFromRegistry(MediaQueryParams serializers) {
        // Collects every registered RegisteredComponent and hands the set to the constructor,
        // which rejects a non-empty set.
        Set components = serializers.getAll(TypeKey.of(RegisteredComponent.class));
        return new PushCallbackHandler(components);
    }

    public void deleteFileOrFail(File file) {
        file.getClass();
        // Deletion counts as failed only when delete returns false and the file still exists, so
        // deleting a missing file passes without error.
        boolean success = file.delete();
        if (!success && file.exists()) {
            IoFailures.fail(FloatMath.prefixed(file, "failed to delete "));
        }
    }

    public void deleteRecursively(File file) {
        // Deletes the directory's contents depth first, each child's own contents before the
        // child, but never file itself. A null listFiles result (not a directory, or unreadable)
        // is reported as a failure, and the loop breaks after the first entry it cannot delete.
        File[] entries = file.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isDirectory()) {
                    deleteRecursively(entry);
                }
                boolean deleted = entry.delete();
                if (!deleted) {
                    IoFailures.fail(FloatMath.prefixed(entry, "failed to delete "));
                    break;
                }
            }
            return;
        }
        IoFailures.fail(FloatMath.prefixed(file, "not a readable directory: "));
    }

    public boolean fileExists(File file) {
        // A null file throws NullPointerException here, before existence is checked.
        file.getClass();
        return file.exists();
    }

    @Override
    public float getDefaultAlpha() {
        // Returns 0 for every type.
        return 0.0F;
    }

    @Override
    public ReturnKind getReturnType() {
        // Only type 4 reports ARRAY_BUFFER; every other type, including 0 and 20, reports
        // NATIVE_ARRAY_BUFFER.
        switch (this.type) {
            case 4:
                return ReturnKind.ARRAY_BUFFER;
            default:
                return ReturnKind.NATIVE_ARRAY_BUFFER;
        }
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // The GET_SIGNATURES flag asks for the package's signing certificates; an unknown
        // packageName throws NameNotFoundException.
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return packageInfo.signatures;
    }

    @Override
    public Object identity(Object value) {
        int kind = this.type;
        // Returns its argument unchanged, whatever the type.
        return value;
    }

    @Override
    public void reportLeak(SharedRef reference, Throwable stackTrace) {
        Object value = reference.get();
        // Logs the identity hashes of this handler and of the reference in hex, plus the class
        // name of the referenced value, or null when the reference is already empty.
        Object[] args = {System.identityHashCode(this), System.identityHashCode(reference),
                value == null ? null : value.getClass().getName()};
        LogUtil.logFormatted(ClosableRef.class, "Finalized without closing: %x %x (type = %s)", args);
    }

    @Override
    public void reset() {
    }

    public void renameFile(File from, File to) {
        from.getClass();
        to.getClass();
        // The destination is first removed through deleteFileOrFail, which accepts a missing
        // destination; if renameTo then returns false, both paths go into the failure message.
        deleteFileOrFail(to);
        if (!from.renameTo(to)) {
            Logger2.raise("failed to rename ", from, " to ", to);
        }
    }

    @Override
    public ResourceHolder readOnlyCopy(ResourceHolder message, TranscodeOptions typeTable) {
        // Takes the decoder data of the animated drawable held by message and returns its bytes as
        // a ByteArrayResource; typeTable is not read.
        ByteBuffer buffer = ((FrameLoader) ((AnimatedDrawable) message.get()).state.frameLoader).decoder.data.asReadOnlyBuffer();
        AtomicReference bufferRef = ByteBufferUtils.bufferRef;
        ArraySlice slice;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] array = buffer.array();
            int limit = buffer.limit();
            int offset = buffer.arrayOffset();
            slice = new ArraySlice(array, offset, limit);
        } else {
            slice = null;
        }

        byte[] bytes;
        if (slice != null) {
            int start = slice.offset;
            if (start == 0) {
                int arrayLength = slice.array.length;
                int end = slice.limit;
                if (arrayLength == end) {
                    bytes = buffer.array();
                    return new ByteArrayResource(bytes);
                }
            }
        }

        // Copies from position 0 up to the limit into a new array, through a separate read-only
        // view, so the position of the decoder's buffer is not moved.
        ByteBuffer copySource = buffer.asReadOnlyBuffer();
        int size = copySource.limit();
        bytes = new byte[size];
        ((Buffer) copySource).position(0);
        copySource.get(bytes);
        return new ByteArrayResource(bytes);
    }

    @Override
    public String toString() {
        // Only types 3, 7 and 12 have fixed names; every other type falls back to Object.toString.
        switch (this.type) {
            case 3:
                return "FileSystem.SYSTEM";
            case 7:
                return "NoDeclaredBrand";
            case 12:
                return "Arrangement#Center";
        }

        return super.toString();
    }

    /**
     * Takes the pending request and resolves it with a failed result that carries the error code.
     * Unregister requests and both push-enabled checks get createResult with false. Status queries
     * and set-push-time requests get a map with status -1 or pushTime and a false flag. The
     * promises are resolved, not rejected, so callers read the failure from the result.
     */
    @Override
    public void onError(int code, String message, String packageName, String miniProgramPkg) {
        PendingOperation operation = OppoPushModule.takePendingRequest();

        if (operation instanceof UnregisterOperation) {
            ((ResultPromise) ((UnregisterOperation) operation).promise).resolve(OppoPushModule.createResult(code, false));
        } else if (!(operation instanceof PushEnabledCheckOperation) && !(operation instanceof PushDisabledCheckOperation)) {
            if (operation instanceof GetPushStatusOperation) {
                ((ResultPromise) ((GetPushStatusOperation) operation).promise).resolve(MapUtils.mapOfPairs(new Pair[]{new Pair("code", code), new Pair("status", -1), new Pair("isSuccess", false)}));
            } else if (operation instanceof NotificationStatusOperation) {
                ((ResultPromise) ((NotificationStatusOperation) operation).promise).resolve(MapUtils.mapOfPairs(new Pair[]{new Pair("code", code), new Pair("status", -1), new Pair("isEnabled", false)}));
            } else if (operation instanceof SetPushTimeOperation) {
                // The error message is reported under pushTime, with null turned into an empty
                // string.
                String pushTime = message == null ? "" : message;

                ((ResultPromise) ((SetPushTimeOperation) operation).promise).resolve(MapUtils.mapOfPairs(new Pair[]{new Pair("code", code), new Pair("pushTime", pushTime), new Pair("isSuccess", false)}));
            } else {
                // A non-null request of any other type goes to Logger2.unreachable; only when
                // nothing is pending is the error just logged with all four arguments.
                if (operation != null) {
                    Logger2.unreachable();
                    return;
                }

                OppoPushModule.logDebug("OPPO push error without pending operation: code=" + code + " message=" + message + " packageName=" + packageName + " miniProgramPkg=" + miniProgramPkg);
            }
        } else {
            ((ResultPromise) operation.promise).resolve(OppoPushModule.createResult(code, false));
        }
    }

    /**
     * isEnabled is true only when code and status are both 0; for example, code 0 with status 1
     * still resolves, with isEnabled false.
     */
    @Override
    public void onGetNotificationStatus(int code, int status) {
        // The pending request is removed even when it is another type. It is then rejected
        // instead of left waiting.
        PendingOperation pending = OppoPushModule.takePendingRequest();

        Object matched = null;
        if (pending instanceof NotificationStatusOperation) {
            matched = pending;
        }

        NotificationStatusOperation operation = (NotificationStatusOperation) matched;
        if (operation == null) {
            OppoPushModule.logDebug("Received onGetNotificationStatus without pending operation, code=" + code + " status=" + status);
            // With nothing pending there is no promise to settle, so only the log line is written.
            if (pending != null) {
                ((ResultPromise) pending.promise).reject("ERR_OPPOPUSH_CALLBACK_MISMATCH", "Unexpected OPPO push notification status callback", null);
            }
        } else {
            ((ResultPromise) operation.promise).resolve(MapUtils.mapOfPairs(new Pair[]{new Pair("code", code), new Pair("status", status), new Pair("isEnabled", code == 0 && status == 0)}));
        }
    }

    /**
     * Each request type reads status in its own way. The enabled check succeeds on code 0 with
     * status 0, and the disabled check on code 0 with any non-zero status. The status query
     * returns the raw status, with isSuccess true for code 0 and status 0. A request of any other
     * type is logged by its class name and rejected.
     */
    @Override
    public void onGetPushStatus(int code, int status) {
        PendingOperation operation = OppoPushModule.takePendingRequest();
        if (operation instanceof PushEnabledCheckOperation) {
            ((ResultPromise) operation.promise).resolve(OppoPushModule.createResult(code, code == 0 && status == 0));
        } else if (operation instanceof PushDisabledCheckOperation) {
            ((ResultPromise) ((PushDisabledCheckOperation) operation).promise).resolve(OppoPushModule.createResult(code, code == 0 && status != 0));
        } else if (operation instanceof GetPushStatusOperation) {
            ((ResultPromise) ((GetPushStatusOperation) operation).promise).resolve(MapUtils.mapOfPairs(new Pair[]{new Pair("code", code), new Pair("status", status), new Pair("isSuccess", code == 0 && status == 0)}));
        } else if (operation == null) {
            OppoPushModule.logDebug("Received onGetPushStatus without pending operation, code=" + code + " status=" + status);
        } else {
            OppoPushModule.logDebug("Received onGetPushStatus for unexpected operation " + operation.getClass().getSimpleName());
            ((ResultPromise) operation.promise).reject("ERR_OPPOPUSH_CALLBACK_MISMATCH", "Unexpected OPPO push status callback", null);
        }
    }

    @Override
    public void onRegister(int code, String registerId, String packageName, String miniPackageName) {
        // Code 0 passes registerId to emitRegistrationId; any other code is only logged, and no
        // pending request is taken or settled.
        if (code == 0) {
            OppoPushModule.emitRegistrationId(registerId);
            return;
        }
        Object lock = OppoPushModule.listenersLock;
        OppoPushModule.logDebug("OPPO push registration failed: code=" + code + " packageName=" + packageName + " miniPackageName=" + miniPackageName);
    }

    /**
     * Resolves with isSuccess true only for code 0 and reports pushTime, or "" when the callback
     * gives null; a pending request of another type is rejected as a mismatch.
     */
    @Override
    public void onSetPushTime(int code, String pushTime) {
        PendingOperation pending = OppoPushModule.takePendingRequest();

        Object matched = null;
        if (pending instanceof SetPushTimeOperation) {
            matched = pending;
        }

        SetPushTimeOperation operation = (SetPushTimeOperation) matched;
        if (operation == null) {
            OppoPushModule.logDebug("Received onSetPushTime without pending operation, code=" + code);
            if (pending != null) {
                ((ResultPromise) pending.promise).reject("ERR_OPPOPUSH_CALLBACK_MISMATCH", "Unexpected OPPO push set push time callback", null);
            }
        } else {
            ((ResultPromise) operation.promise).resolve(MapUtils.mapOfPairs(new Pair[]{new Pair("code", code), new Pair("pushTime", pushTime != null ? pushTime : ""), new Pair("isSuccess", code == 0)}));
        }
    }

    @Override
    public void onUnRegister(int code, String packageName, String miniPackageName) {
        PendingOperation pending = OppoPushModule.takePendingRequest();

        Object matched = null;
        if (pending instanceof UnregisterOperation) {
            matched = pending;
        }

        UnregisterOperation operation = (UnregisterOperation) matched;
        if (operation == null) {
            OppoPushModule.logDebug("Received onUnRegister without pending operation, code=" + code);
            if (pending != null) {
                ((ResultPromise) pending.promise).reject("ERR_OPPOPUSH_CALLBACK_MISMATCH", "Unexpected OPPO push unregister callback", null);
            }
        } else {
            // The cached registration id is cleared before the promise resolves, so it is already
            // null when the caller's promise completes.
            if (code == 0) {
                OppoPushModule.registrationId = null;
            }

            ((ResultPromise) operation.promise).resolve(OppoPushModule.createResult(code, code == 0));
        }
    }

    /**
     * Used by the static instances; kind is stored directly as type.
     */
    public PushCallbackHandler(int kind) {
        this.type = kind;
    }

    /**
     * The JSON object is not read; it only sets type to 20, which falls to the default branch in
     * getReturnType and toString.
     */
    public PushCallbackHandler(JSONObject object) {
        this.type = 20;
    }
}
