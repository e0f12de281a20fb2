/*
 * Response model that extends CallBackBaseMode and holds a list of per-day sport records. Each
 * SportWeekData entry carries child, family and watch identifiers along with a step count, a
 * calorie count and a day string. The outer toString prints the list, which in turn prints each
 * entry through its own toString. Fields are package-private with plain getters and setters, so
 * code in the same package can also change them directly.
 */
package com.example.administrator.kib_3plus.http.mode;

import java.util.List;

public class SportWeekDatasMode extends CallBackBaseMode{
    List<SportWeekData> data;

    /**
     * The list is stored as given, without a copy, so later changes to the caller's list show up
     * here; null is accepted and prints as "data=null".
     */
    public SportWeekDatasMode(List<SportWeekData> data) {
        super();
        this.data = data;
    }

    public List<SportWeekData> getData() {
        return data;
    }

    public void setData(List<SportWeekData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SportWeekDatasMode{" +
                "data=" + data +
                '}';
    }

    /**
     * SportWeekData is a non-static inner class, so creating one needs an enclosing
     * SportWeekDatasMode instance, as in outer.new SportWeekData(...).
     */
    public class SportWeekData{
        int childrenId;
        int familyId;
        String watchId;
        int steps;
        int calorie;
        /**
         * The day is kept as a raw string; nothing here parses or checks its format.
         */
        String sportDay;

        public SportWeekData(int childrenId, int familyId, String watchId, int steps, int calorie, String sportDay) {
            this.childrenId = childrenId;
            this.familyId = familyId;
            this.watchId = watchId;
            this.steps = steps;
            this.calorie = calorie;
            this.sportDay = sportDay;
        }


        @Override
        public String toString() {
            return "SportWeekData{" +
                    "childrenId=" + childrenId +
                    ", familyId=" + familyId +
                    ", watchId='" + watchId + '\'' +
                    ", steps=" + steps +
                    ", calorie=" + calorie +
                    ", sportDay='" + sportDay + '\'' +
                    '}';
        }

        public int getChildrenId() {
            return childrenId;
        }

        public void setChildrenId(int childrenId) {
            this.childrenId = childrenId;
        }

        public int getFamilyId() {
            return familyId;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public String getWatchId() {
            return watchId;
        }

        public void setWatchId(String watchId) {
            this.watchId = watchId;
        }

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        public int getCalorie() {
            return calorie;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        public String getSportDay() {
            return sportDay;
        }

        public void setSportDay(String sportDay) {
            this.sportDay = sportDay;
        }
    }

}
