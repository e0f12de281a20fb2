/*
 * An immutable start and end pair for one sleep segment; DataViewChart reads both values as
 * seconds.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail;

/**
 * 一段睡眠（某一种睡眠状态）的开始和结束时间戳
 */
public class SleepTime {
    private final long start;
    private final long end;

    public SleepTime(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
