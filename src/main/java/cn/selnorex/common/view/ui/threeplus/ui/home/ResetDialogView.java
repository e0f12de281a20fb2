/*
 * Keeps one non-cancelable reset dialog per activity, built from the reset_dialog_ui layout. Its
 * OK button dismisses it, switches the UI manager to SelectDeviceUI, removes MainUI and
 * disconnects from the MAC stored in PSP. getInstance creates the instance, caches it in a weak
 * map keyed by activity, and registers a lifecycle callback that removes the entry and dismisses
 * the dialog when that activity is destroyed. show rebuilds the dialog after OK has cleared it,
 * and peek reads the cache without creating anything.
 */
package cn.selnorex.common.view.ui.threeplus.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.selnorex.common.base.BaseActivity;
import cn.selnorex.common.view.ui.threeplus.ui.SelectDeviceUI;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.threeplus.selnorex.pedometer.R;

import java.util.WeakHashMap;

public class ResetDialogView
{
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * Weak keys let a collected activity's entry drop out on its own, and the destroy callback
     * also removes it explicitly, so peek returns null after destroy.
     */
    private final static WeakHashMap<BaseActivity, ResetDialogView> sMap =new WeakHashMap<>(4);


    private ResetDialogView(BaseActivity activity)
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
        // The listener captures the activity the dialog was built for. Nulling builder and dialog
        // afterwards makes the next show call build a fresh dialog.
        view.findViewById(R.id.ok).setOnClickListener(v ->
        {
            dialog.dismiss();
            activity.getUIManager().changeUI(SelectDeviceUI.class, false);
            activity.getUIManager().deleteUI(MainUI.class);
            PBluetooth.INSTANCE.disConnect(PSP.INSTANCE.getMAC());
            builder = null;
            dialog = null;
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * show
     */
    public void show(BaseActivity activity)
    {
        try
        {
            // A showing dialog is dismissed and then shown again, so repeated calls leave one
            // visible dialog. A null dialog means OK was pressed earlier, so it is rebuilt with
            // the given activity.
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
        // Does nothing when OK has already cleared the dialog or when it is not showing.
        try
        {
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
     * A later call for the same activity returns the cached instance and registers no further
     * callback.
     */
    public static ResetDialogView getInstance(BaseActivity activity)
    {
        ResetDialogView instance = sMap.get(activity);
        if (instance == null)
        {
            instance = new ResetDialogView(activity);
            sMap.put(activity, instance);
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
            {
                @Override public void onActivityCreated(Activity a, Bundle b) {}
                @Override public void onActivityStarted(Activity a) {}
                @Override public void onActivityResumed(Activity a) {}
                @Override public void onActivityPaused(Activity a) {}
                @Override public void onActivityStopped(Activity a) {}
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                @Override public void onActivityDestroyed(Activity a)
                {
                    // The callback receives destroy events for every activity in the application,
                    // so this identity check limits it to the one this instance was created for.
                    if (a == activity)
                    {
                        // This runs inside super.onDestroy, before the activity's own dismiss
                        // finds the dialog, so the dialog is dismissed here.
                        sMap.remove(a).dissmiss();
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }

        return instance;
    }


    /**
     * Returns null when getInstance was never called for this activity or when the activity has
     * already been destroyed.
     */
    public static ResetDialogView peek(Activity activity)
    {
        return sMap.get(activity);
    }
}
