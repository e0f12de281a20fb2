/*
 * Handles calls on a dynamic proxy of a result callback. For onSuccess with two arguments it
 * decrypts the reply bytes with the key from setSrc and records whether the device matches; for
 * onFail it records false.
 */
package cn.selnorex;

import android.text.TextUtils;

import cn.selnorex.manager.AESManager;
import cn.selnorex.manager.DynamicTimeManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ResultCallBackHandler implements InvocationHandler {

    private String src;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Calls with no arguments, and any other method name, change nothing, and every call
        // returns null.
        if (args != null && args.length >= 1) {
            switch (method.getName()) {
                case "onSuccess":
                    if (args.length == 2) {
                        // The second argument is an array whose first element holds the encrypted
                        // reply bytes.
                        byte[] dataByte = (byte[]) ((Object[]) args[1])[0];
                        String result = AESManager.INSTANCE.decrypt(dataByte, src);
                        // Only a reply that decrypts to text containing "selnorex" sets the flag
                        // to true.
                        DynamicTimeManager.INSTANCE.setIsAppcommDevice(!TextUtils.isEmpty(result) && result.contains("selnorex"));
                    }
                    break;
                case "onFail":
                    DynamicTimeManager.INSTANCE.setIsAppcommDevice(false);
                    break;
            }
        }
        return null;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
