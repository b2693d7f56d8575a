/*
 * Builds an Android ColorStateList from a color-selector XML resource. createFromXml skips ahead
 * to the first start tag and hands off to createFromXmlInner. That method walks the direct "item"
 * children of the "selector" element and turns each one into a color plus a state spec. An item's
 * color may itself point to another selector, in which case that selector's default color is used.
 * Optional alpha and lStar attributes adjust the color, with lStar found by a chroma/lightness
 * search. The colors and specs are gathered in growable parallel arrays, then trimmed to the item
 * count.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.fensarix.fito.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
  /**
   * Per-thread scratch TypedValue, so resource lookups in the loop do not allocate a new object
   * for each item.
   */
  public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

  public static ColorStateList createFromXml(
      Resources r, XmlResourceParser parser, Resources.Theme theme)
      throws IOException, XmlPullParserException {
    AttributeSet attrs = Xml.asAttributeSet(parser);

    int type;
    // Reads past any prolog and whitespace events; stops at the first element or at end of
    // document.
    while ((type = parser.next()) != XmlPullParser.START_TAG
        && type != XmlPullParser.END_DOCUMENT) {
      // Seek parser to start tag.
    }

    if (type != XmlPullParser.START_TAG) {
      throw new XmlPullParserException("No start tag found");
    }

    // The parser now sits on the root element, which the inner method requires.
    return createFromXmlInner(r, parser, attrs, theme);
  }

  public static ColorStateList createFromXmlInner(
      Resources r,
      XmlPullParser parser,
      AttributeSet attrs,
      Resources.Theme theme)
      throws IOException, XmlPullParserException {
    final String name = parser.getName();
    // Only a "selector" root is accepted; any other root tag fails with the parser's position in
    // the message.
    if (!name.equals("selector")) {
      throw new XmlPullParserException(
          parser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    // Items must be direct children of the selector, so only elements exactly one level deeper are
    // read.
    final int innerDepth = parser.getDepth() + 1;
    int depth;
    int type;
    int defaultColorsPos = 0;
    // Parallel arrays: index i of defaultColors and stateSpecList describe the same item.
    int[] defaultColors = new int[20];
    int[][] stateSpecList = new int[defaultColors.length][];

    // The loop ends at end of document, or at the end tag that closes the selector, since that is
    // the first END_TAG found above the item depth.
    while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
        && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {
      // Anything other than a direct "item" start tag is skipped, including elements nested inside
      // items.
      if (type != XmlPullParser.START_TAG
          || depth > innerDepth
          || !parser.getName().equals("item")) {
        continue;
      }

      // Parse the color, if available.
      final int[] attrsLayout = Styleables.COLOR_STATE_LIST_ITEM;
      final TypedArray a;
      // With a theme, theme attribute references in the item can resolve; without one, raw
      // resource attributes are used.
      if (theme == null) {
        a = r.obtainAttributes(attrs, attrsLayout);
      } else {
        a = theme.obtainStyledAttributes(attrs, attrsLayout, 0, 0);
      }

      int defaultColor;
      // -1 means the color attribute is a literal value or absent, not a resource reference.
      final int colorResId = a.getResourceId(0, -1);
      if (colorResId != -1) {
        TypedValue tempValue = tempTypedValue.get();
        if (tempValue == null) {
          tempValue = new TypedValue();
          tempTypedValue.set(tempValue);
        }
        r.getValue(colorResId, tempValue, true);
        // A resource that resolves to a plain color integer is read directly; any other kind is
        // treated as a nested selector XML.
        if (tempValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
            && tempValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
          defaultColor = a.getColor(0, Color.MAGENTA);
        } else {
          try {
            XmlResourceParser nestedParser = r.getXml(colorResId);
            try {
              // Recursion: a nested selector contributes only its default color.
              ColorStateList stateList =
                  createFromXml(r, nestedParser, theme);
              defaultColor = stateList.getDefaultColor();
            } finally {
              nestedParser.close();
            }
          } catch (Exception e) {
            defaultColor = a.getColor(0, Color.MAGENTA);
          }
        }
      } else {
        defaultColor = a.getColor(0, Color.MAGENTA);
      }

      // Parse the alpha or lStars, if available.
      float alpha;
      // Attribute slot 1 is checked before slot 3, so when both are set, slot 1 wins.
      if (a.hasValue(1)) {
        alpha = a.getFloat(1, 1.0f);
      } else if (a.hasValue(3)) {
        alpha = a.getFloat(3, 1.0f);
      } else {
        alpha = 1.0f;
      }
      float lStar;
      // Slot 2 is read only on Android S and later, and otherwise slot 4. A result of -1 marks
      // lStar as absent.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && a.hasValue(2)) {
        lStar = a.getFloat(2, -1.0f);
      } else {
        lStar = a.getFloat(4, -1.0f);
      }

      a.recycle();

      // Every attribute other than color, alpha and lStar is a state.
      int j = 0;
      // Each remaining attribute becomes a state. A true value stores the attribute id, and false
      // stores its negation, which in a ColorStateList means "state not set".
      final int numAttrs = attrs.getAttributeCount();
      int[] stateSpec = new int[numAttrs];
      for (int i = 0; i < numAttrs; i++) {
        int stateResId = attrs.getAttributeNameResource(i);
        if (stateResId != android.R.attr.color
            && stateResId != android.R.attr.alpha
            && stateResId != R.attr.alpha
            && stateResId != R.attr.lStar) {
          stateSpec[j++] =
              attrs.getAttributeBooleanValue(i, false)
                  ? stateResId
                  : -stateResId;
        }
      }

      // Drops the unused tail left by the skipped color, alpha and lStar attributes.
      stateSpec = StateSet.trimStateSet(stateSpec, j);

      // Only lStar values in 0..100 are applied. The -1 default therefore leaves the color
      // unchanged.
      boolean hasLStar = lStar >= 0.0f && lStar <= 100.0f;
      if (alpha != 1.0f || hasLStar) {
        // Scales the existing alpha and rounds. For example, an opaque color (255) with alpha 0.5
        // gives (int)(127.5 + 0.5) = 128.
        int alphaValue =
            MathHelper.clamp((int) (Color.alpha(defaultColor) * alpha + 0.5f), 0, 255);
        adjustLStar:
        {
          if (hasLStar) {
            ColorModel source = ColorModel.fromColor(defaultColor);
            float hue = source.hue;
            float highChroma = source.chroma;
            WhitePoint ws = WhitePoint.DEFAULT;
            // Near-gray colors (chroma under 1) and lStar that rounds to 0 or 100 skip the search
            // and take the color directly from the lightness.
            if (!(highChroma < 1.0)
                && !(Math.round(lStar) <= 0.0)
                && !(Math.round(lStar) >= 100.0)) {
              float finalHue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
              float lowChroma = 0.0f;
              float chromaGuess = highChroma;
              boolean firstPass = true;
              ColorModel bestHctx = null;

              // Binary search on chroma, with an inner binary search on lightness.
              while (Math.abs(lowChroma - highChroma) >= 0.4f) {
                float bestdL = 1000.0f;
                float minc = 0.0f;
                float maxc = 100.0f;
                float bestdHctx = 1000.0f;
                ColorModel candidate = null;

                while (Math.abs(minc - maxc) > 0.01f) {
                  // The next lightness guess is derived from the current [minc, maxc] range.
                  float newGuess = FloatSteps.scaledOffset(maxc, minc, 2.0f, minc);
                  int guess =
                      ColorModel.fromJch(newGuess, chromaGuess, finalHue).toColor(WhitePoint.DEFAULT);
                  float red = ColorSpaceMath.linearize(Color.red(guess));
                  float green = ColorSpaceMath.linearize(Color.green(guess));
                  float blue = ColorSpaceMath.linearize(Color.blue(guess));
                  float[] wpMat = ColorSpaceMath.RGB_TO_XYZ[1];
                  float partialY = red * wpMat[0];
                  partialY = green * wpMat[1] + partialY;
                  // Computes relative luminance Y from the linearized RGB channels, scaled to
                  // 0..1.
                  float y = (blue * wpMat[2] + partialY) / 100.0f;
                  float bestl;
                  // CIE L* from Y: the linear branch applies for very dark values, and the
                  // cube-root branch otherwise; Y = 1 gives 116 - 16 = 100.
                  if (y <= 0.008856452f) {
                    bestl = y * 903.2963f;
                  } else {
                    bestl = (float) Math.cbrt(y) * 116.0f - 16.0f;
                  }
                  float dL = Math.abs(lStar - bestl);

                  // A guess within 0.2 of the target L* is checked for how far it drifts when
                  // rebuilt at the requested hue.
                  if (dL < 0.2f) {
                    ColorModel trial = ColorModel.fromColor(guess);
                    ColorModel trialClip =
                        ColorModel.fromJch(trial.lightness, trial.chroma, finalHue);
                    float dJ = trial.jStar - trialClip.jStar;
                    float dA = trial.aStar - trialClip.aStar;
                    float dB = trial.bStar - trialClip.bStar;
                    float dHctx =
                        (float) (Math.pow(Math.sqrt(dB * dB + (dA * dA + dJ * dJ)), 0.63) * 1.41);
                    // A guess is accepted only when its scaled distance to the rebuilt color is at
                    // most 1.
                    if (dHctx <= 1.0f) {
                      candidate = trial;
                      bestdHctx = dHctx;
                      bestdL = dL;
                    }
                  }

                  if (bestdL == 0.0f && bestdHctx == 0.0f) {
                    break;
                  }

                  // Too dark raises the lower bound; too light or equal lowers the upper bound.
                  if (bestl < lStar) {
                    minc = newGuess;
                  } else {
                    maxc = newGuess;
                  }
                }

                // The first pass tries the source's full chroma. A hit there is used immediately.
                // A miss starts the chroma search between 0 and the source chroma.
                if (firstPass) {
                  if (candidate != null) {
                    defaultColor = candidate.toColor(ws);
                    break adjustLStar;
                  }
                  chromaGuess = FloatSteps.scaledOffset(highChroma, lowChroma, 2.0f, lowChroma);
                  firstPass = false;
                } else {
                  // With no hit, this chroma is too high and becomes the upper bound. With a hit,
                  // the candidate is recorded, and the search tries higher chroma.
                  if (candidate == null) {
                    highChroma = chromaGuess;
                  } else {
                    bestHctx = candidate;
                    lowChroma = chromaGuess;
                  }
                  chromaGuess = FloatSteps.scaledOffset(highChroma, lowChroma, 2.0f, lowChroma);
                }
              }

              // If no chroma produced an accepted candidate, a color is built from the lightness
              // alone.
              if (bestHctx == null) {
                defaultColor = ColorSpaceMath.colorFromLStar(lStar);
              } else {
                defaultColor = bestHctx.toColor(ws);
              }
            } else {
              defaultColor = ColorSpaceMath.colorFromLStar(lStar);
            }
          }
        }
        // Keeps the RGB bits and replaces the alpha byte; with alphaValue 128 the top byte becomes
        // 0x80.
        defaultColor = 0xffffff & defaultColor | alphaValue << 24;
      }

      int newSize = defaultColorsPos + 1;
      if (newSize > defaultColors.length) {
        // The arrays start at 20 entries and double when full, so the first growth happens at the
        // 21st item, going to 40.
        int[] grown = new int[defaultColorsPos <= 4 ? 8 : defaultColorsPos * 2];
        System.arraycopy(defaultColors, 0, grown, 0, defaultColorsPos);
        defaultColors = grown;
      }
      defaultColors[defaultColorsPos] = defaultColor;
      if (newSize > stateSpecList.length) {
        int[][] grown =
            (int[][]) Array.newInstance(
                stateSpecList.getClass().getComponentType(),
                defaultColorsPos <= 4 ? 8 : defaultColorsPos * 2);
        System.arraycopy(stateSpecList, 0, grown, 0, defaultColorsPos);
        stateSpecList = grown;
      }
      stateSpecList[defaultColorsPos] = stateSpec;
      defaultColorsPos = newSize;
    }

    // Copies exactly the parsed count; a selector with no items yields a ColorStateList with empty
    // arrays.
    int[] colors = new int[defaultColorsPos];
    int[][] stateSpecs = new int[defaultColorsPos][];
    System.arraycopy(defaultColors, 0, colors, 0, defaultColorsPos);
    System.arraycopy(stateSpecList, 0, stateSpecs, 0, defaultColorsPos);
    return new ColorStateList(stateSpecs, colors);
  }
}
