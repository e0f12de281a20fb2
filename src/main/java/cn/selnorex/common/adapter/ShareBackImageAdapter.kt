/*
 * Serves a fixed list of ImageViews as ViewPager pages, and each view also acts as its own page
 * key. That is why isViewFromObject compares by identity and destroyItem can remove the key
 * directly.
 */
package cn.selnorex.common.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

class ShareBackImageAdapter(private val mImgBacks: List<ImageView>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = mImgBacks[position]
        // addView throws IllegalStateException if this ImageView already has a parent.
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return mImgBacks.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Views still in the list keep their pages. Any other key returns POSITION_NONE, so the pager
     * removes that page after notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        val index: Int = mImgBacks.indexOf(`object`)
        return if (index >= 0) {
            POSITION_UNCHANGED
        } else {
            POSITION_NONE
        }
    }

    override fun  isViewFromObject(view: View,  `object`: Any): Boolean {
        return view === `object`
    }

}
