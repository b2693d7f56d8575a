/*
 * Wraps a MIME type string with equality by value, and provides helpers that validate a type
 * string and choose a shared storage directory for it.
 */
package unnamed;

import android.os.Environment;

import java.util.regex.Pattern;

public final class MimeType {
    public static final MimeTypeSupport SUPPORT = new MimeTypeSupport(25);
    public final String value;

    public MimeType(String str) {
        this.value = str;
    }

    /**
     * Picks the directory from the text before the first '/': audio types go to DIRECTORY_MUSIC,
     * while image, video, any other type and null all go to DIRECTORY_DCIM.
     */
    public static final String directoryForMimeType(String str) {
        if (str == null) {
            String str2 = Environment.DIRECTORY_DCIM;
            str2.getClass();
            return str2;
        }
        if (AnimatorUtils.areEqual(StringHelpers.substringBefore(str, '/'), "image") || AnimatorUtils.areEqual(StringHelpers.substringBefore(str, '/'), "video")) {
            String str3 = Environment.DIRECTORY_DCIM;
            str3.getClass();
            return str3;
        }
        if (AnimatorUtils.areEqual(StringHelpers.substringBefore(str, '/'), "audio")) {
            String str4 = Environment.DIRECTORY_MUSIC;
            str4.getClass();
            return str4;
        }
        String str5 = Environment.DIRECTORY_DCIM;
        str5.getClass();
        return str5;
    }

    public static void validate(String str) {
        // The pattern needs a type of word characters and hyphens, a slash and an optional
        // subtype, so "image/png" and even "image/" pass, while "image" or "image/svg+xml" goes to
        // ErrorReporter.reportError.
        Pattern pattern = Pattern.compile("^[\\w-]+/([\\w-]+)*$");
        pattern.getClass();
        if (pattern.matcher(str).matches()) {
            return;
        }
        ErrorReporter.reportError("Invalid MIME type: ".concat(str));
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MimeType)) {
            return false;
        }
        return AnimatorUtils.areEqual(this.value, ((MimeType) obj).value);
    }

    @Override
    public final int hashCode() {
        String str = this.value;
        // A null value hashes to 0.
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    @Override
    public final String toString() {
        return CanvasUtils.concat("MimeType(value=", this.value, ")");
    }
}
