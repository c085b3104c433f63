// Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk.wechat.utils.WXMediaMessage): a WeChat message
// and its media payload.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
