/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry serves: the query that
 * DataSupport.where(...) starts.
 */
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of the model's table that match, in row order. */
    public <T> List<T> find(Class<T> modelClass) {
        return Mapping.read(modelClass, LitePal.getDatabase().query(Mapping.table(modelClass), null,
                LitePalSupport.clause(conditions), LitePalSupport.clauseArgs(conditions), null, null, null));
    }
}
