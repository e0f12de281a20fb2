/*
 * Two calls that mark when band-driven remote photo capture starts and when it ends.
 */
package cn.selnorex.presenter.interfaces;

/**
 * 手环遥控拍照
 */
public interface IRemoteTakePhotoControl {

    void startTakePhoto();

    void endTakePhoto();
}
