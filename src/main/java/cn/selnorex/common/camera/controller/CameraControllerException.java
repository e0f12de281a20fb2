package cn.selnorex.common.camera.controller;

/** An exception in communication with a camera.
 */
public class CameraControllerException extends Exception {

    /**
     * Fixed stream identifier keeps serialized instances readable after class changes.
     */
    private static final long serialVersionUID = 7904697847749213106L;
}
