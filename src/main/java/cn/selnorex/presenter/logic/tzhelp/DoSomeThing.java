package cn.selnorex.presenter.logic.tzhelp;

/**
 * L28T处理数据回调
 */
public interface DoSomeThing {
    //数据保存成功
    void onSaveFinish();

    //数据保存失败
    void onSaveFail(String errMsg);
}
