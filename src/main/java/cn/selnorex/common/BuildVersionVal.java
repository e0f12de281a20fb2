/*
 * Both flags parse a fixed string, so each always returns true.
 */
package cn.selnorex.common;

public class BuildVersionVal {

    public static boolean getLogState(){
        return Boolean.parseBoolean("true");
    }

    public static boolean isRelease(){
       return  Boolean.parseBoolean("true");
    }
}
