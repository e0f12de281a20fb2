/*
 * Holds one user's unit choice, with the height and weight values kept as Strings, plus four int
 * positions. It extends LitePal's DataSupport, so the fields map to columns and the record is
 * stored through that library. Nothing here parses the value strings or checks the positions, so
 * callers must convert and range-check them.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

public class UnitDBS extends DataSupport {

    private int id;

    private String unit;

    private String uid;

    /**
     * Height and weight are Strings, so no numeric conversion happens here and any text, including
     * null, is stored as given.
     */
    private String height_value;

    private String weight_value;

    private int h_left_pos;

    private int h_right_pos;

    private int w_left_pos;

    private int w_right_pos;

    /**
     * uid is a String, matching DetailSportData, while GoalSetting keeps its uid as an int.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UnitDBS() {

    }

    /**
     * Parameters follow the field order, with the four positions in pairs; id stays 0 until
     * LitePal assigns it on save.
     */
    public UnitDBS(String unit, String uid,
                   String height_value, String weight_value,
                   int h_left_pos, int h_right_pos,
                   int w_left_pos, int w_right_pos) {
        this.unit = unit;
        this.uid = uid;
        this.height_value = height_value;
        this.weight_value = weight_value;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHeight_value() {
        return height_value;
    }

    public void setHeight_value(String height_value) {
        this.height_value = height_value;
    }

    public String getWeight_value() {
        return weight_value;
    }

    public void setWeight_value(String weight_value) {
        this.weight_value = weight_value;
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
        // String fields are wrapped in single quotes and int fields are printed bare, so a null
        // uid shows as 'null'.
        return "UnitDBS{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", unit='" + unit + '\'' +
                ", height_value='" + height_value + '\'' +
                ", weight_value='" + weight_value + '\'' +
                ", h_left_pos=" + h_left_pos +
                ", h_right_pos=" + h_right_pos +
                ", w_left_pos=" + w_left_pos +
                ", w_right_pos=" + w_right_pos +
                '}';
    }
}
