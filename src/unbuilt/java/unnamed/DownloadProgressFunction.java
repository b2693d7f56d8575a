/*
 * A single three-argument callback whose behavior is picked by kind. Kind 0 is a composable-style
 * content function. It works out whether its packed long argument changed, then either renders the
 * captured content holder or skips its group. Any other kind reports download progress. It builds
 * a "downloadProgress" event whose payload holds the uuid and a nested map with bytesWritten and
 * totalBytes, and sends it through the captured module.
 */
package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

public final class DownloadProgressFunction implements TriFunction {

  public final int kind;

  public final Object captured;

  public DownloadProgressFunction(Object captured, int kind) {
    this.kind = kind;
    this.captured = captured;
  }

  @Override
  public final Object invoke(Object first, Object second, Object third) {
    int kind = this.kind;
    Object captured = this.captured;
    switch (kind) {
      case 0: {
        long value = ((PackedValue) first).packed;
        ComposeScope scope = (ComposeScope) second;
        int flags = ((Number) third).intValue();
        // When neither bit 2 nor bit 4 is set, the caller did not say whether the value changed,
        // so the scope is asked. Changed sets 4 and unchanged sets 2.
        if ((flags & 6) == 0) {
          flags |= ((ComposeScopeImpl) scope).changed(value) ? 4 : 2;
        }
        // changed is false only when bits 0x10 and 0x2 are set and bit 0x1 is clear.
        boolean changed = (flags & 0x13) != 18;
        int forced = flags & 1;
        ComposeScopeImpl impl = (ComposeScopeImpl) scope;
        if (impl.shouldExecute(forced, changed)) {
          // Shifts this call's flags up by three bits into the next parameter's slot. For example,
          // flags 4 becomes 32, inside the 0x70 mask.
          LongItemContent.show(((ContentHolder) captured).content, value, impl, flags << 3 & 0x70);
        } else {
          impl.skipGroup();
        }
        return Unit.INSTANCE;
      }
      default: {
        Pair[] pairs = new Pair[2];
        String str = (String) first;
        Pair[] dataPairs = new Pair[2];
        long bytesWritten = ((Number) second).longValue();
        long totalBytes = ((Number) third).longValue();
        // Throws NullPointerException on a null uuid before any event is built.
        str.getClass();
        EventSender emitter = (DownloadModule) captured;
        Pair uuidPair = new Pair<>("uuid", str);
        dataPairs[0] = new Pair<>("bytesWritten", Long.valueOf(bytesWritten));
        dataPairs[1] = new Pair<>("totalBytes", Long.valueOf(totalBytes));
        pairs[0] = uuidPair;
        // Payload shape: {uuid: str, data: {bytesWritten, totalBytes}}.
        Map data = MapHelper.ofPairs(dataPairs);
        pairs[1] = new Pair<>("data", data);
        emitter.sendEvent("downloadProgress", MapHelper.ofPairs(pairs));
        return Unit.INSTANCE;
      }
    }
  }
}
