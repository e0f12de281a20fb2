// Stand-in for bilibili Boxing's IBoxingCallback: how a loader reports a full image load.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
