/*
 * Two calls that mark when a band-triggered phone search starts and when it ends.
 */
package cn.selnorex.presenter.interfaces;

/**
 * 手环查找手机
 */
public interface IRemoteFindPhotoControl {

    void startFindPhone();

    void endFindPhone();
}
