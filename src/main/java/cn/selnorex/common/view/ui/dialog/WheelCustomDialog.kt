/*
 * Keeps three lists and their start positions in arrays indexed 0 for left, 1 for center and 2 for
 * right. applyData copies them onto the three WheelLinearLayout columns. It runs from setData and
 * from onCreateView, so data set before show is applied when the view is built, and data set while
 * showing is applied at once. The listener field is read when an event fires, so it may be set
 * before or after show.
 */
package cn.selnorex.common.view.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.threeplus.selnorex.pedometer.R

/**
 * 底部的滚轮对话框：最多三列滚轮（左、中、右，列表为 null 的一列不显示）。每列滚动停下时调用 endSelect，
 * 确定时调用 onOkWheelStatusClick 后关闭，取消只关闭
 */
class WheelCustomDialog : BaseDialogFragment() {
    companion object {
        fun getInstance(): WheelCustomDialog {
            return WheelCustomDialog()
        }
    }

    private var listener: OnWheelDialogStatusClickListener? = null
    /**
     * Each slot is one column. A null slot hides that column.
     */
    private val lists = arrayOfNulls<List<String>>(3)
    private val positions = IntArray(3)
    /**
     * Null before onCreateView and after onDestroyView. applyData does nothing while it is null.
     */
    private var wheels: Array<WheelLinearLayout>? = null

    init {
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle)
    }

    fun setOnDialogStatusClickListener(listener: OnWheelDialogStatusClickListener) {
        this.listener = listener
    }

    fun setData(leftList: List<String>?, leftSelectPos: Int, centerList: List<String>?, centerSelectPos: Int,
                rightList: List<String>?, rightSelectPos: Int) {
        lists[0] = leftList
        lists[1] = centerList
        lists[2] = rightList
        positions[0] = leftSelectPos
        positions[1] = centerSelectPos
        positions[2] = rightSelectPos
        applyData()
    }

    /** 对话框显示中换数据 */
    fun refreshData(leftList: List<String>?, leftSelectPos: Int, centerList: List<String>?, centerSelectPos: Int,
                    rightList: List<String>?, rightSelectPos: Int) {
        // This has the same effect as setData. It changes the columns at once only while the view
        // exists.
        setData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_wheel_custom, container, false)
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
        val left = root.findViewById<WheelLinearLayout>(R.id.wll_wheel_left)
        val center = root.findViewById<WheelLinearLayout>(R.id.wll_wheel_center)
        val right = root.findViewById<WheelLinearLayout>(R.id.wll_wheel_right)
        // The tags let endSelect tell which column stopped.
        left.tag = WheelLinearLayout.LEFT_TAG
        center.tag = WheelLinearLayout.CENTER_TAG
        right.tag = WheelLinearLayout.RIGHT_TAG
        wheels = arrayOf(left, center, right)
        for (wheel in wheels!!) {
            // The listener is looked up when each stop event fires, not when this lambda is
            // attached.
            wheel.setOnEndSelectListener { v, index, text -> listener?.endSelect(v, index, text) }
        }
        root.findViewById<View>(R.id.tv_wheel_ok).setOnClickListener {
            listener?.onOkWheelStatusClick()
            dismissAllowingStateLoss()
        }
        root.findViewById<View>(R.id.tv_wheel_cancel).setOnClickListener { dismissAllowingStateLoss() }
        applyData()
        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The window exists by onStart. Setting it here pins the dialog to the bottom at full
            // screen width, replacing the default centered, narrower window.
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        // Dropping the old column views means a later setData only stores data until a new view is
        // created.
        wheels = null
        super.onDestroyView()
    }

    private fun applyData() {
        val wheels = wheels ?: return
        for (i in wheels.indices) {
            val list = lists[i]
            // Only a null list hides a column. An empty list still shows it.
            if (list == null) {
                wheels[i].visibility = View.GONE
            } else {
                wheels[i].visibility = View.VISIBLE
                wheels[i].setData(list, positions[i])
            }
        }
    }

    interface OnWheelDialogStatusClickListener {
        /** 点了确定 */
        fun onOkWheelStatusClick()

        /** v 为停下的一列（tag 为 WheelLinearLayout 的 LEFT_TAG、CENTER_TAG 或 RIGHT_TAG），id 为停下的位置，text 为该位置的文字 */
        fun endSelect(v: View, id: Int, text: String)
    }
}
