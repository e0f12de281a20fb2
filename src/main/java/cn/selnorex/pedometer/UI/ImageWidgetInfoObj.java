/*
 * Serializable holder for a widget's position and size; x and y may be negative.
 */
package cn.selnorex.pedometer.UI;

import java.io.Serializable;

public class ImageWidgetInfoObj implements Serializable
{
    /**
     * "x": "-183",
     * "y": "-193",
     * "width": "454",
     * "height": "454"
     */
    public float x;
    public float y;
    public float width;
    public float height;
}
