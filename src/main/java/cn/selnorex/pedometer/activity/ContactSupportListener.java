package cn.selnorex.pedometer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.litepal.R;

class ContactSupportListener
  implements DialogInterface.OnClickListener
{
  final DeviceSearchingHandler handler;
  
  ContactSupportListener(DeviceSearchingHandler handler)
  {
    this.handler = handler;
  }
  
  /**
   * Opens an email draft to support. The subject embeds the app name, and the body carries the
   * activity's Sn value after a "DN:" prefix.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@helpdesk.example"));
    intent.putExtra(Intent.EXTRA_SUBJECT, "[" + this.handler.activity.getString(R.string.app_name) + " Android APP]Help request");
    intent.putExtra(Intent.EXTRA_TEXT, "DN:" + this.handler.activity.Sn);
    this.handler.activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
  }
}
