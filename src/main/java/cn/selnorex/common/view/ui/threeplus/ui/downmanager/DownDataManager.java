/*
 * Starts the sport, sleep and heart-rate downloads; each manager queues its own request on its own
 * background thread, so startAll returns at once.
 */
package cn.selnorex.common.view.ui.threeplus.ui.downmanager;

public class DownDataManager {
    private static final DownDataManager INSTANCE = new DownDataManager();

    private DownDataManager() {
    }

    public static DownDataManager getInstance() {
        return INSTANCE;
    }

    public void startAll() {
        SportDataDownManager.getInstance().start();
        SleeptDataDownManager.getInstance().start();
        HeartRateDataDownManager.getInstance().start();
    }
}
