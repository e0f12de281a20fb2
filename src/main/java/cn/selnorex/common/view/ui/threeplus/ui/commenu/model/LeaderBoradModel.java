/*
 * Declares the leaderboard model: looking up a user by DDID, listing pending friends and today's
 * ranking of added friends, and handling a friend request with a status code.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.model;

import android.content.Context;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpModel;

public interface LeaderBoradModel extends BaseMvpModel{
    public void queryDDid(long userId, String DDID, Context context);
    public void getPeddingFriends(long userId,Context context);
    public void getAddedFriends(long userId,Context context);
    public void handleFriends(long userId, int status,Context context);
}
