/*
 * Static helpers: ContentLayout emits a single layout node through the composer, getLayoutData
 * pulls a value out of a node's parent data, subtractClamped subtracts while saturating at 0, and
 * buildAnnotatedText turns an annotated string into plain-text ClipData with its style ranges
 * encoded as Base64 Annotation spans.
 */
package unnamed;

import android.content.ClipData;
import android.os.Parcel;
import android.os.UserManager;
import android.text.Annotation;
import android.text.SpannableString;
import android.util.Base64;

import androidx.compose.ui.node.LayoutNode;

import java.util.List;

public abstract class TextSpanUtils {
    public static UserManager userManager;
    public static volatile boolean cachedFlag;

    public static final void ContentLayout(final wn7 modifier, final my1 content, m02 scope, final int changed) {
        mt4 composer = (mt4) scope;
        composer.a0(-1854833411);
        // Bit 4 when composer.f reports the modifier as changed, else 2, OR-ed with the caller's
        // changed bits.
        int dirty = (composer.f(modifier) ? 4 : 2) | changed;
        // The second argument is false only when dirty & 19 equals 18, that is with bits 2 and 16
        // set and bit 1 clear; for example dirty 18 gives false.
        if (composer.O(dirty & 1, (dirty & 19) != 18)) {
            Object rememberedValue = composer.L();
            // The measure policy is stored in the composer slot on the first pass and read back on
            // later ones; l02.a marks an empty slot.
            if (rememberedValue == l02.a) {
                rememberedValue = rj.j;
                composer.j0(rememberedValue);
            }
            y87 measurePolicy = (y87) rememberedValue;
            int compositeKeyHash = Long.hashCode(composer.T);
            jo8 localMap = composer.l();
            wn7 materializedModifier = r7e.g(composer, modifier);
            yz1.y0.getClass();
            composer.c0();
            // When S is set a new node is created from LayoutNode.S; otherwise m0 is called on the
            // current one.
            if (composer.S) {
                composer.k(LayoutNode.S);
            } else {
                composer.m0();
            }
            // Policy, locals, key hash and modifier are applied to the node through the eq2
            // setters before content runs.
            wte.f(composer, measurePolicy, eq2.g);
            wte.f(composer, localMap, eq2.f);
            wte.f(composer, compositeKeyHash, eq2.h);
            wte.d(composer);
            wte.f(composer, materializedModifier, eq2.e);
            e04.w(6, content, composer, true);
        } else {
            composer.R();
        }
        // Stores a restart lambda with the same arguments so this scope can run the call again
        // later.
        zr9 updateScope = composer.r();
        if (updateScope != null) {
            updateScope.d = new ee(modifier, content, changed);
        }
    }

    public static final Object getLayoutData(t87 parentDataModifierNode) {
        Object n = parentDataModifierNode.n();
        vg6 layoutData;
        if (n instanceof vg6) {
            layoutData = (vg6) n;
        } else {
            layoutData = null;
        }
        // Only a vg6 parent value yields its o field; any other value, or null, gives null.
        if (layoutData != null) {
            return layoutData.o;
        }
        return null;
    }

    /**
     * Integer.MAX_VALUE is returned unchanged; otherwise the difference is clamped at 0, so (5, 8)
     * gives 0 and (8, 5) gives 3.
     */
    public static final int subtractClamped(final int i, final int i2) {
        if (i == Integer.MAX_VALUE) {
            return i;
        }
        final int i3 = i - i2;
        return i3 < 0 ? 0 : i3;
    }

    public static final iq1 buildAnnotatedText(final js annotatedString) {
        List list = annotatedString.c;
        // A null span list is replaced by ij3.a so the emptiness check below can treat it like any
        // other list.
        if (list == null) {
            list = ij3.a;
        }
        CharSequence content = annotatedString.b;
        // With no ranges the text goes out as is; otherwise one Annotation per range is added to a
        // SpannableString copy.
        if (!list.isEmpty()) {
            final SpannableString text = new SpannableString(content);
            final z27 encoder = new z27();
            encoder.a = Parcel.obtain();
            for (int i = 0, size = list.size(); i < size; ++i) {
                final is range = (is) list.get(i);
                final e9b style = (e9b) range.a;
                final int start = range.b;
                final int end = range.c;
                ((Parcel) encoder.a).recycle();
                encoder.a = Parcel.obtain();
                final long background = style.l;
                final long letterSpacing = style.h;
                final long fontSize = style.b;
                final long color = style.a.b();
                final long unspecifiedColor = eu1.g;
                // Each attribute is written only when set, preceded by a tag byte from 1 to 12
                // naming it; an unspecified color or a size equal to p3c.c is left out.
                if (!eu1.c(color, unspecifiedColor)) {
                    encoder.g((byte) 1);
                    final long colorValue = style.a.b();
                    ((Parcel) encoder.a).writeLong(colorValue);
                }
                if (!p3c.a(fontSize, p3c.c)) {
                    encoder.g((byte) 2);
                    encoder.i(fontSize);
                }
                if (style.c != null) {
                    encoder.g((byte) 3);
                    ((Parcel) encoder.a).writeInt(style.c.a);
                }
                if (style.d != null) {
                    final int a = style.d.a;
                    encoder.g((byte) 4);
                    // Writes 1 only when a is 1; any other value writes 0.
                    encoder.g((byte) ((a == 0 || a != 1) ? 0 : 1));
                }
                if (style.e != null) {
                    final int a2 = style.e.a;
                    encoder.g((byte) 5);
                    byte b5 = 0;
                    // Maps a2 to a byte: 0 to 0, 65535 to 1, 1 to 2, 2 to 3, and any other value
                    // to 0.
                    mapping: {
                        if (a2 != 0) {
                            if (a2 != 65535) {
                                if (a2 != 1) {
                                    if (a2 == 2) {
                                        b5 = 3;
                                        break mapping;
                                    }
                                }
                                else {
                                    b5 = 2;
                                    break mapping;
                                }
                            }
                            else {
                                b5 = 1;
                                break mapping;
                            }
                        }
                        b5 = 0;
                    }
                    encoder.g(b5);
                }
                final String featureSettings = style.g;
                if (featureSettings != null) {
                    encoder.g((byte) 6);
                    ((Parcel) encoder.a).writeString(featureSettings);
                }
                if (!p3c.a(letterSpacing, p3c.c)) {
                    encoder.g((byte) 7);
                    encoder.i(letterSpacing);
                }
                if (style.i != null) {
                    final float a3 = style.i.a;
                    encoder.g((byte) 8);
                    encoder.h(a3);
                }
                if (style.j != null) {
                    final d1c j = style.j;
                    encoder.g((byte) 9);
                    encoder.h(j.a);
                    encoder.h(j.b);
                }
                if (!eu1.c(background, unspecifiedColor)) {
                    encoder.g((byte) 10);
                    ((Parcel) encoder.a).writeLong(background);
                }
                if (style.m != null) {
                    encoder.g((byte) 11);
                    ((Parcel) encoder.a).writeInt(style.m.a);
                }
                if (style.n != null) {
                    final cwa n = style.n;
                    encoder.g((byte) 12);
                    ((Parcel) encoder.a).writeLong(n.a);
                    // n.b packs two floats into one long; the high 32 bits are written first, then
                    // the low 32 bits.
                    encoder.h(Float.intBitsToFloat((int)(n.b >> 32)));
                    encoder.h(Float.intBitsToFloat((int)(n.b & 0xFFFFFFFFL)));
                    encoder.h(n.c);
                }
                final String encodeToString = Base64.encodeToString(((Parcel) encoder.a).marshall(), 0);
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the annotation does not grow
                // when text is inserted at its edges.
                text.setSpan(new Annotation("androidx.compose.text.SpanStyle", encodeToString), start, end, 33);
            }
            content = text;
        }
        return new iq1(ClipData.newPlainText("plain text", content));
    }
}
