/*
 * Item click handler for a list dialog: forwards the clicked position to params.itemClickListener
 * with the holder's dialog, then dismisses that dialog unless params.keepOpen is set.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener{

    public final DialogParams params;

    public final DialogHolder dialogHolder;

    public DialogItemClickListener(DialogParams dialogParams, DialogHolder dialogHolder) {
        this.params = dialogParams;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.params.itemClickListener.onClick(dialogHolder.dialog, position);
        // Dismissal comes after the listener call, so the listener still runs against an open
        // dialog.
        if (!params.keepOpen) {
            this.dialogHolder.dialog.dismiss();
        }
    }
}
