package cn.selnorex.server.mode.device;

/**
 * desc   : 查询设备最新固件升级包信息
 */

public class CrmProductVersion {
	/**
	 * Every field is public with no initializer, so any value the server omits stays zero or null.
	 */
	public long productId;
	/**
	 * 固件
	 */
	public String deviceVersion;
	/**
	 * 固件CRC校验和
	 */
	public int fileCrcSize;
	/**
	 * 固件升级入库时间
	 */
	public String insertTime;
	public int invalidStatus;
	/**
	 * crm_product_version 表主键
	 */
	public long versionId;
	/**
	 * 固件升级更新信息
	 */
	public String updateMessage;
	/**
	 * 固件升级包下载地址
	 */
	public String updateUrl;
	
}
