/*
 * Switches the password field between plain and masked text as the checkbox changes.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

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
        // Checked shows the password as typed.
        if (isChecked)
        {
            activity.passwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else
        {
            activity.passwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back after the last character
        // and typing continues at the end.
        Selection.setSelection(activity.passwdEdit.getText(), activity.passwdEdit.getText().length());
    }
}
