/*
 * Emergency card record: archive ID, contact name and phone, update time and user ID.
 */
package cn.selnorex.server.mode.sos;

/**
 * desc   : 获取急救卡信息保存，上传到服务器
 */

public class FirstAid {
	public long sosArchivesId;
	public String sosArchivesName;
	public String sosArchivesPhone;
	public int updateTime;
	public long userInfoId;
}
