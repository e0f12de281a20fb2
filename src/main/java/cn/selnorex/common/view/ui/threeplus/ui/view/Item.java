/*
 * An immutable label and value pair. toString returns the label, so any adapter that displays
 * items through toString shows name.
 */
package cn.selnorex.common.view.ui.threeplus.ui.view;

/**
 * 滚轮上的一项：显示的文字 name 和对应的数值 value
 */
public class Item {
    private final String name;
    private final int value;

    public Item(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
