/*
 * Annotated empty module letting Glide's annotation processor generate the app-wide Glide API.
 */
package cn.selnorex.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideAppModule extends AppGlideModule {
}
