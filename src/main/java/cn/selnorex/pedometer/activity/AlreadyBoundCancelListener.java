package cn.selnorex.pedometer.activity;

import android.content.DialogInterface;

class AlreadyBoundCancelListener
  implements DialogInterface.OnClickListener
{
  final DeviceSearchingHandler handler;
  
  AlreadyBoundCancelListener(DeviceSearchingHandler handler)
  {
    this.handler = handler;
  }
  
  /**
   * Cancel adds no action; the dialog's own button handling closes it.
   */
  public void onClick(DialogInterface dialog, int which) {}
}
