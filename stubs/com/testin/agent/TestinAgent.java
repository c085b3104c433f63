// Stand-in for the Testin crash-reporting agent (com.testin.agent.TestinAgent): a no-op that reports
// and records nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	/**
	 * Empty, unlike Testin's agent: no crash handler is installed and nothing is reported.
	 */
	public static void init(Context context, String appKey, String channel) {
	}
}
