/*
 * Holds one preset; only check can change after construction, so a list can switch a preset
 * between the normal and deletable states.
 */
package cn.selnorex.common.model;

import java.util.List;

/**
 * 一套快捷预设：各圆盘的设置、三个按键的图标、编辑状态（小于 0 普通，0 可删除）和预设名
 */
public class PresetSettingsModel {
    private List<DiscModel> discModels;
    private Integer[] icons;
    private int check;
    private String name;

    /**
     * The list and array are stored as passed, not copied, so later changes by the caller show
     * through the getters.
     */
    public PresetSettingsModel(List<DiscModel> discModels, Integer[] icons, int check, String name) {
        this.discModels = discModels;
        this.icons = icons;
        this.check = check;
        this.name = name;
    }

    public List<DiscModel> getDiscModels() {
        return discModels;
    }

    public Integer[] getIcons() {
        return icons;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getName() {
        return name;
    }
}
