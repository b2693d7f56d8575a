/*
 * Copies the current alpha and visibility into an AlphaDrawData. It reuses the object passed in
 * when that object is an AlphaDrawData and allocates a new one otherwise, including when it is
 * null.
 */
package unnamed;

public final class AlphaDrawState extends vn7 implements ParentDataSource {
    public float alpha;
    public boolean visible;

    @Override
    public final Object updateData(by2 scope, Object obj) {
        AlphaDrawData data;
        if (obj instanceof AlphaDrawData) {
            data = (AlphaDrawData) obj;
        } else {
            data = null;
        }
        if (data == null) {
            data = new AlphaDrawData();
        }
        data.alpha = this.alpha;
        data.visible = this.visible;
        return data;
    }
}
