/*
 * StringKeyBase with only the key supplied; the other constructor arguments are fixed to null,
 * false and 1.
 */
package unnamed;

public final class SimpleStringKey extends StringKeyBase {
    public SimpleStringKey(String key) {
        super(key, null, false, 1);
    }
}
