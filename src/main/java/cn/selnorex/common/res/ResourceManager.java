/*
 * Lazily created shared instance that maps the device type stored in PSP to the matching
 * wait-for-pairing image.
 */
package cn.selnorex.common.res;

import cn.selnorex.presenter.implement.PSP;
import cn.threeplus.selnorex.pedometer.R;

public class ResourceManager {
    private static ResourceManager mResourceManager;

    public static ResourceManager getInstance() {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (ResourceManager.class) {
            if (mResourceManager == null) {
                mResourceManager = new ResourceManager();
            }
            return mResourceManager;
        }
    }

    public int getWaitPairImage() {
        switch (PSP.INSTANCE.getDeviceType()) {
            case "LITE":
                return R.mipmap.img_l28t_wait_pair;
            case "HR":
                return R.mipmap.img_l38i_wait_pair;
            case "VIBE":
                return R.mipmap.img_l42a_wait_pair;
        }
        // Any device type not listed above falls back to the LITE image.
        return R.mipmap.img_l28t_wait_pair;
    }
}
