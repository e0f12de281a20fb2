// Stand-in for melnykov FloatingActionButton's ScrollDirectionListener (the served 1.3.0 takes
// the old support RecyclerView): told which way the attached list scrolls.
package com.melnykov.fab;

public interface ScrollDirectionListener {
    void onScrollDown();

    void onScrollUp();
}
