/*
 * Builds the media module's collaborators on demand: each ModuleFactory is a ValueProvider whose
 * invoke creates the object chosen by its index from the shared MediaModule, often by resolving
 * other lazy values on it. Several cases choose a scoped implementation on API 30 and above and a
 * legacy one below. Case 3 resolves operationHandler, and case 6 forces mediaIndex, assetStore and
 * albumStore, so invoking them pulls in those dependencies first.
 */
package unnamed;

import android.os.Build;

import java.util.Objects;

public final class ModuleFactory implements ValueProvider {
    public final int index;
    public final MediaModule moduleHolder;

    public ModuleFactory(final MediaModule moduleHolder, final int index) {
        this.index = index;
        this.moduleHolder = moduleHolder;
    }

    /**
     * Each call constructs a new object; nothing is cached here.
     */
    @Override
    public final Object invoke() {
        final int index = this.index;
        final MediaModule moduleHolder = this.moduleHolder;
        switch (index) {
            // Covers every index outside 0–6, for example 7 or -1, and yields an asset loader
            // chosen by API level.
            default: {
                if (Build.VERSION.SDK_INT >= 30) {
                    return new ScopedAssetLoader((ScopedMediaAccess) moduleHolder.scopedAccess.getValue());
                }
                return new LegacyAssetLoader(moduleHolder.legacyAccess(), moduleHolder.context());
            }
            case 6: {
                final LazyValue mediaIndex = moduleHolder.mediaIndex;
                final LazyValue assetStore = moduleHolder.assetStore;
                final LazyValue albumStore = moduleHolder.albumStore;
                if (Build.VERSION.SDK_INT >= 30) {
                    // On API 30 and above the handler receives the scoped access object; below it
                    // receives legacyAccess(), with the other arguments the same.
                    return new CompositeMediaHandler(moduleHolder.storeAccess(), (MediaIndex) mediaIndex.getValue(), (AssetStore) assetStore.getValue(), (AlbumStore) albumStore.getValue(), (ScopedMediaAccess) moduleHolder.scopedAccess.getValue(), moduleHolder.context());
                }
                return new CompositeMediaHandler(moduleHolder.storeAccess(), (MediaIndex) mediaIndex.getValue(), (AssetStore) assetStore.getValue(), (AlbumStore) albumStore.getValue(), moduleHolder.legacyAccess(), moduleHolder.context());
            }
            case 5: {
                final LazyValue mediaIndex = moduleHolder.mediaIndex;
                if (Build.VERSION.SDK_INT >= 30) {
                    // The two branches differ only in the last argument, 1 on API 30 and above and
                    // 0 below.
                    return new MediaOperationHandler(moduleHolder.operations(), moduleHolder.storeAccess(), (MediaIndex) mediaIndex.getValue(), moduleHolder.context(), 1);
                }
                return new MediaOperationHandler(moduleHolder.operations(), moduleHolder.storeAccess(), (MediaIndex) mediaIndex.getValue(), moduleHolder.context(), 0);
            }
            case 4: {
                if (Build.VERSION.SDK_INT >= 30) {
                    return new ScopedOperationHandler((ScopedMediaAccess) moduleHolder.scopedAccess.getValue());
                }
                return new LegacyOperationHandler();
            }
            case 3: {
                return new OperationWrapper((MediaOperationHandler) moduleHolder.operationHandler.getValue(), moduleHolder.context());
            }
            case 2: {
                return new ScopedMediaAccess(moduleHolder.getAppContext());
            }
            case 1: {
                return new ContextBoundService(moduleHolder.getAppContext());
            }
            case 0: {
                // requireNonNull makes a null content resolver fail here with a
                // NullPointerException instead of inside the query object.
                return new MediaContentQuery(Objects.requireNonNull(moduleHolder.context().getContentResolver()), moduleHolder.getAppContext().f, new ModuleCallback(moduleHolder, 13));
            }
        }
    }
}
