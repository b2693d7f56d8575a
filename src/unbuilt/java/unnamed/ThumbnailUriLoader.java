/*
 * Uri model loader that, on API 29 and later, accepts only MediaStore URIs and hands each one to a
 * ThumbnailFetcher along with the file and stream loaders and the requested size.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class ThumbnailUriLoader implements pn7 {

    public final Context context;

    public final pn7 fileLoader;

    public final pn7 streamLoader;

    public final Class dataClass;

    public ThumbnailUriLoader(Context context, pn7 fileLoader, pn7 streamLoader, Class dataClass) {
        // Keeps the application context, so a long-lived loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.streamLoader = streamLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean a(Object model) {
        Uri uri = (Uri) model;
        // Below API 29 every Uri is rejected, whatever its form.
        return Build.VERSION.SDK_INT >= 29 && UriUtils.isMediaStoreUri(uri);
    }

    @Override
    public final on7 b(Object model, int width, int height, be8 options) {
        Uri uri = (Uri) model;
        return new on7(new a68(uri), new ThumbnailFetcher(this.context, this.fileLoader, this.streamLoader, uri, width, height, options, this.dataClass));
    }
}
