/*
 * One upgrade file's length, checksum and body byte arrays, plus a one-byte order code. The
 * constructor stores the array references it receives without copying them.
 */
package cn.selnorex.pedometer.model;

/**
 * 一个升级文件：总长度、长度、校验、内容与它的升级类型（orderCode）
 */
public class UpgradeInfo {
    public byte[] binTotalLength;
    public byte[] binLength;
    public byte[] crcCheck;
    public byte[] binContents;
    public byte orderCode;

    public UpgradeInfo(byte[] binTotalLength, byte[] binLength, byte[] crcCheck, byte[] binContents, byte orderCode) {
        this.binTotalLength = binTotalLength;
        this.binLength = binLength;
        this.crcCheck = crcCheck;
        this.binContents = binContents;
        this.orderCode = orderCode;
    }
}
