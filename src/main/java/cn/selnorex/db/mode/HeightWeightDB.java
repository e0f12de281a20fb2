/*
 * Holds one height and weight record per table row through LitePal, which maps this class to a
 * table and each private field to a column. The constructor fills every column except id. The
 * getters and setters read and write the same fields, and toString joins them all into one string.
 * The height and weight are kept as strings, next to an int unit and four int positions: two for
 * height and two for weight.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

public class HeightWeightDB extends LitePalSupport {


    /**
     * Row key column; the constructor does not set it, so it starts at 0, and only setId changes
     * it in this class.
     */
    private int id;
    private String accountId;
    private int unit;
    private String heightValue;
    private String weightValue;
    /**
     * Left and right positions for the height value; the weight value has its own pair below, and
     * this class puts no limit on either pair.
     */
    private int h_left_pos;
    private int h_right_pos;
    private int w_left_pos;
    private int w_right_pos;

    /**
     * Takes every column except id, in declaration order; the four trailing ints are all plain
     * int, so passing them in the wrong order still compiles.
     */
    public HeightWeightDB(String accountId, int unit, String heightValue, String weightValue, int h_left_pos, int h_right_pos, int w_left_pos, int w_right_pos) {
        this.accountId = accountId;
        this.unit = unit;
        this.heightValue = heightValue;
        this.weightValue = weightValue;
        this.h_left_pos = h_left_pos;
        this.h_right_pos = h_right_pos;
        this.w_left_pos = w_left_pos;
        this.w_right_pos = w_right_pos;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }


    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getHeightValue() {
        return heightValue;
    }

    public void setHeightValue(String heightValue) {
        this.heightValue = heightValue;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public int getH_left_pos() {
        return h_left_pos;
    }

    public void setH_left_pos(int h_left_pos) {
        this.h_left_pos = h_left_pos;
    }

    public int getH_right_pos() {
        return h_right_pos;
    }

    public void setH_right_pos(int h_right_pos) {
        this.h_right_pos = h_right_pos;
    }

    public int getW_left_pos() {
        return w_left_pos;
    }

    public void setW_left_pos(int w_left_pos) {
        this.w_left_pos = w_left_pos;
    }

    public int getW_right_pos() {
        return w_right_pos;
    }

    public void setW_right_pos(int w_right_pos) {
        this.w_right_pos = w_right_pos;
    }

    @Override
    public String toString() {
        // Wraps unit in quotes even though it is an int, so a unit of 1 prints as unit='1'.
        return "HeightWeightDB{" +
                "id=" + id +
                ", accountId='" + accountId + '\'' +
                ", unit='" + unit + '\'' +
                ", heightValue='" + heightValue + '\'' +
                ", weightValue='" + weightValue + '\'' +
                ", h_left_pos=" + h_left_pos +
                ", h_right_pos=" + h_right_pos +
                ", w_left_pos=" + w_left_pos +
                ", w_right_pos=" + w_right_pos +
                '}';
    }
}
