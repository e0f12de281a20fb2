package cn.selnorex.pedometer.activity;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class FindFriendsSearchActionListener
  implements TextView.OnEditorActionListener
{
  final FindFriendsActivity activity;
  
  FindFriendsSearchActionListener(FindFriendsActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Only the search action is consumed (true). Other actions return false so default handling
   * proceeds. Flag 2 is HIDE_NOT_ALWAYS.
   */
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // Search action: hide the keyboard and run the search
    if (actionId == 3)
    {
      ((InputMethodManager)this.activity.et_search.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
      this.activity.onClick(this.activity.btn_search);
      return true;
    }
    return false;
  }
}
