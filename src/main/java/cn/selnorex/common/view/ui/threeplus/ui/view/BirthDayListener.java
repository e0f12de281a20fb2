/*
 * Callback that receives the current left and middle wheel items whenever either changes.
 */
package cn.selnorex.common.view.ui.threeplus.ui.view;

public interface BirthDayListener
{
    void getChangeState(Item leftItem, Item middleItem);
}
