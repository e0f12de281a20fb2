package cn.selnorex.messagepush.service;

import android.os.Binder;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

/**
 * 通知监听服务（NotificationReceiveService）交给 NotificationMonitorClientService 的调用
 */
public interface INotifyServiceInterface {

    /** 监听服务已绑定到客户端服务 */
    void serviceConnected() throws RemoteException;

    /** 状态栏有新通知 */
    void serStatusBarData(StatusBarNotification statusBarNotification);

    /** 状态栏的通知被移除 */
    void removeStatusBar(StatusBarNotification statusBarNotification);

    /**
     * NotificationMonitorClientService 绑定时返回的 Binder（同一进程内直接调用）
     */
    abstract class INotifyServiceBinder extends Binder implements INotifyServiceInterface {
    }
}
