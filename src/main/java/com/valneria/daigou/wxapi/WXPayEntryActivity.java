/*
 * Passes each intent this activity receives, at creation and on every later delivery, to api. As
 * the b callback it turns a type-5 response into a broadcast on wxPayResultAction carrying TK,
 * then finishes.
 */
package com.valneria.daigou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valneria.daigou.comm.config.AppConfig;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.tencent.a.b.g.a;
import com.tencent.a.b.g.b;
import com.tencent.a.b.g.c;

public class WXPayEntryActivity extends Activity implements b {
	
	private a api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);    	
        api = c.q(this, AppConfig.wxAppId);
        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // launching one.
        setIntent(intent);
        api.a(intent, this);
    }

	@Override
	public void a(com.tencent.a.b.d.a req) {

	}

	@Override
	public void a(com.tencent.a.b.d.b resp) {
		// Responses of other types send nothing and leave the activity open.
		if(resp.getType() == 5){
			Intent intent = new Intent(ActionConstants.wxPayResultAction);
			intent.putExtra("result_code", resp.TK);
			sendBroadcast(intent);
			finish();
		}
	}
}
