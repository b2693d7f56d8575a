/*
 * Turns one metadata buffer into a bundle holding a single StreamMetadataEntry. The bytes are
 * decoded as UTF-8, or as ISO-8859-1 when that fails. The text is then scanned for key='value';
 * pairs, keeping the stream title and stream URL. The raw bytes always go into the entry, with
 * title and URL left null when neither charset decodes.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataParser extends ByteBufferMetadataDecoder {
    /**
     * Flag 32 is Pattern.DOTALL, so keys and values may span line breaks. Both groups are
     * reluctant, so a='1';b='2'; yields two separate pairs.
     */
    public static final Pattern METADATA_PATTERN = Pattern.compile("(.+?)='(.*?)';", 32);
    public final CharsetDecoder utf8Decoder = StandardCharsets.UTF_8.newDecoder();
    public final CharsetDecoder latin1Decoder = StandardCharsets.ISO_8859_1.newDecoder();

    @Override
    public final MetadataBundle decode(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer) {
        CharsetDecoder latin1Decoder = this.latin1Decoder;
        CharsetDecoder utf8Decoder = this.utf8Decoder;
        String title = null;
        String text;
        // Try UTF-8 first and fall back to ISO-8859-1; the buffer is rewound after each attempt.
        decoding: {
            try {
                text = utf8Decoder.decode(byteBuffer).toString();
            } catch (CharacterCodingException ex) {
                // Every exit path resets the decoder it used and rewinds the buffer. That lets the
                // copy below read from position 0 and lets both decoders be reused on the next
                // call.
                utf8Decoder.reset();
                ((Buffer) byteBuffer).rewind();
                try {
                    text = latin1Decoder.decode(byteBuffer).toString();
                } catch (CharacterCodingException ex1) {
                    latin1Decoder.reset();
                    ((Buffer) byteBuffer).rewind();
                    text = null;
                    break decoding;
                } catch (Throwable ex1) {
                    latin1Decoder.reset();
                    ((Buffer) byteBuffer).rewind();
                    throw ex1;
                }
                latin1Decoder.reset();
                ((Buffer) byteBuffer).rewind();
                break decoding;
            } catch (Throwable ex) {
                utf8Decoder.reset();
                ((Buffer) byteBuffer).rewind();
                throw ex;
            }
            utf8Decoder.reset();
            ((Buffer) byteBuffer).rewind();
        }
        // Copies limit bytes, read from the rewound start of the buffer.
        byte[] bytes = new byte[byteBuffer.limit()];
        byteBuffer.get(bytes);
        if (text == null) {
            MetadataEntry[] entries = {new StreamMetadataEntry(null, null, bytes)};
            return new MetadataBundle(entries);
        }
        Matcher matcher = METADATA_PATTERN.matcher(text);
        String url = null;
        // Each search resumes where the last match ended. Keys are compared lowercased, so
        // StreamTitle matches streamtitle. A repeated key keeps its last value, and other keys are
        // ignored.
        for (int start = 0; matcher.find(start); start = matcher.end()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (key != null) {
                String lowerKey = TextCase.toLowerInvariant(key);
                if (!lowerKey.equals("streamurl")) {
                    if (lowerKey.equals("streamtitle")) {
                        title = value;
                    }
                } else {
                    url = value;
                }
            }
        }
        MetadataEntry[] entries = {new StreamMetadataEntry(title, url, bytes)};
        return new MetadataBundle(entries);
    }
}
