package cn.selnorex.pedometer.UI;

/**
 * 图表上一个点的像素位置
 */
class Point {
    int px, py;

    Point() {
    }

    Point(int px, int py) {
        this.px = px;
        this.py = py;
    }
}
