// Stand-in for the SpinnerDialog library (in.galaxyofandroid.spinerdialog), which is not available
// here in a form that fits; written from the app's callers.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public class SpinnerDialog {
    private final Activity activity;
    private final ArrayList<String> items;
    private final String dialogTitle;
    private final String closeTitle;
    private boolean cancellable;
    private boolean showKeyboard;
    private OnSpinerItemClick listener;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle, String closeTitle) {
        this.activity = activity;
        this.items = items;
        this.dialogTitle = dialogTitle;
        this.closeTitle = closeTitle;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    // Kept only; the plain list has no search box to open a keyboard for.
    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void showSpinerDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(dialogTitle)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(items.get(which), which);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(closeTitle, null)
                .setCancelable(cancellable)
                .show();
    }
}
