/*
 * Member profile as parsed from a server reply: an outer result and message wrapping a MenberData.
 * BluetoothUtils.bindInfo reads age, gender, height and weight from it when binding an L28T band.
 */
package com.example.administrator.kib_3plus.http.mode;

/**
 * 家庭成员（手环使用者）的资料：L28T 绑定时写到手环
 */
public class AddMenberMode {
    private String result;
    private String message;
    /**
     * Must be set before bindInfo, which reads its fields directly.
     */
    private MenberData data;

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MenberData getData() {
        return data;
    }

    public void setData(MenberData data) {
        this.data = data;
    }

    public static class MenberData {
        private int id;
        private int familyId;
        /**
         * Whole years, sent to the band unchanged.
         */
        private int age;
        /** yyyy-M-d */
        private String brithday;
        private String favorite;
        /** "0" 男，"1" 女 */
        private String gender;
        /** 厘米 */
        private String height;
        /** 磅 */
        private String weight;

        public void setId(int id) {
            this.id = id;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBrithday(String brithday) {
            this.brithday = brithday;
        }

        public void setFavorite(String favorite) {
            this.favorite = favorite;
        }

        /**
         * bindInfo sends 1 only for the exact string "1", and 0 otherwise.
         */
        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * Must parse as a number; bindInfo truncates it to whole centimetres.
         */
        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        /**
         * Must parse as a number; bindInfo converts it to kilograms and rounds.
         */
        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
