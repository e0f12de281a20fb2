/*
 * Keeps one non-cancelable token-error dialog per activity. It reuses the reset_dialog_ui layout
 * but replaces its content text with the token_error string. Its OK button dismisses it, switches
 * the UI manager to FirstInComeUI, removes MainUI and disconnects from the MAC stored in MSP.
 * getInstance caches the instance in a weak map keyed by activity and, through releaseOnDestroy,
 * drops the entry and dismisses the dialog when that activity is destroyed. show rebuilds the
 * dialog after OK has cleared it, and peek reads the cache without creating anything.
 */
package cn.selnorex.common.view.ui.threeplus.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.selnorex.common.base.BaseActivity;
import cn.selnorex.common.view.ui.FirstInComeUI;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.sp.implement.MSP;
import cn.threeplus.selnorex.pedometer.R;

import java.util.WeakHashMap;

public class TokenDialogView
{
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private final static WeakHashMap<BaseActivity, TokenDialogView> sMap =new WeakHashMap<>(4);


    private TokenDialogView(BaseActivity activity)
    {
        setDialog(activity);
    }

    /**
     * 设置Dialog
     * @param activity
     */
    private void setDialog(BaseActivity activity)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.reset_dialog_ui, null);
        builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        // Clearing builder and dialog after OK makes the next show call inflate and build a new
        // dialog for the activity it is given.
        view.findViewById(R.id.ok).setOnClickListener(v ->
        {
            dialog.dismiss();
            activity.getUIManager().changeUI(FirstInComeUI.class, false);
            activity.getUIManager().deleteUI(MainUI.class);
            PBluetooth.INSTANCE.disConnect(MSP.INSTANCE.getMAC());
            builder = null;
            dialog = null;
        });
        // The text is set on every build, so a dialog rebuilt by show also carries the token
        // message rather than the layout's own text.
        TextView textView =  view.findViewById(R.id.tv_content);
        textView.setText(activity.getString(R.string.token_error));
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * show
     */
    public void show(BaseActivity activity)
    {
        try
        {
            // A visible dialog is dismissed and shown again, so only one stays on screen. A null
            // dialog is rebuilt first.
            if (dialog != null)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
            else
            {
                setDialog(activity);
            }
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Dismiss
     */
    public void dissmiss()
    {
        try
        {
            // Does nothing when OK has already cleared the dialog or when it is hidden.
            if (dialog != null)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Only the first call for an activity creates an instance and registers the destroy callback;
     * later calls return the cached one.
     */
    public static TokenDialogView getInstance(BaseActivity activity)
    {
        TokenDialogView instance = sMap.get(activity);
        if (instance == null)
        {
            instance = new TokenDialogView(activity);
            sMap.put(activity, instance);
            releaseOnDestroy(activity);
        }

        return instance;
    }

    /**
     * The callback is registered on the Application, so it receives destroy events for every
     * activity and filters them by identity. It unregisters itself after handling its activity, so
     * it runs at most once.
     */
    private static void releaseOnDestroy(final BaseActivity activity)
    {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override public void onActivityDestroyed(Activity a)
            {
                if (a == activity)
                {
                    // This runs inside super.onDestroy, before the activity's own dismiss
                    // finds the dialog, so the dialog is dismissed here.
                    sMap.remove(activity).dissmiss();
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }


    /**
     * Returns null if getInstance was never called for this activity or if the activity has
     * already been destroyed.
     */
    public static TokenDialogView peek(Activity activity)
    {
        return sMap.get(activity);
    }
}
