/*
 * Value object for one pushed notification. Equality and the hash code come from title, content
 * and time together, so two instances with the same three strings count as equal in sets and as
 * map keys.
 */
package cn.selnorex.pedometer.model;

public class NotificatuinPushModel {

    /**
     * All three fields must be non-null, because equals and hashCode call methods on them
     * directly.
     */
    String title;
    String content;
    String time;
    public NotificatuinPushModel(String title, String content, String time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotificatuinPushModel)) return false;

        NotificatuinPushModel that = (NotificatuinPushModel) o;

        if (!title.equals(that.title)) return false;
        if (!content.equals(that.content)) return false;
        return time.equals(that.time);

    }

    @Override
    public int hashCode() {
        int result = title.hashCode();
        // Combines the three hashes with the usual multiplier 31. This stays consistent with
        // equals because both use the same three fields.
        result = 31 * result + content.hashCode();
        result = 31 * result + time.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "NotificatuinPushModel{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
