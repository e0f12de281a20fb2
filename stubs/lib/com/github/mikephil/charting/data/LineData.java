// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting, JitPack only): the app only
// names it as a field type in apps.utils.HeartRateUtils and calls none of its members.
package com.github.mikephil.charting.data;

public class LineData {
}
