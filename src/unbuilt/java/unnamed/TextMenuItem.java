/*
 * A context-menu entry that holds a label, an icon id and a click handler, with a readable
 * toString.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class TextMenuItem extends ContextMenuEntry
{
    public final int leadingIcon;
    public final Function1 onClick;
    public final String label;
    
    public TextMenuItem(final Object o, final String label, final int leadingIcon, final Function1 onClick) {
        super(o);
        this.label = label;
        this.leadingIcon = leadingIcon;
        this.onClick = onClick;
    }
    
    @Override
    public final String toString() {
        // The builder holds, for example, TextContextMenuItem(key=k, label="Copy", leadingIcon=
        // and then FloatMath.appendWithSuffix appends the icon and ")".
        final StringBuilder sb = new StringBuilder("TextContextMenuItem(key=");
        sb.append(super.key);
        sb.append(", label=\"");
        sb.append(this.label);
        sb.append("\", leadingIcon=");
        return FloatMath.appendWithSuffix(sb, this.leadingIcon, ")");
    }
}
