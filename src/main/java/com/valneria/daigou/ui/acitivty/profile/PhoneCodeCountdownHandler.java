/*
 * Drives the countdown on the phone-code button, one tick per message 17. Each tick reads the
 * seconds shown on the button and lowers them by one. While time remains, it shows the new value
 * and posts another 17 through the activity's mHandler after 1000 ms; at zero it re-enables the
 * button and restores its label.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.os.Handler;
import android.os.Message;

class PhoneCodeCountdownHandler extends Handler {

  PhoneCodeCountdownHandler(ChangePhoneNumActivity activity) {
    this.activity = activity;
  }

  final ChangePhoneNumActivity activity;

  @Override
  public void handleMessage(Message msg) {
    int countdown;

    switch (msg.what) {

      case 17:

        // the button text holds the remaining seconds
        countdown = 0;
        String numText = activity.getCodeButton.getText().toString();

        try {
          countdown = Integer.valueOf(numText);
        } catch (Exception e) {
        }

        // For text "3" the result is 2, which is shown with another tick queued; "1" gives 0 and
        // ends the countdown. Text that does not parse leaves 0, which becomes -1 and also ends
        // it.
        countdown--;

        if (countdown > 0) {
          activity.getCodeButton.setText(countdown + "");
          activity.mHandler.sendEmptyMessageDelayed(17, 1000);
        } else {
          activity.getCodeButton.setEnabled(true);
          activity.getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        }
        break;

      default:
        break;
    }
  }

}
