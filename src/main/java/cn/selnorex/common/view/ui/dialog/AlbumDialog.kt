/*
 * Offers a choice between album, camera and cancel, and reports the first two to the listener set
 * on the instance. getInstance hands out one shared instance, and that instance forgets itself in
 * onDestroy. The next call after destruction therefore builds a fresh dialog with no listener.
 */
package cn.selnorex.common.view.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.threeplus.selnorex.pedometer.R

class AlbumDialog : BaseDialogFragment() {
    companion object {
        /**
         * Holds the shared instance. Only that same instance's onDestroy resets it to null.
         */
        protected var dialog: AlbumDialog? = null

        // Lazily created shared instance
        fun getInstance(): AlbumDialog {
            if (dialog == null) {
                synchronized(AlbumDialog::class.java) {
                    if (dialog == null) {
                        dialog = AlbumDialog()
                    }
                }
            }
            return dialog!!
        }
    }

    init {
        setStyle(STYLE_NORMAL, R.style.AlbumDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.dialog_album_layout, null)
        root.findViewById<TextView>(R.id.tv_dialog_album).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With no listener set, the tap does nothing and the dialog stays open. Otherwise
                // the listener runs before the dismiss.
                if (listener != null) {
                    listener?.onAlbumStatusClick()
                    dismiss()
                }
            }

        })

        root.findViewById<TextView>(R.id.tv_dialog_camera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (listener != null) {
                    listener?.onCameraStatusClick()
                    dismiss()
                }
            }

        })

        // Cancel closes the dialog whether or not a listener is set.
        root.findViewById<TextView>(R.id.tv_dialog_cancle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }

        })

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check means that destroying an instance built directly with the constructor
        // leaves the shared one in place.
        if (AlbumDialog.dialog === this) {
            AlbumDialog.dialog = null
        }
    }

    /**
     * Stays set on this instance until it is replaced; a destroyed instance is no longer shared.
     */
    internal var listener: OnDialogStatusClickListener? = null

    fun setOnDialogStatusClickListener(listener: OnDialogStatusClickListener) {
        this.listener = listener
    }

    interface OnDialogStatusClickListener {
        fun onAlbumStatusClick()
        fun onCameraStatusClick()
    }

}
