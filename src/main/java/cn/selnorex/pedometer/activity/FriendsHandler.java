/*
 * Applies list-refresh messages to FriendsActivity on the Handler's looper thread, reading the
 * activity's list views, adapters and friend list directly. The message code picks which adapter
 * is notified, and any other code is ignored.
 */
package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.administrator.kib_3plus.Utils.Logger;

class FriendsHandler
  extends Handler
{
  final FriendsActivity activity;
  
  FriendsHandler(FriendsActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * 110 refreshes the friends adapter and 111 the pending-friends adapter. Both lists are hidden
   * during the refresh and shown again. 20170622 only logs the list size.
   */
  public void handleMessage(Message msg)
  {
    // The base Handler.handleMessage is empty, so only the switch below has any effect.
    super.handleMessage(msg);
    switch (msg.what)
    {
    default: 
      return;
    case 110: 
      // Both list views are hidden before the notify and shown again after it. A refresh of either
      // adapter therefore toggles both lists.
      this.activity.lv_friends.setVisibility(View.GONE);
      this.activity.lv_pendingFriends.setVisibility(View.GONE);
      this.activity.frendsAdpter.notifyDataSetChanged();
      this.activity.lv_friends.setVisibility(View.VISIBLE);
      this.activity.lv_pendingFriends.setVisibility(View.VISIBLE);
      return;
    case 111: 
      this.activity.lv_friends.setVisibility(View.GONE);
      this.activity.lv_pendingFriends.setVisibility(View.GONE);
      this.activity.pendingFriendAdapter.notifyDataSetChanged();
      this.activity.lv_friends.setVisibility(View.VISIBLE);
      this.activity.lv_pendingFriends.setVisibility(View.VISIBLE);
      return;
    case 20170622: 
      Logger.i("", "friendsModel" + this.activity.mFriendsList.size());
      return;
    }
  }
}
