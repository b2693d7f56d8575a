/*
 * Immutable MediaInfoEntry pairing an AIT control code with a URL, printed as
 * Ait(controlCode=N,url=U).
 */
package unnamed;

public final class AitMessage implements MediaInfoEntry {
    public final int controlCode;

    public final String url;

    public AitMessage(int i, String str) {
        this.controlCode = i;
        this.url = str;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Ait(controlCode=");
        sb.append(this.controlCode);
        sb.append(",url=");
        return CanvasUtils.appendAndBuild(sb, this.url, ")");
    }
}
