/*
 * A pager adapter that returns fragments from the mutable data list by position. The page count
 * follows the list size, so callers fill data before the pager asks for pages.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.ArrayList

class FragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var data = ArrayList<Fragment>()
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Fragment {
        return data[position]
    }
}
