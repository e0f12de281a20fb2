package apps.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apptentive.android.sdk.R;

public enum AvaterSnackBarUtils {

    INSTANCE;

    private Toast mToast;

    /**
     * Only builds and styles the bar; the caller must call show() on the returned Snackbar.
     */
    public Snackbar showSuccessSnackBar(View view, String message) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // Set an action on it, and a handler
        snackbar.setActionTextColor(Color.WHITE);
        // The OK action lets the user close the bar before LENGTH_LONG elapses.
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });

        View snackbarView = snackbar.getView();
        if (null != snackbarView) {
            snackbarView.setBackgroundColor(Color.GREEN);
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.BLACK);
        }
        return snackbar;
    }

    public Snackbar showFailedSnackBar(View view, String message) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // Set an action on it, and a handler
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });

        View snackbarView = snackbar.getView();
        if (null != snackbarView) {
            snackbarView.setBackgroundColor(Color.RED);
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.parseColor("#FFA500"));
        }
        return snackbar;
    }

    public Toast getLongToast(Context context, String text) {
        // One Toast is reused across calls: the application context is kept, and later calls only
        // replace the text, so one message is updated instead of several stacking. The caller
        // still has to show it.
        if (null == mToast) {
            mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
        }
        return mToast;
    }
}
