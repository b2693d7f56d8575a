/*
 * Loudness codec update callback that reads the host's reporter and returns the incoming Bundle
 * unchanged.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessUpdateListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public final LoudnessCodecHelper host;

    public LoudnessUpdateListener(LoudnessCodecHelper host) {
        this.host = host;
    }

    @Override // android.media.LoudnessCodecController.OnLoudnessCodecUpdateListener
    public final Bundle onLoudnessCodecUpdate(MediaCodec mediaCodec, Bundle bundle) {
        ((ErrorReporter) this.host.reporter).getClass();
        // Returning the same bundle passes the loudness parameters back as received.
        return bundle;
    }
}
