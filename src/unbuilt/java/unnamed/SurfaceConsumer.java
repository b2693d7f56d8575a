/*
 * Consumer that hands a Surface to a SurfaceEmitter and records it on its owner. A null surface
 * delivers null and clears owner.output. Otherwise the surface and its size are wrapped in a
 * SurfaceRef, stored on the owner and then delivered.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceConsumer implements ValueConsumer {

    public final SurfaceOwner owner;
    public final Surface surface;
    public final int width;
    public final int height;

    public SurfaceConsumer(SurfaceOwner owner, Surface surface, int width, int height) {
        this.owner = owner;
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void accept(Object o) {
        SurfaceEmitter emitter = (SurfaceEmitter) o;
        // fails fast when the provider holds no target
        ((SurfaceTarget) owner.provider.get()).getClass();
        // With a surface, owner.output is set before delivery; without one, null is delivered
        // before owner.output is cleared.
        if (surface == null) {
            emitter.deliver(null);
            owner.output = null;
        } else {
            SurfaceRef s = new SurfaceRef(surface, width, height);
            owner.output = s;
            emitter.deliver(s);
        }
    }
}
