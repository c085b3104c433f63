package com.zalvolor.app.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.zalvolor.app.sdk.R;

/**
 * The wait dialog of a screen: a spinner with a short message (layout v_loadingdialog).
 */
public class LoadingDialog extends Dialog {

    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_loadingdialog);
        // The layout draws its own rounded box, so the window itself stays transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setMessage relies on this view; a layout without tips_loading_msg leaves it null.
        messageText = (TextView) findViewById(R.id.tips_loading_msg);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
