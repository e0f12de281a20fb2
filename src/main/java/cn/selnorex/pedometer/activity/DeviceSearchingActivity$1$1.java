package cn.selnorex.pedometer.activity;

import android.content.DialogInterface;

class DeviceSearchingActivity$1$1
  implements DialogInterface.OnClickListener
{
  final DeviceSearchingActivity$1 handler;
  
  DeviceSearchingActivity$1$1(DeviceSearchingActivity$1 handler)
  {
    this.handler = handler;
  }
  
  /**
   * Cancel adds no action; the dialog's own button handling closes it.
   */
  public void onClick(DialogInterface dialog, int which) {}
}
