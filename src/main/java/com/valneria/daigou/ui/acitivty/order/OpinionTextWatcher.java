/*
 * Updates the remaining-characters label of OrderEditOpinionActivity after each edit, counting
 * against a limit of 500.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.text.Editable;
import android.text.TextWatcher;

class OpinionTextWatcher implements TextWatcher {
    final OrderEditOpinionActivity activity;

    OpinionTextWatcher(OrderEditOpinionActivity editOpinionActivity) {
        activity = editOpinionActivity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int start, int before, int count) {
        // Reads the whole field rather than the changed range. This keeps the label matched to the
        // full text after any typing, paste or delete.
        int leftNumber = 500;
        String text = activity.contentEdit.getText().toString().trim();
        // Length is counted after trimming. Empty text shows the full 500. Twelve characters
        // show 488.
        if (!"".equals(text)) {
            leftNumber = 500 - text.length();
        }
        activity.overplusText.setText("您还可以输入" + leftNumber + "字");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
