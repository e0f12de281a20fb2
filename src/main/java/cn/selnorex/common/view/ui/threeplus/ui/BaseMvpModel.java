/*
 * Model-side lifecycle contract with a single teardown hook for implementers.
 */
package cn.selnorex.common.view.ui.threeplus.ui;

public interface BaseMvpModel {
    void onDestory();
}
