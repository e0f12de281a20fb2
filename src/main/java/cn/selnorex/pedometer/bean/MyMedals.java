/*
 * Models a response envelope: a result code, a message, a server time and a nested DataBean
 * carrying one person's medal counts and dates. Each field has a plain getter and setter, and
 * nothing is validated, so any field not filled stays null or 0. DataBean is a static nested
 * class, so it can be created without an enclosing MyMedals instance.
 */
package cn.selnorex.pedometer.bean;

public class MyMedals {

    /**
     * Returned as is; this class gives no meaning to particular result values.
     */
    private int result;
    private String message;
    /**
     * Null until setData is called, so callers reading medal counts must check it first.
     */
    private DataBean data;
    private int servertime;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getServertime() {
        return servertime;
    }

    public void setServertime(int servertime) {
        this.servertime = servertime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Declared as Object, so it can hold whatever value type is assigned, including null.
         */
        private Object id;
        private int personId;
        /**
         * Kept as its own field; nothing here keeps it equal to the sum of the four per-tier
         * counts.
         */
        private int total;
        private int diamondSum;
        private int goldSum;
        private int silverSum;
        private int bronzeSum;
        /**
         * Each tier has a count field and a matching date string, kept as text with no parsing
         * here.
         */
        private String diamondDate;
        private String goldDate;
        private String silverDate;
        private String bronzeDate;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public int getPersonId() {
            return personId;
        }

        public void setPersonId(int personId) {
            this.personId = personId;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getDiamondSum() {
            return diamondSum;
        }

        public void setDiamondSum(int diamondSum) {
            this.diamondSum = diamondSum;
        }

        public int getGoldSum() {
            return goldSum;
        }

        public void setGoldSum(int goldSum) {
            this.goldSum = goldSum;
        }

        public int getSilverSum() {
            return silverSum;
        }

        public void setSilverSum(int silverSum) {
            this.silverSum = silverSum;
        }

        public int getBronzeSum() {
            return bronzeSum;
        }

        public void setBronzeSum(int bronzeSum) {
            this.bronzeSum = bronzeSum;
        }

        public String getDiamondDate() {
            return diamondDate;
        }

        public void setDiamondDate(String diamondDate) {
            this.diamondDate = diamondDate;
        }

        public String getGoldDate() {
            return goldDate;
        }

        public void setGoldDate(String goldDate) {
            this.goldDate = goldDate;
        }

        public String getSilverDate() {
            return silverDate;
        }

        public void setSilverDate(String silverDate) {
            this.silverDate = silverDate;
        }

        public String getBronzeDate() {
            return bronzeDate;
        }

        public void setBronzeDate(String bronzeDate) {
            this.bronzeDate = bronzeDate;
        }
    }
}
