/*
 * Serializable holder for an image's width, height and URL.
 */
package cn.selnorex.pedometer.UI;

import java.io.Serializable;

public class ImageInfoObj implements Serializable
{
    /**
     * "imageWidth": "454",
     * "imageHeight": "454",
     * "imageURL": "..."
     */
    public float imageWidth;
    public float imageHeight;
    public String imageUrl;
}
