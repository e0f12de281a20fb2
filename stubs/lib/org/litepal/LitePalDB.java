/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry serves: the description of
 * one database (name, version, mapped classes), as LitePal.use takes it.
 */
package org.litepal;

import java.util.List;

public class LitePalDB {

    final String dbName;
    final int version;
    final List<String> classNames;

    LitePalDB(String dbName, int version, List<String> classNames) {
        this.dbName = dbName;
        this.version = version;
        this.classNames = classNames;
    }

    /**
     * A database of the given name with the version and the mapped classes of assets/litepal.xml.
     */
    public static LitePalDB fromDefault(String dbName) {
        LitePalDB config = LitePal.readConfig();
        return new LitePalDB(dbName, config.version, config.classNames);
    }
}
