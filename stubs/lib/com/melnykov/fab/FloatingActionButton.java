// Stand-in for melnykov's FloatingActionButton (the served 1.3.0 takes the old support
// RecyclerView, the app passes an androidx one): an ImageButton that hides while the attached
// RecyclerView scrolls its content up, shows again when it scrolls down, and reports both.
package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

public class FloatingActionButton extends ImageButton {
    /** Scroll steps smaller than this many dp are not a direction change. */
    private static final int SCROLL_THRESHOLD_DP = 4;

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachToRecyclerView(RecyclerView recyclerView, final ScrollDirectionListener listener) {
        final int threshold = (int) (SCROLL_THRESHOLD_DP * getResources().getDisplayMetrics().density + 0.5f);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (Math.abs(dy) <= threshold) {
                    return;
                }
                // dy > 0: the content moves up, towards later rows.
                if (dy > 0) {
                    hide(true);
                    if (listener != null) {
                        listener.onScrollUp();
                    }
                } else {
                    show(true);
                    if (listener != null) {
                        listener.onScrollDown();
                    }
                }
            }
        });
    }

    /** Makes the button visible; the change is immediate, animate or not. */
    public void show(boolean animate) {
        setVisibility(VISIBLE);
    }

    /** Hides a visible button, keeping its place in the layout; a GONE one stays GONE. */
    public void hide(boolean animate) {
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }
}
