/*
 * Links a view to the single model it creates, and forwards each fetch request with that view.
 * Results then go from the model straight to the view.
 */
package cn.selnorex.pedometer.protocol;

import java.util.HashMap;

public class GetSportAndSleepPresenterImpl implements GetSportDataAndSleepDataListener, GetSportAndSleepPresenter {
    private GetSportAndSleepDataView view;
    private GetSportAndSleepModel model;

    public GetSportAndSleepPresenterImpl(GetSportAndSleepDataView view) {
        this.view = view;
        // The model is always the HTTP-backed implementation, created here and kept for the
        // presenter's lifetime.
        this.model = new GetSportAndSleepImpl();
    }

    @Override
    public void getSportData(String url, HashMap<String, String> map) {
        // With a null view, the request is skipped and no network call starts.
        if (view != null){
            model.getSportData(url,map,view);
        }

    }

    @Override
    public void getSleepData(String url) {
        if (view != null){
            model.getSleepData(url,view);
        }

    }

    @Override
    public void noNetWork() {

    }

    @Override
    public void onSuccess() {

    }
}
