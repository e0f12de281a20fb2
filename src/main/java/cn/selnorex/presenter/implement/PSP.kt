package cn.selnorex.presenter.implement

import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.sp.implement.MSP
import cn.selnorex.sp.interfaces.PMSPCall

/**
 * 设置存储的 Presenter 门面：全部转发到 MSP
 */
object PSP : PVSPCall, PMSPCall by MSP.INSTANCE
