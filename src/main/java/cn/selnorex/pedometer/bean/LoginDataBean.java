/*
 * Login reply holder. It has a result code and a nested Data object carrying the user's profile
 * and the bound watch's id and MAC, all read only through getters.
 */
package cn.selnorex.pedometer.bean;

/**
 * 服务器的登录应答：用户与所绑手环
 */
public class LoginDataBean {
    /** "0" 表示成功 */
    private String result;

    public String getResult() {
        return result;
    }

    /**
     * data has no initial value, so getData returns null when nothing was assigned to it.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Every profile field is kept as a String, including gender and birth date, so callers must
     * parse them.
     */
    public static class Data {
        private String userId;
        private String mail;
        private String nickName;
        /** 0 男，1 女 */
        private String gender;
        /** yyyy-MM-dd */
        private String birthDate;
        private String watchId;
        private String watchMac;

        public String getUserId() {
            return userId;
        }

        public String getMail() {
            return mail;
        }

        public String getNickName() {
            return nickName;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getWatchId() {
            return watchId;
        }

        public String getWatchMac() {
            return watchMac;
        }
    }
}
