package cn.selnorex.bluetooth.connection.interfaces;

/**
 * Listener for Connection state changes. onConnectChangeState fires on every change, before the
 * callback for that state. Connection always passes null to onConnectFail.
 */
public interface BleConnectCallback {

     /**
      *
      * 连接状态改变
      * @param newState
      */
     void onConnectChangeState(int newState);

     /**
      * 连接开始
      *
      */
     void onConnectStart();

     /**
      * 连接状态转变为连接完成，包含失败与成功两种情况
      * @param isSuccess
      * 连接成功为true
      */
     void onConnectFinish(boolean isSuccess);

     /**
      * 连接失败
      */
     void onConnectFail(Exception e);

     /**
      * 连接重试
      */
     void onConnectRetry(int lastSate);

     /**
      * 描述符写入成功 or 失败
      * @param isSuccess
      */
     void onDescriptorWriteFinish(boolean isSuccess);

     /**
      * services发现成功 or 失败
      * @param isSuccess
      */
     void onServicesDiscoveredFinish(boolean isSuccess);

}
