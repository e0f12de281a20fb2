/*
 * Lets a caller push a current value, an index, time text and a sleep range into a view.
 */
package com.example.administrator.kib_3plus.mode;

public interface ISetViewVal {
    public void setCurVal(float val);
    public void setCurIndex(int val);
    public void setTimeDisplay(String timeDateStr);
    public void setSleepRange(String leftIndexStr, String rightIndexStr);
}
