/*
 * Feeds a list of BandWatchFace items to a list widget, one row per face, showing the face's image
 * resource and a checkbox set from its selection flag. getView reuses the recycled row the widget
 * passes in when there is one, and caches the row's child views in a ViewHolder kept in the view's
 * tag, so findViewById runs only when a row is first built.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import cn.selnorex.common.model.BandWatchFace
import cn.threeplus.selnorex.pedometer.R

class BandFaceAdapter(context: Context, objects: List<BandWatchFace>) : ArrayAdapter<BandWatchFace>(context, R.layout.adapter_watch_face, objects) {

    private val mInflater: LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var mViewHolder: ViewHolder? = null
        // A new row is inflated only when the widget has no recycled view to offer; attachToRoot
        // is false because the list adds the row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_watch_face, parent, false)
        }
        // A freshly inflated row has no tag, so the cast gives null and the holder is built below;
        // a recycled row returns its cached holder.
        mViewHolder = convertView!!.tag as ViewHolder?

        if (mViewHolder == null) {
            mViewHolder = ViewHolder()
            mViewHolder.imgFace = convertView.findViewById(R.id.img_watch_face) as ImageView
            mViewHolder.checkSelect = convertView.findViewById(R.id.check_face_select) as CheckBox
            convertView.tag = mViewHolder
        }

        val face = getItem(position)

        if (face != null) {
            if (mViewHolder.imgFace != null) {
                mViewHolder.imgFace!!.setImageResource(face.facePhoto)
            }

            if (mViewHolder.checkSelect != null) {
                // The checkbox only displays isSelect; no listener is set here, so toggling it
                // does not write back to the model.
                mViewHolder.checkSelect!!.isChecked = face.isSelect
            }
        }
        return convertView
    }

    private inner class ViewHolder {
        internal var checkSelect: CheckBox? = null
        internal var imgFace: ImageView? = null
    }

    init {
        mInflater = LayoutInflater.from(context)
    }
}
