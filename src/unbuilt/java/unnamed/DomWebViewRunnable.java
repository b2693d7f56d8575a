/*
 * Holds a web view and a script so they can be posted as a Runnable. run hands both to one of two
 * static DomWebView methods, chosen by mode.
 */
package unnamed;

import expo.modules.webview.DomWebView;

public final class DomWebViewRunnable implements Runnable {
    public final int mode;
    public final DomWebView view;
    public final String script;

    public DomWebViewRunnable(DomWebView view, String script, int mode) {
        this.mode = mode;
        this.view = view;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                DomWebView.c(view, script);
                break;
            }
            // Every mode other than 0 goes to d, not only mode 1.
            default: {
                DomWebView.d(view, script);
                break;
            }
        }
    }
}
