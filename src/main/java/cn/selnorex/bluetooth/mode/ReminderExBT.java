/*
 * Reminder whose fields are final references, built only through Builder: build copies each
 * builder field into the new object. enable defaults to true, while customType stays null unless
 * it is set.
 */
package cn.selnorex.bluetooth.mode;

import java.util.ArrayList;

/**
 * 新协议的提醒（新 L28T、新 L42A）：id 为手环上的提醒 id，index 为序号，一条提醒可有多个时间
 */
public class ReminderExBT {
    public final int id;
    public final int index;
    public final String customType;
    public final int cycle;
    public final boolean enable;
    public final int type;
    public final int shockRingType;
    /**
     * Same ArrayList object the builder holds, not a copy: every build from one builder, and the
     * caller who passed the list to timeList, share it.
     */
    public final ArrayList<Time> timeList;

    private ReminderExBT(Builder builder) {
        id = builder.id;
        index = builder.index;
        customType = builder.customType;
        cycle = builder.cycle;
        enable = builder.enable;
        type = builder.type;
        shockRingType = builder.shockRingType;
        timeList = builder.timeList;
    }

    /**
     * Plain immutable hour and minute pair with no range check.
     */
    public static class Time {
        public final int hour;
        public final int min;

        public Time(int hour, int min) {
            this.hour = hour;
            this.min = min;
        }
    }

    /**
     * Each setter returns the builder for chaining; numeric fields that are never set stay 0.
     */
    public static class Builder {
        private int id;
        private int index;
        private String customType;
        private int cycle;
        private boolean enable = true;
        private int type;
        private int shockRingType;
        /**
         * Starts as a new empty list; timeList(null) replaces it with null.
         */
        private ArrayList<Time> timeList = new ArrayList<>();

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder customType(String customType) {
            this.customType = customType;
            return this;
        }

        public Builder cycle(int cycle) {
            this.cycle = cycle;
            return this;
        }

        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder shockRingType(int shockRingType) {
            this.shockRingType = shockRingType;
            return this;
        }

        public Builder timeList(ArrayList<Time> timeList) {
            this.timeList = timeList;
            return this;
        }

        public ReminderExBT build() {
            return new ReminderExBT(this);
        }
    }
}
