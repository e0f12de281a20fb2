// Stand-in for android-wheel's WheelViewAdapter: the items a WheelView shows, each as a View.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index; convertView is an item view to reuse, or null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
