/*
 * Presenter for the leaderboard screen. It creates a LeaderBoardImpl around the view and forwards
 * each friend and ranking request to it. The view receives the results through that model's
 * callback.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.presenter;

import android.content.Context;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpPresenter;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.model.LeaderBoardImpl;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.model.LeaderBoradModel;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.LeaderBoardView;

public class LeaderBoardPresenter implements BaseMvpPresenter{
    /**
     * Cleared by onDestory after the model detaches the view; every forwarding method checks it.
     */
    private LeaderBoradModel model;
    public LeaderBoardPresenter(LeaderBoardView view){
        model = new LeaderBoardImpl(view);
    }
    @Override
    public void onDestory() {
        if(model != null){
            model.onDestory();
            model = null;
        }
    }

    public void queryDDid(long UserId, String DDID, Context context){
        if(model != null){
            // The request goes out only when UserId is positive, but only DDID is sent.
            model.queryDDid(UserId, DDID ,context);
        }
    }

    public void getPeddingFriends(long userId, Context context){
        if(model != null){
            model.getPeddingFriends(userId,context);
        }
    }

    public void getAddedFriends(long userId, Context context){
        if(model != null){
            model.getAddedFriends(userId,context);
        }
    }

    public void handleFriends(long userId, int handle,Context context){
        if(model != null){
            // handle is passed through as the status code, and a successful reply makes the view
            // run queryDDID.
            model.handleFriends(userId, handle, context);
        }
    }
}
