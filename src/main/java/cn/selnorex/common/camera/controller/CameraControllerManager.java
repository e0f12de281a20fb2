/*
 * Abstract source of the number of cameras and which ones face front.
 */
package cn.selnorex.common.camera.controller;

public abstract class CameraControllerManager {
    public abstract int getNumberOfCameras();

    public abstract boolean isFrontFacing(int cameraId);
}
