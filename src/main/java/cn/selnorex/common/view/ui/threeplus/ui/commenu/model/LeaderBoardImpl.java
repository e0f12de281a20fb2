/*
 * Runs the leaderboard and friend requests for a LeaderBoardView. Each public method first checks
 * that the view is still attached and that the network is available, then sends one request
 * through PServer. Every request shares one lazily built callback that dispatches results and
 * failures to the view by request type. onDestory detaches the view, which turns every later call
 * and any late callback into a no-op.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.model;

import android.content.Context;

import cn.selnorex.common.callback.PVServerCallbackImpl;
import cn.selnorex.common.utils.ToolUtil;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.LeaderBoardView;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.server.mode.Leard.FriendInfoModel;
import cn.selnorex.server.mode.Leard.GetLeardTodayNet;
import cn.selnorex.server.mode.Leard.GetPendingFriendNet;
import cn.selnorex.server.mode.Leard.LeardTodayModel;
import cn.selnorex.server.mode.base.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LeaderBoardImpl implements LeaderBoradModel{
    /**
     * Cleared by onDestory; each method and callback branch checks it before touching the view.
     */
    private LeaderBoardView view = null;
    /**
     * Built on first use by getCallback and then reused for every request, so replies are told
     * apart only by their RequestType.
     */
    private PVServerCallback callback = null;
    public LeaderBoardImpl(LeaderBoardView view) {
        this.view = view;
    }
    @Override
    public void getPeddingFriends(long userId,Context context) {
        if(view != null) {
            // With no network the view gets internetError and no request is sent.
            if(!ToolUtil.INSTANCE.showNetResult(context)){
                view.internetError();
                return;
            }
            PServer.INSTANCE.queryPendingFriend(getCallback(),userId);
        }
    }

    @Override
    public void getAddedFriends(long userId,Context context) {
        if(view != null) {
            if(!ToolUtil.INSTANCE.showNetResult(context)){
                view.internetError();
                return;
            }
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
            // The date is formatted in the device's default locale.
            String time = sdf.format(calendar.getTime());
            // The same date is passed as both start and end, so the query covers only today.
            PServer.INSTANCE.queryLeardToday(getCallback(), userId, time,time,1,5000,"");
        }
    }

    @Override
    public void queryDDid(long userId, String DDID, Context context) {
        // userId must be positive for anything to happen, but only DDID is sent to the server.
        if(view != null && userId > 0) {
            if(!ToolUtil.INSTANCE.showNetResult(context)){
                view.internetError();
                return;
            }
            // The dialog is opened before the request.
            view.showDialog();
            PServer.INSTANCE.queryDDID(getCallback(),DDID);
        }
    }

    @Override
    public void handleFriends(long userId, int status,Context context) {
        if(view != null) {
            if(!ToolUtil.INSTANCE.showNetResult(context)){
                view.internetError();
                return;
            }
            // A successful reply arrives through onSuccess(RequestType), which asks the view to
            // refresh with queryDDID.
            PServer.INSTANCE.handleFriend(getCallback(),userId,status);
        }
    }

    /**
     * Only called inside view != null blocks, which the first call relies on because it reads the
     * view's context to build the callback.
     */
    private PVServerCallback getCallback(){
        if(callback == null){
            callback = new PVServerCallbackImpl(view.getActContext()) {
                @Override
                public void onSuccess(BaseResponse response, PVServerCallback.RequestType type) {
                    if(view != null) {
                        if (type == PVServerCallback.RequestType.QUERY_PENDING_FRIEND) {
                            // A null reply or one of another class is ignored, so the instanceof
                            // check keeps the cast from throwing.
                            if (response != null && (response instanceof GetPendingFriendNet)) {
                                GetPendingFriendNet getPendingFriendNet = (GetPendingFriendNet) response;
                                List<FriendInfoModel> friendInfoModels = getPendingFriendNet.friends;
                                view.showPeddingFriends(friendInfoModels);
                            }
                        } else if (type == PVServerCallback.RequestType.QUERY_LEARD_TODAY) {
                            if (response != null && (response instanceof GetLeardTodayNet)) {
                                GetLeardTodayNet getLeardTodayNet = (GetLeardTodayNet) response;
                                List<LeardTodayModel> leardTodayModels = getLeardTodayNet.details;
                                // An empty or null list leaves the view's current data as it is.
                                if (leardTodayModels != null && leardTodayModels.size() > 0) {
                                    view.showAddedFriends(leardTodayModels);
                                }
                            }
                        }
                        // Runs for every typed reply while the view exists, including types that
                        // have no branch above.
                        view.cancelDialog();
                    }
                }

                @Override
                public void onFail(PVServerCallback.RequestType requestType, int errorno, String message) {
                    // The base handling runs first; only the three query types have a view hook,
                    // so a HANDLE_FRIEND failure reaches the view only through the base class.
                    super.onFail(requestType, errorno, message);
                    if(view == null)return;
                    if(requestType == PVServerCallback.RequestType.QUERY_PENDING_FRIEND){
                        view.onQueryPendingFriendFail();
                    }else if(requestType == PVServerCallback.RequestType.QUERY_LEARD_TODAY){
                        view.onQueryLeaderToday();
                    }else if(requestType == PVServerCallback.RequestType.QUERY_DDID){
                        view.onQueryDDIDFail();
                    }
                }

                @Override
                public void onFail(PVServerCallback.RequestType requestType, String message) {
                    super.onFail(requestType, message);
                }

                @Override
                public void onSuccess(PVServerCallback.RequestType type) {
                    if(view != null) {
                        // Both a DDID lookup and a friend-handling result make the view run
                        // queryDDID.
                        if (type == PVServerCallback.RequestType.QUERY_DDID || type == PVServerCallback.RequestType.HANDLE_FRIEND) {
                            view.queryDDID();
                        }
                    }
                }

                @Override
                public void onSuccess(Object object, PVServerCallback.RequestType type) {
                }
            };
        }
        return callback;
    }



    @Override
    public void onDestory() {
        view = null;
    }
}
