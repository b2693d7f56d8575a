/*
 * Static helpers around image cache keys and a few small platform wrappers. sha1Base64 hashes a
 * key's URI string. toStringList applies that hash to every key inside a CompositeCacheKey, or to
 * a single key, and returns a list of strings. The remaining helpers wrap an ImageReader, build an
 * ActionSource from a float, and classify UTF-8 bytes.
 */
package unnamed;

import android.media.ImageReader;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public abstract class DigestUtils
{
  public static final Continuation2[] EMPTY_ARRAY;
  
  static {
    // A shared zero-length array, so callers needing an empty one need not allocate.
    EMPTY_ARRAY = new Continuation2[0];
  }
  
  public static BottomSheetState createImageReader(final int n, final int n2, final int n3, final int n4) {
    return new BottomSheetState(ImageReader.newInstance(n, n2, n3, n4));
  }
  
  /**
   * A composite key gives one hash per inner key, in the same order; any other key gives a
   * one-element list.
   */
  public static final ArrayList toStringList(final ImageCacheKey key) {
    try {
      // Keeps the encoding handler below reachable for the compiler.
      if (false) {
        throw (UnsupportedEncodingException) null;
      }
      if (key instanceof CompositeCacheKey) {
        final ArrayList keys = ((CompositeCacheKey)key).keys;
        final ArrayList list = new ArrayList(keys.size());
        for (int i = 0; i < keys.size(); ++i) {
          final Object value = keys.get(i);
          list.add(sha1Base64((ImageCacheKey)value));
        }
        return list;
      }
      final ArrayList list2 = new ArrayList(1);
      // Keys flagged by isResourceIdForDebugging keep their plain URI string instead of a hash.
      list2.add(key.isResourceIdForDebugging() ? key.getUriString() : sha1Base64(key));
      return list2;
    }
    catch (final UnsupportedEncodingException cause) {
      ErrorUtils.propagate(cause);
      return null;
    }
  }
  
  public static final ActionSource fromFloat(final float n) {
    final EmptyActionSource empty = EmptyActionSource.INSTANCE;
    // Zero returns the shared empty source without wrapping it.
    if (n == 0.0f) {
      return empty;
    }
    return LayerEffects.withLayer(empty, 0.0f, 0.0f, 0.0f, 0.0f, n, null, false, 1048319);
  }
  
  public static String sha1Base64(final ImageCacheKey key) {
    final String a = key.getUriString();
    final Charset forName = Charset.forName("UTF-8");
    final byte[] bytes = a.getBytes(forName);
    try {
      // SHA-1 yields 20 bytes, and 160 bits in Base64 without padding take 27 characters.
      final MessageDigest instance = MessageDigest.getInstance("SHA-1");
      instance.update(bytes, 0, bytes.length);
      // 11 = URL_SAFE | NO_WRAP | NO_PADDING
      final String encodeToString = Base64.encodeToString(instance.digest(), 11);
      return encodeToString;
    }
    catch (final NoSuchAlgorithmException cause) {
      ErrorUtils.propagate(cause);
      return null;
    }
  }
  
  // UTF-8 continuation bytes lie in -128..-65 when read as signed bytes.
  public static boolean isNotContinuationByte(final byte b) {
    // For example, 0x80 reads as -128 and 0xBF as -65, and both give false; 0xC0 (-64) and 'A'
    // (65) give true.
    return b > -65;
  }
}
