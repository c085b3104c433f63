// Stand-in for Tencent XG Push's XGPushShowedResult (com.tencent.android.tpush.XGPushShowedResult): a
// notification that was shown (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
