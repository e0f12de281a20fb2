package cn.selnorex.presenter.implement

import cn.selnorex.db.implement.MDB
import cn.selnorex.db.interfaces.PMDBCall
import cn.selnorex.presenter.interfaces.PVDBCall

/**
 * 数据库的 Presenter 门面：全部转发到 MDB
 */
object PDB : PVDBCall, PMDBCall by MDB.INSTANCE
