package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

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
   * (8, GONE) during the refresh and shown again (0, VISIBLE). 20170622 only logs the list size.
   */
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    default: 
      return;
    case 110: 
      this.activity.lv_friends.setVisibility(8);
      this.activity.lv_pendingFriends.setVisibility(8);
      this.activity.frendsAdpter.notifyDataSetChanged();
      this.activity.lv_friends.setVisibility(0);
      this.activity.lv_pendingFriends.setVisibility(0);
      return;
    case 111: 
      this.activity.lv_friends.setVisibility(8);
      this.activity.lv_pendingFriends.setVisibility(8);
      this.activity.pendingFriendAdapter.notifyDataSetChanged();
      this.activity.lv_friends.setVisibility(0);
      this.activity.lv_pendingFriends.setVisibility(0);
      return;
    case 20170622: 
      Logger.i("", "friendsModel" + this.activity.mFriendsList.size());
      return;
    }
  }
}
