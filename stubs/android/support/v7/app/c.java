// Stand-in for the support library's AlertDialog under its obfuscated name c: its builder a_2
// keeps the title, message, buttons and cancel listener (field a, its field s), and d() builds the
// dialog from them. AlertDialog.Builder is the same builder under its other name.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class c {

    public static class a_2 {

        /** What the dialog will show; s is its cancel listener. */
        public static class Params {
            CharSequence title;
            CharSequence message;
            CharSequence positiveText;
            DialogInterface.OnClickListener positiveListener;
            CharSequence negativeText;
            DialogInterface.OnClickListener negativeListener;
            public DialogInterface.OnCancelListener s;
        }

        public final Params a = new Params();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(String title) {
            a.title = title;
            return this;
        }

        public a_2 b(String message) {
            a.message = message;
            return this;
        }

        public a_2 a(String text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        public a_2 b(String text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        public a_2 a(DialogInterface.OnClickListener listener) {
            return a(context.getString(android.R.string.ok), listener);
        }

        public a_2 b(DialogInterface.OnClickListener listener) {
            return b(context.getString(android.R.string.cancel), listener);
        }

        public AlertDialog d() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(a.title);
            dialog.setMessage(a.message);
            if (a.positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.positiveText, a.positiveListener);
            }
            if (a.negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
            }
            dialog.setOnCancelListener(a.s);
            return dialog;
        }
    }
}
