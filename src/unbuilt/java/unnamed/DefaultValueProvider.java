/*
 * A value provider whose invoke returns a default chosen by kind. Some kinds return constants or
 * build a new object on each call. Kinds 4 to 24 never return: they report an error and then
 * throw.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

import expo.modules.crypto.CryptoModule;

import io.github.expo.modules.v2.types.TypeDescriptor;

import java.security.SecureRandom;

import kotlin.Unit;

public final class DefaultValueProvider implements ValueProvider {
    /**
     * Chooses the branch in invoke; values above 28 or below 0 fall to the default branch and
     * yield Unit.
     */
    public final int kind;

    public DefaultValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                // Like kinds 2, 3, 6, 7, 25, 27 and 28, this reads a static field it does not
                // return; by Java rules that read triggers the holding class's initialization if
                // it has not run yet.
                NodeKeyHolder providerDefault = ProviderDefaults.DEFAULT;
                return Boolean.TRUE;
            case 1:
                // A new LayoutNode is built on every call, so callers never share one.
                return new LayoutNode(2);
            case 2:
                NodeKeyHolder w = WindowDefaults.DEFAULT;
                return null;
            case 3:
                NodeKeyHolder key = ComposeNodeKeys.KEY;
                return null;
            case 4:
                // Kinds 4 to 23 pass the name of the local with no value to missingLocal; the
                // following throw null raises a NullPointerException if missingLocal ever returns.
                ComposeNodeKeys.missingLocal("LocalWindowInfo");
                throw null;
            case 5:
                return new WindowInfoHolder();
            case 6:
                NodeKeyHolder falseKey = ComposeNodeKeys.KEY;
                return Boolean.FALSE;
            case 7:
                NodeKeyHolder trueKey = ComposeNodeKeys.KEY;
                return Boolean.TRUE;
            case 8:
                ComposeNodeKeys.missingLocal("LocalAutofillTree");
                throw null;
            case 9:
                ComposeNodeKeys.missingLocal("LocalAutofillManager");
                throw null;
            case 10:
                ComposeNodeKeys.missingLocal("LocalClipboardManager");
                throw null;
            case 11:
                ComposeNodeKeys.missingLocal("LocalClipboard");
                throw null;
            case 12:
                ComposeNodeKeys.missingLocal("LocalGraphicsContext");
                throw null;
            case 13:
                ComposeNodeKeys.missingLocal("LocalDensity");
                throw null;
            case 14:
                ComposeNodeKeys.missingLocal("LocalFontFamilyResolver");
                throw null;
            case 15:
                ComposeNodeKeys.missingLocal("LocalFocusManager");
                throw null;
            case 16:
                ComposeNodeKeys.missingLocal("LocalFontLoader");
                throw null;
            case 17:
                ComposeNodeKeys.missingLocal("LocalHapticFeedback");
                throw null;
            case 18:
                ComposeNodeKeys.missingLocal("LocalInputManager");
                throw null;
            case 19:
                ComposeNodeKeys.missingLocal("LocalLayoutDirection");
                throw null;
            case 20:
                ComposeNodeKeys.missingLocal("LocalProvidableLocaleList");
                throw null;
            case 21:
                ComposeNodeKeys.missingLocal("LocalTextToolbar");
                throw null;
            case 22:
                ComposeNodeKeys.missingLocal("LocalUriHandler");
                throw null;
            case 23:
                ComposeNodeKeys.missingLocal("LocalViewConfiguration");
                throw null;
            case 24:
                // The failure is reported first, then DefaultProviderException is thrown, so this
                // kind never yields a value.
                ErrorReporter.fail("Unexpected call to default provider");
                throw new DefaultProviderException();
            case 25:
                TypeDescriptor.Simple x = CryptoModule.b;
                // A new SecureRandom is returned on every call.
                return new SecureRandom();
            case 26:
                // Each call creates a separate mutable state that starts at false.
                return StateFactory.mutableStateOf(Boolean.FALSE);
            case 27:
                FloatHolder f = PressDispatcher.DEFAULT;
                // The float is boxed, so callers get a Float equal to 0.0.
                return 0.0F;
            case 28:
                FloatHolder scrollDefault = ScrollDefaults.DEFAULT;
                return 0.0F;
            default:
                return Unit.INSTANCE;
        }
    }
}
