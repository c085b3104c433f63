/*
 * Handles taps on the platform buttons of a ShareDialog. It reads the platform name from the
 * tapped view's tag and closes the dialog. It then either copies the share URL to the clipboard or
 * builds ShareSDK share parameters from the dialog's ShareDomain and sends them through that
 * platform. A ShareActionListener is attached only while the dialog still has a result handler.
 */
package com.valneria.daigou.business.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.daigou.R;

class ShareClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View view) {

        // 初始化分享sdk
        ShareSDK.initSDK(this.shareDialog.mContext);

        // 关闭掉分享菜单
        shareDialog.dismiss();

        // The dialog is already closing when a missing tag or missing share data makes the method
        // return.
        String platformName = (String) view.getTag();
        if ((TextUtils.isEmpty(platformName)) || (this.shareDialog.share == null)) {
            return;
        }

        // 复制链接到粘贴板
        if (platformName.equals(ShareDialog.platformCopyLink)) {

            // 得到剪贴板管理器
            ClipboardManager clipboard = (ClipboardManager) this.shareDialog.mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, shareDialog.share.url));
            Toast.makeText(this.shareDialog.mContext, "已经复制..", Toast.LENGTH_SHORT).show();
        } else {

            // Title, title URL and link come from the share data, the site name comes from the app
            // name, and the site URL is fixed.
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(shareDialog.share.title);
            shareParams.setTitleUrl(shareDialog.share.url);
            shareParams.setSite(this.shareDialog.mContext.getString(R.string.app_name));
            shareParams.setSiteUrl("http://home.example");
            shareParams.setUrl(shareDialog.share.url);

            shareParams.setShareType(4);

            // The text is the description, with the URL appended for SMS, email and Sina Weibo.
            // Every platform other than SMS and email, Weibo included, also gets the picture URL.
            // Example: desc "Sale" and url "u" give "Sale u" on Weibo and SMS, and "Sale" with the
            // picture on QQ.
            String shareText = shareDialog.share.desc;

            if (platformName.equals(ShareDialog.platformShortMessage)) {
                shareText = shareDialog.share.desc;
                shareText += " " + shareDialog.share.url;
            }else if (platformName.equals(ShareDialog.platformEmail)) {
                shareText += " " + shareDialog.share.url;
            } else {
                shareParams.setImageUrl(shareDialog.share.picUrl);
            }
            //微博分享需要把描述加上链接
            if(platformName.equals(ShareDialog.platformSinaWeibo)){
               shareText += " " + shareDialog.share.url;
            }

            shareParams.setText(shareText);

            // The platform is looked up by the tag string that ShareDialog set on the tapped view.
            Platform platform = ShareSDK.getPlatform(platformName);
            if (this.shareDialog.handler != null) {
                platform.setPlatformActionListener(new ShareActionListener(this, platformName));
            }

            platform.share(shareParams);
        }
    }
}
