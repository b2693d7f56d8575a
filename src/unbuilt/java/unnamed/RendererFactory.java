/*
 * Builds the ordered renderer array for playback from one Context and a shared BufferControl. The
 * array holds a video renderer, an audio renderer over a newly built AudioOutputSink, a subtitle
 * renderer, two metadata renderers on the event handler's looper, a motion renderer and a
 * decoder-factory renderer. enableDecoderFallback is read at each createRenderers call, so it must
 * be set beforehand to affect the video and audio renderers made next.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class RendererFactory {
    /**
     * Read when createRenderers runs; false until set.
     */
    public boolean enableDecoderFallback;
    public final Context context;
    public final BufferControl bufferControl;

    public RendererFactory(Context context) {
        this.context = context;
        // Created once and handed to both the video builder and the audio renderer, so every
        // renderer array from this factory shares it.
        bufferControl = new BufferControl(context, 6);
    }

    public final PlaybackRenderer[] createRenderers(Handler eventHandler, RendererListener videoListener,
            RendererListener audioListener, RendererListener textListener, RendererListener metadataListener) {
        ArrayList renderers = new ArrayList<>();
        boolean enableDecoderFallback = this.enableDecoderFallback;
        Context context = this.context;
        RendererBuilder rendererBuilder = new RendererBuilder(context);
        BufferControl bufferControl = this.bufferControl;
        rendererBuilder.bufferControl = bufferControl;
        rendererBuilder.allowedJoiningTimeMs = 5000L;
        rendererBuilder.enableDecoderFallback = enableDecoderFallback;
        rendererBuilder.eventHandler = eventHandler;
        rendererBuilder.eventListener = videoListener;
        rendererBuilder.maxDroppedFramesToNotify = 50;
        // The builder is one-shot: built must still be false here, and it is set true before the
        // renderer is made from it.
        Checks.checkState(!rendererBuilder.built);
        Handler builderHandler = rendererBuilder.eventHandler;
        // Handler and listener are either both set or both missing
        Checks.checkState(builderHandler == null && rendererBuilder.eventListener == null
                || builderHandler != null && rendererBuilder.eventListener != null);
        rendererBuilder.built = true;
        renderers.add(new VideoOutputRenderer(rendererBuilder));
        AudioSinkBuilder sinkBuilder = new AudioSinkBuilder(context);
        Checks.checkState(!sinkBuilder.built);
        sinkBuilder.built = true;
        // A missing processor chain becomes one with no SoundProcessor stages.
        if (sinkBuilder.processorChain == null) {
            sinkBuilder.processorChain = new ProcessorChain(new SoundProcessor[0]);
        }
        SinkCapabilities capabilities = (SinkCapabilities) sinkBuilder.capabilities;
        ContextSupplier supplier = (ContextSupplier) sinkBuilder.contextSupplier;
        // Without preset capabilities, they are derived from a context supplier and sink config,
        // with a default filled in for each one missing; with preset capabilities, neither of
        // those may also be set.
        if (capabilities == null) {
            if (supplier == null) {
                sinkBuilder.contextSupplier = new ContextSupplier(context, 22);
            }
            if (sinkBuilder.sinkConfig == null) {
                sinkBuilder.sinkConfig = SinkConfig.DEFAULT;
            }
            CapabilitiesConfig config = new CapabilitiesConfig(context, 9);
            Context configContext = (Context) config.context;
            // With a null config context the callback is cleared, and the fallback supplier below
            // is built from that null context.
            if (configContext == null) {
                config.callback = null;
            }
            ContextSupplier configSupplier = (ContextSupplier) sinkBuilder.contextSupplier;
            config.contextSupplier = configSupplier;
            config.sinkConfig = (SinkConfig) sinkBuilder.sinkConfig;
            if (configSupplier == null) {
                config.contextSupplier = new ContextSupplier(configContext, 22);
            }
            sinkBuilder.capabilities = new SinkCapabilities(config);
        } else {
            Checks.checkState(supplier == null);
            Checks.checkState(sinkBuilder.sinkConfig == null);
        }
        AudioOutputSink audioSink = new AudioOutputSink(sinkBuilder);
        boolean fallback = this.enableDecoderFallback;
        renderers.add(new AudioOutputRenderer(context, bufferControl, fallback, eventHandler, audioListener, audioSink));
        // eventHandler must be non-null here, because getLooper is called on it directly, even
        // though the video builder accepts a null handler paired with a null listener.
        Looper looper = eventHandler.getLooper();
        renderers.add(new SubtitleRenderer(textListener, looper));
        Looper metadataLooper = eventHandler.getLooper();
        renderers.add(new MetadataOutputRenderer(metadataListener, metadataLooper));
        renderers.add(new MetadataOutputRenderer(metadataListener, metadataLooper));
        renderers.add(new MotionRenderer());
        renderers.add(new FactoryRenderer(new DecoderFactory(context, 0)));
        // toArray with an empty array allocates a PlaybackRenderer array of the right size, in
        // insertion order.
        return (PlaybackRenderer[]) renderers.toArray(new PlaybackRenderer[0]);
    }
}
