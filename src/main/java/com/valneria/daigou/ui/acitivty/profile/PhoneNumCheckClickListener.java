/*
 * Stores the raw, untrimmed phone input in newMobile. It requests a code if
 * StringTool.matePhoneNumber accepts the number, and otherwise shows a short toast.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;
import android.widget.Toast;

import com.zalvolor.app.sdk.tool.StringTool;

class PhoneNumCheckClickListener implements android.view.View.OnClickListener {

  PhoneNumCheckClickListener(ChangePhoneNumActivity activity) {
    this.activity = activity;
  }

  final ChangePhoneNumActivity activity;

  @Override
  public void onClick(View v) {

    activity.newMobile = activity.phoneInput.getText().toString();

    if (StringTool.matePhoneNumber(activity.newMobile)) {
      activity.requestCode();
    } else {
      Toast.makeText(activity.context, "\u60a8\u7684\u624b\u673a\u53f7\u597d\u50cf\u6709\u8bef\u54e6~", Toast.LENGTH_SHORT)
          .show();
    }
  }
}
