/*
 * Holds two lookup tables: one turns haptic effect names into effects, and the other turns Media3
 * content types into configured media source factories. getEffect lowercases the requested name,
 * finds the matching creator in effectFactories, calls it with the context, and can keep the
 * result in effectCache. getMediaSourceFactory first checks mediaSourceCache for a ready factory.
 * On a miss it builds or reuses a supplier per content type in effectCache, then applies the DRM
 * provider, the load error policy and the enabled flag, and stores the result. The two
 * constructors fill different fields, so which methods can run depends on the constructor used.
 */
package unnamed;

import androidx.media3.exoplayer.dash.DashMediaSource$Factory;
import androidx.media3.exoplayer.hls.HlsMediaSource$Factory;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource$Factory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class MediaSourceRegistry {

    /**
     * Passed unchanged to every effect creator in getEffect, which casts it to HapticsContext.
     */
    public final Object context;
    /**
     * Handed to each FactoryAdapter built for content types 0, 1, 2 and 4. getMediaSourceFactory
     * requires it to be non-null before building such a supplier; otherwise Objects.requireNonNull
     * throws NullPointerException, which the catch rethrows unchanged.
     */
    public Object sourceProvider;
    /**
     * Read by getMediaSourceFactory and applied to every factory it configures as the load error
     * policy.
     */
    public Object listener;
    /**
     * Maps a boxed content type to a factory that is already configured; getMediaSourceFactory
     * checks it before doing any other work.
     */
    public final Object mediaSourceCache;
    /**
     * getEffect uses this map as a cache keyed by lowercased effect name, and
     * getMediaSourceFactory uses it to keep per-content-type suppliers.
     */
    public final HashMap effectCache;
    /**
     * Both constructors set it to true. getEffect reads it to decide whether created effects are
     * cached, and getMediaSourceFactory passes it to setEnabled on each factory it configures.
     */
    public boolean cacheEnabled;
    /**
     * Maps each lowercased effect name to the Function1 that creates the effect; getEffect reads
     * it.
     */
    public Object effectFactories;

    public MediaSourceRegistry(HapticsContext hapticsContext, ListenerHolder listener, ProviderFactory providerFactory) {
        // The listener argument is wrapped here, and the wrapper, not the raw listener, becomes
        // this.listener.
        FactoryProvider factoryProvider = new FactoryProvider(listener, 1);

        this.context = hapticsContext;
        this.cacheEnabled = true;

        // Starts empty, so getEffect creates each effect on its first request.
        this.effectCache = new LinkedHashMap();

        mediaSourceCache = new ProviderWrapper(providerFactory);

        // This holder keeps the same providerFactory that the wrapper above receives, so the
        // wrapper and the holder share one factory.
        SourceProviderHolder sourceProviderHolder = new SourceProviderHolder();
        sourceProviderHolder.factory = providerFactory;

        this.sourceProvider = sourceProviderHolder;

        this.listener = factoryProvider;

        // Each pair links a display name to a creator, and the integer given to each creator is
        // passed through as written. The ViewEffectFactory and PrimitiveEffectFactory entries also
        // receive this registry. Names must stay distinct after lowercasing, because the copy
        // below would let a later entry overwrite an earlier one with the same lowercased name.
        Pair[] effects = {
            new Pair("SystemImpactLight", new VibrationEffectFactory(2)),
            new Pair("SystemImpactMedium", new VibrationEffectFactory(10)),
            new Pair("SystemImpactHeavy", new VibrationEffectFactory(12)),
            new Pair("SystemImpactSoft", new VibrationEffectFactory(14)),
            new Pair("SystemImpactRigid", new VibrationEffectFactory(20)),
            new Pair("SystemNotificationSuccess", new WaveformEffectFactory(2)),
            new Pair("SystemNotificationWarning", new WaveformEffectFactory(14)),
            new Pair("SystemNotificationError", new WaveformEffectFactory(26)),
            new Pair("SystemSelection", new SelectionEffectFactory(8)),
            new Pair("SystemEffectClick", new ViewEffectFactory(this, 28)),
            new Pair("SystemEffectDoubleClick", new ViewEffectFactory(this, 11)),
            new Pair("SystemEffectTick", new ViewEffectFactory(this, 29)),
            new Pair("SystemEffectHeavyClick", new PrimitiveEffectFactory(this, 0)),
            new Pair("SystemPrimitiveClick", new PrimitiveEffectFactory(this, 1)),
            new Pair("SystemPrimitiveThud", new PrimitiveEffectFactory(this, 2)),
            new Pair("SystemPrimitiveSpin", new PrimitiveEffectFactory(this, 3)),
            new Pair("SystemPrimitiveQuickRise", new PrimitiveEffectFactory(this, 4)),
            new Pair("SystemPrimitiveSlowRise", new PrimitiveEffectFactory(this, 5)),
            new Pair("SystemPrimitiveQuickFall", new PrimitiveEffectFactory(this, 6)),
            new Pair("SystemPrimitiveTick", new ViewEffectFactory(this, 0)),
            new Pair("SystemPrimitiveLowTick", new ViewEffectFactory(this, 1)),
            new Pair("SystemLongPress", new ViewEffectFactory(this, 2)),
            new Pair("SystemVirtualKey", new ViewEffectFactory(this, 3)),
            new Pair("SystemKeyboardTap", new ViewEffectFactory(this, 4)),
            new Pair("SystemClockTick", new ViewEffectFactory(this, 5)),
            new Pair("SystemCalendarDate", new ViewEffectFactory(this, 6)),
            new Pair("SystemContextClick", new ViewEffectFactory(this, 7)),
            new Pair("SystemKeyboardPress", new ViewEffectFactory(this, 8)),
            new Pair("SystemKeyboardRelease", new ViewEffectFactory(this, 9)),
            new Pair("SystemVirtualKeyRelease", new ViewEffectFactory(this, 10)),
            new Pair("SystemTextHandleMove", new ViewEffectFactory(this, 12)),
            new Pair("SystemDragCrossing", new ViewEffectFactory(this, 13)),
            new Pair("SystemGestureStart", new ViewEffectFactory(this, 14)),
            new Pair("SystemGestureEnd", new ViewEffectFactory(this, 15)),
            new Pair("SystemEdgeSqueeze", new ViewEffectFactory(this, 16)),
            new Pair("SystemEdgeRelease", new ViewEffectFactory(this, 17)),
            new Pair("SystemConfirm", new ViewEffectFactory(this, 18)),
            new Pair("SystemRelease", new ViewEffectFactory(this, 19)),
            new Pair("SystemScrollTick", new ViewEffectFactory(this, 20)),
            new Pair("SystemScrollItemFocus", new ViewEffectFactory(this, 21)),
            new Pair("SystemScrollLimit", new ViewEffectFactory(this, 22)),
            new Pair("SystemToggleOn", new ViewEffectFactory(this, 23)),
            new Pair("SystemToggleOff", new ViewEffectFactory(this, 24)),
            new Pair("SystemDragStart", new ViewEffectFactory(this, 25)),
            new Pair("SystemSegmentTick", new ViewEffectFactory(this, 26)),
            new Pair("SystemSegmentFrequentTick", new ViewEffectFactory(this, 27)),
            new Pair("Afterglow", new VibrationEffectFactory(15)),
            new Pair("Aftershock", new VibrationEffectFactory(16)),
            new Pair("Alarm", new VibrationEffectFactory(17)),
            new Pair("Anvil", new VibrationEffectFactory(19)),
            new Pair("Applause", new VibrationEffectFactory(21)),
            new Pair("Ascent", new VibrationEffectFactory(22)),
            new Pair("BalloonPop", new VibrationEffectFactory(23)),
            new Pair("Barrage", new VibrationEffectFactory(24)),
            new Pair("BassDrop", new VibrationEffectFactory(25)),
            new Pair("Batter", new VibrationEffectFactory(26)),
            new Pair("BellToll", new VibrationEffectFactory(27)),
            new Pair("Blip", new VibrationEffectFactory(28)),
            new Pair("Bloom", new WaveformEffectFactory(0)),
            new Pair("Bongo", new WaveformEffectFactory(1)),
            new Pair("Boulder", new WaveformEffectFactory(3)),
            new Pair("BreakingWave", new WaveformEffectFactory(4)),
            new Pair("Breath", new WaveformEffectFactory(5)),
            new Pair("Buildup", new WaveformEffectFactory(6)),
            new Pair("Burst", new WaveformEffectFactory(7)),
            new Pair("Buzz", new WaveformEffectFactory(8)),
            new Pair("Cadence", new WaveformEffectFactory(9)),
            new Pair("CameraShutter", new WaveformEffectFactory(11)),
            new Pair("Canter", new WaveformEffectFactory(12)),
            new Pair("Cascade", new WaveformEffectFactory(13)),
            new Pair("Castanets", new WaveformEffectFactory(15)),
            new Pair("CatPaw", new WaveformEffectFactory(16)),
            new Pair("Charge", new WaveformEffectFactory(17)),
            new Pair("Chime", new WaveformEffectFactory(18)),
            new Pair("Chip", new WaveformEffectFactory(19)),
            new Pair("Chirp", new WaveformEffectFactory(20)),
            new Pair("Clamor", new WaveformEffectFactory(22)),
            new Pair("Clasp", new WaveformEffectFactory(23)),
            new Pair("Cleave", new WaveformEffectFactory(24)),
            new Pair("Coil", new WaveformEffectFactory(25)),
            new Pair("CoinDrop", new WaveformEffectFactory(27)),
            new Pair("CombinationLock", new WaveformEffectFactory(28)),
            new Pair("Crescendo", new WaveformEffectFactory(29)),
            new Pair("Dewdrop", new SelectionEffectFactory(0)),
            new Pair("Dirge", new SelectionEffectFactory(1)),
            new Pair("Dissolve", new SelectionEffectFactory(3)),
            new Pair("DogBark", new SelectionEffectFactory(4)),
            new Pair("Drone", new SelectionEffectFactory(5)),
            new Pair("EngineRev", new SelectionEffectFactory(6)),
            new Pair("Exhale", new SelectionEffectFactory(7)),
            new Pair("Explosion", new SelectionEffectFactory(9)),
            new Pair("FadeOut", new SelectionEffectFactory(10)),
            new Pair("Fanfare", new SelectionEffectFactory(11)),
            new Pair("Feather", new SelectionEffectFactory(12)),
            new Pair("Finale", new SelectionEffectFactory(14)),
            new Pair("FingerDrum", new SelectionEffectFactory(15)),
            new Pair("Firecracker", new SelectionEffectFactory(16)),
            new Pair("Fizz", new SelectionEffectFactory(17)),
            new Pair("Flare", new SelectionEffectFactory(18)),
            new Pair("Flick", new SelectionEffectFactory(19)),
            new Pair("Flinch", new SelectionEffectFactory(21)),
            new Pair("Flourish", new NotificationEffectFactory(1)),
            new Pair("Flurry", new NotificationEffectFactory(11)),
            new Pair("Flush", new NotificationEffectFactory(21)),
            new Pair("Gallop", new GestureEffectFactory(1)),
            new Pair("Gavel", new GestureEffectFactory(11)),
            new Pair("Glitch", new GestureEffectFactory(21)),
            new Pair("GuitarStrum", new ScrollEffectFactory(1)),
            new Pair("Hail", new ScrollEffectFactory(11)),
            new Pair("Hammer", new VibrationEffectFactory(11)),
            new Pair("Heartbeat", new VibrationEffectFactory(13)),
            new Pair("Herald", new VibrationEffectFactory(18)),
            new Pair("HoofBeat", new VibrationEffectFactory(29)),
            new Pair("Ignition", new WaveformEffectFactory(10)),
            new Pair("Impact", new WaveformEffectFactory(21)),
            new Pair("Jolt", new SelectionEffectFactory(2)),
            new Pair("KeyboardMechanical", new SelectionEffectFactory(13)),
            new Pair("KeyboardMembrane", new SelectionEffectFactory(20)),
            new Pair("Knell", new SelectionEffectFactory(22)),
            new Pair("Knock", new SelectionEffectFactory(23)),
            new Pair("Lament", new SelectionEffectFactory(24)),
            new Pair("Latch", new SelectionEffectFactory(25)),
            new Pair("Lighthouse", new SelectionEffectFactory(26)),
            new Pair("Lilt", new SelectionEffectFactory(27)),
            new Pair("Lock", new SelectionEffectFactory(28)),
            new Pair("Lope", new SelectionEffectFactory(29)),
            new Pair("March", new NotificationEffectFactory(0)),
            new Pair("Metronome", new NotificationEffectFactory(2)),
            new Pair("Murmur", new NotificationEffectFactory(3)),
            new Pair("Nudge", new NotificationEffectFactory(4)),
            new Pair("PassingCar", new NotificationEffectFactory(5)),
            new Pair("Patter", new NotificationEffectFactory(6)),
            new Pair("Peal", new NotificationEffectFactory(7)),
            new Pair("Peck", new NotificationEffectFactory(8)),
            new Pair("Pendulum", new NotificationEffectFactory(9)),
            new Pair("Ping", new NotificationEffectFactory(10)),
            new Pair("Pip", new NotificationEffectFactory(12)),
            new Pair("Piston", new NotificationEffectFactory(13)),
            new Pair("Plink", new NotificationEffectFactory(14)),
            new Pair("Plummet", new NotificationEffectFactory(15)),
            new Pair("Plunk", new NotificationEffectFactory(16)),
            new Pair("Poke", new NotificationEffectFactory(17)),
            new Pair("Pound", new NotificationEffectFactory(18)),
            new Pair("PowerDown", new NotificationEffectFactory(19)),
            new Pair("Propel", new NotificationEffectFactory(20)),
            new Pair("Pulse", new NotificationEffectFactory(22)),
            new Pair("Pummel", new NotificationEffectFactory(23)),
            new Pair("Push", new NotificationEffectFactory(24)),
            new Pair("Radar", new NotificationEffectFactory(25)),
            new Pair("Rain", new NotificationEffectFactory(26)),
            new Pair("Ramp", new NotificationEffectFactory(27)),
            new Pair("Rap", new NotificationEffectFactory(28)),
            new Pair("Ratchet", new NotificationEffectFactory(29)),
            new Pair("Rebound", new GestureEffectFactory(0)),
            new Pair("Ripple", new GestureEffectFactory(2)),
            new Pair("Rivet", new GestureEffectFactory(3)),
            new Pair("Rustle", new GestureEffectFactory(4)),
            new Pair("Shockwave", new GestureEffectFactory(5)),
            new Pair("Snap", new GestureEffectFactory(6)),
            new Pair("Sonar", new GestureEffectFactory(7)),
            new Pair("Spark", new GestureEffectFactory(8)),
            new Pair("Spin", new GestureEffectFactory(9)),
            new Pair("Stagger", new GestureEffectFactory(10)),
            new Pair("Stamp", new GestureEffectFactory(12)),
            new Pair("Stampede", new GestureEffectFactory(13)),
            new Pair("Stomp", new GestureEffectFactory(14)),
            new Pair("StoneSkip", new GestureEffectFactory(15)),
            new Pair("Strike", new GestureEffectFactory(16)),
            new Pair("Summon", new GestureEffectFactory(17)),
            new Pair("Surge", new GestureEffectFactory(18)),
            new Pair("Sway", new GestureEffectFactory(19)),
            new Pair("Sweep", new GestureEffectFactory(20)),
            new Pair("Swell", new GestureEffectFactory(22)),
            new Pair("Syncopate", new GestureEffectFactory(23)),
            new Pair("Throb", new GestureEffectFactory(24)),
            new Pair("Thud", new GestureEffectFactory(25)),
            new Pair("Thump", new GestureEffectFactory(26)),
            new Pair("Thunder", new GestureEffectFactory(27)),
            new Pair("ThunderRoll", new GestureEffectFactory(28)),
            new Pair("TickTock", new GestureEffectFactory(29)),
            new Pair("TidalSurge", new ScrollEffectFactory(0)),
            new Pair("TideSwell", new ScrollEffectFactory(2)),
            new Pair("Tremor", new ScrollEffectFactory(3)),
            new Pair("Trigger", new ScrollEffectFactory(4)),
            new Pair("Triumph", new ScrollEffectFactory(5)),
            new Pair("Trumpet", new ScrollEffectFactory(6)),
            new Pair("Typewriter", new ScrollEffectFactory(7)),
            new Pair("Unfurl", new ScrollEffectFactory(8)),
            new Pair("Vortex", new ScrollEffectFactory(9)),
            new Pair("Wane", new ScrollEffectFactory(10)),
            new Pair("WarDrum", new VibrationEffectFactory(3)),
            new Pair("Waterfall", new VibrationEffectFactory(4)),
            new Pair("Wave", new VibrationEffectFactory(5)),
            new Pair("Wisp", new VibrationEffectFactory(6)),
            new Pair("Wobble", new VibrationEffectFactory(7)),
            new Pair("Woodpecker", new VibrationEffectFactory(8)),
            new Pair("Zipper", new VibrationEffectFactory(9))
        };

        Map effectMap = MapUtils.mapOf(effects);
        // The copy is sized from the entry count of the original map.
        int capacity = CapacityUtils.mapCapacity(effectMap.size());
        Map lowerCasedKeys = new LinkedHashMap(capacity);

        for (Iterator iter = effectMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            String lowerKey = ((String) entry.getKey()).toLowerCase(Locale.ROOT);
            lowerCasedKeys.put(lowerKey, entry.getValue());
        }

        // getEffect matches names only against this lowercased copy; the mixed-case map is not
        // kept.
        this.effectFactories = lowerCasedKeys;
    }

    /**
     * Builds the result in two cached stages: first a per-type supplier kept in effectCache, then
     * a configured factory kept in mediaSourceCache. As a result, the supplier's get and the
     * configuration steps run only on the first successful request for each content type. Any
     * Throwable, including checked reflection exceptions, leaves the method through sneakyThrow.
     */
    public final MediaSourceFactory getMediaSourceFactory(int contentType) {
        try {
            // Reuse an already configured factory for this content type
            Object existingFactory = ((HashMap)this.mediaSourceCache).get(Integer.valueOf(contentType));
            // A hit is returned without being configured again, so later changes to listener,
            // cacheEnabled or the DRM field do not reach factories that are already cached.
            if (existingFactory != null) {
                return (MediaSourceFactory)existingFactory;
            }

            // Otherwise look up or create the supplier for this content type.
            Integer cacheKey = Integer.valueOf(contentType);
            HashMap factoryCache = (HashMap)this.effectCache;

            Object providerFactory = factoryCache.get(cacheKey);

            // A supplier is built only when none is cached for this type. A supplier stored here
            // is reused if its configured factory is ever missing from mediaSourceCache.
            if (providerFactory == null) {
                FactoryConfig sourceFactoryHolder = (FactoryConfig) this.sourceProvider;
                Objects.requireNonNull(sourceFactoryHolder);

                // Types 0 to 2 tie a Media3 factory class to sourceProvider, type 3 loads the RTSP
                // factory by name, and type 4 passes this registry to the adapter instead of a
                // class.
                switch (contentType) {
                    case 0: // DASH
                        // asSubclass throws ClassCastException if the class does not extend
                        // MediaSourceFactory; that exception is rethrown by the catch below.
                        Class dashFactoryClass = DashMediaSource$Factory.class.asSubclass(MediaSourceFactory.class);
                        // Each adapter for types 0 to 2 gets a sourceType equal to its content
                        // type, while content type 4 gets sourceType 3.
                        int sourceType = 0; // Argument for FactoryAdapter
                        providerFactory = new FactoryAdapter(dashFactoryClass, sourceFactoryHolder, sourceType);
                        factoryCache.put(cacheKey, providerFactory);
                        break;
                    case 1: // SS_MEDIA (SmoothStreaming)
                        Class ssFactoryClass = SsMediaSource$Factory.class.asSubclass(MediaSourceFactory.class);
                        sourceType = 1;
                        providerFactory = new FactoryAdapter(ssFactoryClass, sourceFactoryHolder, sourceType);
                        factoryCache.put(cacheKey, providerFactory);
                        break;
                    case 2: // HLS
                        Class hlsFactoryClass = HlsMediaSource$Factory.class.asSubclass(MediaSourceFactory.class);
                        sourceType = 2;
                        providerFactory = new FactoryAdapter(hlsFactoryClass, sourceFactoryHolder, sourceType);
                        factoryCache.put(cacheKey, providerFactory);
                        break;
                    case 3: // TYPE_RTSP
                        // The RTSP class is looked up by name at run time. If it is not on the
                        // classpath, Class.forName throws ClassNotFoundException, and the catch
                        // rethrows it undeclared. Unlike the other branches, this supplier does
                        // not receive sourceProvider.
                        Class rtspFactoryClass = Class.forName("androidx.media3.exoplayer.rtsp.RtspMediaSource$Factory");
                        Class factoryClass = rtspFactoryClass.asSubclass(MediaSourceFactory.class);
                        providerFactory = new ClassFactoryAdapter(factoryClass, 0);
                        factoryCache.put(cacheKey, providerFactory);
                        break;
                    case 4:
                        sourceType = 3;
                        // This branch passes the registry itself where the other adapters receive
                        // a Class.
                        providerFactory = new FactoryAdapter(this, sourceFactoryHolder, sourceType);
                        factoryCache.put(cacheKey, providerFactory);
                        break;
                    default:
                        // An unknown type is reported and no supplier is cached, so each later
                        // request for that type reports again.
                        String errorMsg = StringFormatter.format(contentType, "Unrecognized contentType: ");
                        ErrorReporter.report(errorMsg);
                        providerFactory = null;
                }
            }

            // Obtain the factory from the supplier
            MediaSourceFactory mediaSourceFactory = (MediaSourceFactory) ((FactorySupplier) providerFactory).get();

            // Configure the MediaSourceFactory
            DrmSessionProvider drmSessionProvider = (DrmSessionProvider) this.effectFactories;
            // The DRM provider is set only when effectFactories is non-null.
            if (drmSessionProvider != null) {
                mediaSourceFactory.setDrmSessionProvider(drmSessionProvider);
            }

            // Applied on every fresh configuration, whether or not listener is null.
            LoadErrorPolicy loadErrorPolicy = (LoadErrorPolicy) listener;
            mediaSourceFactory.setLoadErrorPolicy(loadErrorPolicy);

            // These are just some configurations on the factory
            boolean drm_permission = this.cacheEnabled;
            // Each new factory takes the value of cacheEnabled current at configuration time; a
            // cached factory keeps the value it was given.
            mediaSourceFactory.setEnabled(drm_permission);
            // configure runs after all the setters, so it sees the DRM provider, the load error
            // policy and the enabled flag.
            mediaSourceFactory.configure();

            // Store the newly configured factory in the cache
            // `mediaSourceCache` acts as a cache for ready-to-use factories.
            HashMap mediaSourceCacheMap = (HashMap)this.mediaSourceCache;
            // Caching here makes the next call for this type return at the early check, which
            // skips the supplier and the setters.
            mediaSourceCacheMap.put(Integer.valueOf(contentType), mediaSourceFactory);

            return mediaSourceFactory;
        } catch (Throwable thrown) {
            // sneakyThrow always throws and never returns. The throw keyword lets this catch block
            // end without a return value, and the original exception propagates with its real
            // type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts with empty HashMaps for both caches and leaves sourceProvider and effectFactories
     * null. An instance built this way therefore has no effect names defined and no provider for
     * the adapter-based content types.
     */
    public MediaSourceRegistry(ContextHolder contextHolder, LoadErrorPolicy loadErrorPolicy) {
        super();
        this.context = contextHolder;
        this.listener = loadErrorPolicy;
        this.effectCache = new HashMap();
        this.mediaSourceCache = new HashMap();
        this.cacheEnabled = true;
    }

    /**
     * Lowercases the name with Locale.ROOT to match the keys built in the first constructor, so
     * "Thud" and "thud" resolve to the same entry. The method returns null when the name is
     * unknown or when the creator returns null.
     */
    public final HapticEffect getEffect(String name) {
        Object ctx = this.context;
        Map defs = (LinkedHashMap)this.effectFactories;
        HapticsContext context = (HapticsContext)ctx;
        String key = name.toLowerCase(Locale.ROOT);

        // When caching is on, one effect instance is shared for each name; when it is off, a new
        // effect is created on every call.
        if (this.cacheEnabled) {
            Map cache = (LinkedHashMap)this.effectCache;
            HapticEffect cachedEffect = (HapticEffect)cache.get(key);
            // A cache hit skips the creator entirely.
            if (cachedEffect != null) {
                return cachedEffect;
            }

            // On a miss, the creator receives the context and builds the effect.
            Function1 creator = (Function1)defs.get(key);
            if (creator != null) {
                Object createdEffect = creator.invoke(context);
                HapticEffect typedEffect = (HapticEffect)createdEffect;
                // A null result is not cached, so the creator runs again on the next request for
                // that name.
                if (typedEffect == null) {
                    return null;
                }
                // Stored under the lowercased key, so any casing of the name will hit this entry
                // later.
                cache.put(key, typedEffect);
                return typedEffect;
            }
        } else {
            // Without caching, effectCache is never read or written, and each call invokes the
            // creator again.
            Function1 creator = (Function1)defs.get(key);
            if (creator != null) {
                Object createdEffect = creator.invoke(context);
                HapticEffect typedEffect = (HapticEffect)createdEffect;
                if (typedEffect != null) {
                    return typedEffect;
                }
                return null;
            }
        }
        // Reached only when no creator is defined for the lowercased name.
        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as it is, without being wrapped or declared.
        throw (T) thrown;
    }
}
