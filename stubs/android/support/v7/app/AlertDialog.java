// Stand-in for the support library's AlertDialog: the platform's AlertDialog, built by the one
// builder c.a_2, which Builder names again.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends c.a_2 {
        public Builder(Context context) {
            super(context);
        }
    }
}
