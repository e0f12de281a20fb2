/*
 * Supplies a ViewPager with a fixed list of fragments, where each page position is a direct index
 * into that list. The page-change callbacks have empty bodies, so registering this adapter as a
 * listener triggers no action.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.common.collect.HashBiMap

/**
 * @Description    Fragment 适配器，结合 ViewPager使用
 */
class DataViewPagerAdapter(data: ArrayList<Fragment>, fm: FragmentManager) : FragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener {

    var kindMaps = HashBiMap.create<Int, Int>()
    var mCurrentType: String = "VIBE"
    var fragmentList = ArrayList<Fragment>()

    init {
        // The caller's list is stored by reference, so later changes to it change what the pager
        // shows.
        fragmentList = data
    }

    override fun getItem(position: Int): Fragment {
        // Positions must be in 0 until getCount; any other index throws from the list lookup.
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }


}
