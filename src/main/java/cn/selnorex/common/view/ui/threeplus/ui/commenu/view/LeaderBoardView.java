/*
 * The view contract for a leaderboard screen. A presenter pushes today's added friends and the
 * pending friend requests to it, reports query and network failures, and gets the screen's Context
 * through getActContext.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.view;

import android.content.Context;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpView;
import cn.selnorex.server.mode.Leard.FriendInfoModel;
import cn.selnorex.server.mode.Leard.LeardTodayModel;

import java.util.List;

public interface LeaderBoardView extends BaseMvpView {
    void onQueryLeaderToday();
    void onQueryDDIDFail();
    void onQueryPendingFriendFail();
    void showAddedFriends(List<LeardTodayModel> addedFriendList);
    void showPeddingFriends(List<FriendInfoModel> peddingFriendList);
    Context getActContext();
    void queryDDID();
    void internetError();

}
