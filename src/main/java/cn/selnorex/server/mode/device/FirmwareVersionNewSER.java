/*
 * Carries seven firmware version strings in the fields N, K, R, T, H, A and TE. Only the
 * constructors fill them, and toString is the only member that reads them back.
 */
package cn.selnorex.server.mode.device;

/**
 * <p>
 * 固件版本
 */

public class FirmwareVersionNewSER {
    /**
     * Sets six of the fields; TE stays null.
     */
    public FirmwareVersionNewSER(String nordicVersion
            ,String freeScaleVersion
            ,String pictureVersion
            ,String touchVersion
            ,String heartRateVersion
            ,String aplloVersion){
        this.N = nordicVersion;
        this.K = freeScaleVersion;
        this.R = pictureVersion;
        this.T = touchVersion;
        this.H = heartRateVersion;
        this.A = aplloVersion;
    }

    /**
     * Same as the six-argument form, and also sets TE.
     */
    public FirmwareVersionNewSER(String nordicVersion
            ,String freeScaleVersion
            ,String pictureVersion
            ,String touchVersion
            ,String heartRateVersion
            ,String aplloVersion
            ,String teVersion){
        this.N = nordicVersion;
        this.K = freeScaleVersion;
        this.R = pictureVersion;
        this.T = touchVersion;
        this.H = heartRateVersion;
        this.A = aplloVersion;
        this.TE = teVersion;
    }

    // 字段名即服务器的JSON键
    String N;
    String K;
    String R;
    String T;
    String H;
    String A;
    String TE;

    @Override
    public String toString() {
        // Each field is printed under the constructor parameter it came from, so N appears as
        // nordicVersion and TE as teVersion. A null field prints as null.
        return "FirmwareVersionNewSER{" +
                "nordicVersion=" + N +
                ",freeScaleVersion=" + K +
                ",pictureVersion=" + R +
                ",touchVersion=" + T +
                ",heartRateVersion=" + H +
                ",aplloVersion=" + A +
                ",teVersion=" + TE +
                '}';
    }
}
