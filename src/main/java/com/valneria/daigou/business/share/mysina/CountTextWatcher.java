/*
 * Limits an edit field so that its text plus a fixed title length never exceeds max. After each
 * edit it trims the excess and shows the remaining count in a label.
 */
package com.valneria.daigou.business.share.mysina;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows how many characters are left of the limit, which the title and the input share. Text
 * over the limit is cut off.
 */
class CountTextWatcher implements TextWatcher {
    private final EditText input;
    private final TextView countText;
    private final int max;
    private final int titleLength;

    CountTextWatcher(EditText input, TextView countText, int max, String title) {
        this.input = input;
        this.countText = countText;
        this.max = max;
        this.titleLength = title == null ? 0 : title.length();
        // Shows the count for any text already in the field before the first edit.
        showLeft(input.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Never negative. With max 140 and a 20-character title, 120 characters are allowed, so a
        // 125-character input is cut back to 120.
        int allowed = Math.max(0, max - titleLength);
        if (s.length() > allowed) {
            // Deleting here calls afterTextChanged again. That second pass finds the length within
            // the limit and only refreshes the count, so there is no loop.
            s.delete(allowed, s.length());
            // The caret is moved to the new end because the deletion may have removed the text it
            // stood in.
            input.setSelection(s.length());
        }
        showLeft(s.length());
    }

    private void showLeft(int length) {
        countText.setText(String.valueOf(Math.max(0, max - titleLength - length)));
    }
}
