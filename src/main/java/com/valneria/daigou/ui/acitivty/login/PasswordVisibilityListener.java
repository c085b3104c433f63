package com.valneria.daigou.ui.acitivty.login;

import android.text.Selection;
import android.widget.CompoundButton;

/**
 * Switches the password field between masked and plain text as the toggle changes.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener
{

    final LoginActivity activity;

    PasswordVisibilityListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // 144 shows the password as plain text, 129 masks it
        if (isChecked)
        {
            activity.passwdEdit.setInputType(144);
        } else
        {
            activity.passwdEdit.setInputType(129);
        }
        // Keeps the cursor at the end of the text, since resetting the input type moves it to the
        // start.
        Selection.setSelection(activity.passwdEdit.getText(), activity.passwdEdit.getText().length());
    }
}
