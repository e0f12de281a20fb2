package cn.selnorex.common.view.ui.threeplus.ui.view;

public interface OnSelectListener
{
    /**
     * Items are null for columns that were hidden for lack of data.
     */
    public void onSelect(Item leftData, int leftPosition, Item middleData, int middlePosition, Item rightData, int rightPosition);

    public void onCancel();
}
