/*
 * Builds the 0x07 screen-brightness frames for the Leaf parent, a 0x70 query carrying the rank or
 * a 0x71 set carrying one level byte, and stores the one-byte reply as an unsigned value in
 * GlobalVar.screenBrightness.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * @ClassName: ScreenBrightnessSetting
 * @Description:  Screen Brightness Setting
 */

public class ScreenBrightnessSetting extends Leaf {
	/**
	 *  屏幕亮度查询
	 * @param rank
	 * @param resultCallback
	 */
	public ScreenBrightnessSetting(IResultCallback resultCallback, int contentLen,int rank) {
		super(resultCallback,(byte)0x07,(byte)0x70);
		byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
		// The rank is encoded into contentLen bytes, so contentLen sets both the header length and
		// the content width.
		byte[] bytes2 = ParseUtil.intToByteArray(rank, contentLen);
		super.setContentLen(bytes1);
		super.setContent(bytes2);

	}

	/**
	 *  设置屏幕亮度
	 * @param contentLen
	 * @param resultCallback
	 */
	public ScreenBrightnessSetting(IResultCallback resultCallback, int contentLen, byte indexZ) {
		super(resultCallback,(byte)0x07,(byte)0x71);
		byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
		byte[] bytes2 = {indexZ};
		super.setContentLen(bytes1);
		super.setContent(bytes2);
	}

	@Override  
	public int parse80BytesArray(int contentLen, byte[] contentArr) {
		int perform=0;
		 if (contentLen==1) {
			 // Masking with 0xff keeps levels above 127 positive; 0xC8 is stored as 200.
			 int screenBrightness=contentArr[0]&0xff;
			 GlobalVar.screenBrightness=screenBrightness;
		}else {
			// Any reply not exactly one byte long returns -1 and leaves GlobalVar.screenBrightness
			// as it was.
			perform=-1;
		}
		return perform;
	}
}
