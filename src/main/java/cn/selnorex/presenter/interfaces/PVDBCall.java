package cn.selnorex.presenter.interfaces;

import cn.selnorex.db.interfaces.PMDBCall;

/**
 * 界面层使用的数据库接口：与 PMDBCall 相同，由 PDB 转发到 MDB。
 */
public interface PVDBCall extends PMDBCall {
}
