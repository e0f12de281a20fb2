package cn.selnorex.pedometer.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
   * proceeds.
   */
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // Search action: hide the keyboard and run the search
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      ((InputMethodManager)this.activity.et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      this.activity.onClick(this.activity.btn_search);
      return true;
    }
    return false;
  }
}
