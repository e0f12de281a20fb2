/*
 * Builds the 0x0E upgrade-mode frames, a 0x70 query carrying the rank or a 0x71 set carrying one
 * mode byte, and turns the reply into a 0 or 1 result without writing GlobalVar.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: UpgradeMode
 * @Description: UpgradeMode setting
 */

public class UpgradeMode extends Leaf {
	/**
	 * 升级模式查询
	 * @param resultCallback
	 * @param contentLen
	 * @param rank
	 */
	public UpgradeMode(IResultCallback resultCallback,  int contentLen,int rank) {
		super(resultCallback, (byte)0x0E, (byte)0x70);
		byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
		byte[] bytes2 = ParseUtil.intToByteArray(rank, contentLen);
		super.setContentLen(bytes1);
		super.setContent(bytes2);
	}

	/**
	 * 升级模式设置
	 * @param resultCallback
	 * @param contentLen
	 * @param mode
	 */
	public UpgradeMode(IResultCallback resultCallback,  int contentLen,byte mode) {
	super(resultCallback, (byte)0x0E, (byte)0x71);
	byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
	// The content is one byte whatever contentLen says, so the header matches only when contentLen
	// is 1.
	byte[] bytes2 = {mode};
	super.setContentLen(bytes1);
	super.setContent(bytes2);
}
	@Override
	public int parse80BytesArray(int contentLen, byte[] contentArr) {
		Logger.i("BluetoothUtil_send","解析升级模式的80:"+ contentArr[0]);

		int perform = 0;
		//返回0x00时为0，其它为1

		 if (contentLen > 0 && contentArr[0] == 0x00) {
			perform = 0;
		} else {
			 perform = 1;
		}
		 return perform;
	}
}
