/*
 * Builds and shows the app's dialogs, one call each, and returns the dialog already visible so the
 * caller can keep or dismiss it. Plain AlertDialogs are shown first and only then given a layout
 * through their Window. The bottom-sheet ones use AnimatedDialog, which is shown before the
 * inflated view is attached. Buttons are wired to small listeners that run the caller's callback,
 * where one is taken and not null, and then dismiss; the forced-update ok button leaves the dialog
 * open.
 */
package com.valneria.daigou.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.daigou.R;

public class DialogFactory {

	/**
	 * 显示 蓝色提示弹框
	 *
	 * @param context
	 * @param cancelClickListener
	 * @param okClickListener
	 * @return
	 */
	public static AlertDialog showBlueInfoDialog(Context context, String title, String message, View.OnClickListener cancelClickListener, View.OnClickListener okClickListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// Shown before setContentView: showing installs the default AlertDialog content, which
		// would otherwise replace this layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_base_blue_info);

		TextView tvMsg = (TextView) window.findViewById(R.id.tv_msg_info);
		TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
		// A null message keeps the layout's default text.
		if (message != null) {
			tvMsg.setText(message);
		}
		// A null or empty title hides the whole title bar; showUploadDialog hides it only for
		// null.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		} else {
			window.findViewById(R.id.rl_title).setVisibility(View.GONE);
		}
		// The cancel listener is passed before the ok listener.
		window.findViewById(R.id.tv_ok).setOnClickListener(new DialogOkClickListener(okClickListener, dialog));
		window.findViewById(R.id.tv_cancle).setOnClickListener(new DialogCancelClickListener(cancelClickListener, dialog));
		return dialog;
	}

	/**
	 * 显示 蓝色提示弹框，可设置是否可取消
	 *
	 * @param context
	 * @param cancelClickListener
	 * @param okClickListener
	 * @return
	 */
	public static AlertDialog showCancelableInfoDialog(Context context, String title, String message, View.OnClickListener cancelClickListener, View.OnClickListener okClickListener, boolean cancelable) {
		// setCancelable runs after the dialog is already showing and governs back-press and
		// outside-touch cancel from then on.
		AlertDialog dialog = showBlueInfoDialog(context, title, message, cancelClickListener, okClickListener);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * 显示 提示升级的 dialog
	 *
	 * @param context
	 * @param laterClickListener
	 * @param okClickListener
	 * @return
	 */
	public static Dialog showUploadDialog(Context context, String title, String message, View.OnClickListener laterClickListener, View.OnClickListener okClickListener, boolean forceUpload) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// A forced update cannot be dismissed by back press or an outside touch.
		dialog.setCancelable(!forceUpload);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_upload_apk);
		TextView tvMsg = (TextView) window.findViewById(R.id.tv_msg_info);
		TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
		// Forced: the later button and its divider are hidden, leaving ok as the only button.
		if (forceUpload) {
			window.findViewById(R.id.tv_later).setVisibility(View.GONE);
			window.findViewById(R.id.iv_line).setVisibility(View.GONE);
		}
		if (message != null) {
			tvMsg.setText(message);
		}
		// Only null hides the bar here; an empty title leaves an empty bar.
		if (title != null) {
			tvTitle.setText(title);
		} else {
			window.findViewById(R.id.rl_title).setVisibility(View.GONE);
		}
		// forceUpload becomes keepOpen, so a forced ok runs the callback and leaves the dialog up.
		window.findViewById(R.id.tv_ok).setOnClickListener(new UploadOkClickListener(okClickListener, forceUpload, dialog));
		window.findViewById(R.id.tv_later).setOnClickListener(new UploadLaterClickListener(laterClickListener, dialog));
		return dialog;
	}

	/**
	 * 显示选择图片弹窗
	 *
	 * @param context
	 * @param albumListener
	 * @param cameraListener
	 * @return
	 */
	public static AlertDialog showSelectPhotoDialog(Context context, View.OnClickListener albumListener, View.OnClickListener cameraListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_photo);
		TextView tvAlbum = (TextView) window.findViewById(R.id.tv_album);
		TextView tvCamera = (TextView) window.findViewById(R.id.tv_photo);
		// tv_ok only closes; the album and camera rows run their callbacks before closing.
		window.findViewById(R.id.tv_ok).setOnClickListener(new SelectPhotoOkClickListener(dialog));
		tvCamera.setOnClickListener(new PhotoClickListener(cameraListener, dialog));
		tvAlbum.setOnClickListener(new AlbumClickListener(albumListener, dialog));
		return dialog;
	}

	/**
	 * 显示电话弹框
	 *
	 * @param context
	 * @param callClickListener
	 * @return
	 */
	public static AlertDialog showCallPhoneDialog(Context context, String workTime, String tel, View.OnClickListener callClickListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_call_phone_number);
		TextView tvTime = (TextView) window.findViewById(R.id.tv_work_time);
		// Values are concatenated as given, so a null shows as the text null.
		tvTime.setText("工作时间: " + workTime);
		TextView tvTel = (TextView) window.findViewById(R.id.tv_call_number);
		tvTel.setText("呼叫 " + tel);
		window.findViewById(R.id.tv_ok).setOnClickListener(new CallNumberOkClickListener(dialog));
		// Tapping the number runs the callback and closes; ok only closes.
		tvTel.setOnClickListener(new DialogClickListener(callClickListener, dialog));
		return dialog;
	}

	/**
	 * 订单取消确认弹窗
	 *
	 * @param context
	 * @param content
	 * @param sureClickListener
	 * @param cancelClickListener
	 * @return
	 */
	public static Dialog showOrderCancelDialog(Activity context, String content, String yesStr, String noStr, View.OnClickListener sureClickListener, View.OnClickListener cancelClickListener) {
		AnimatedDialog dialog = new AnimatedDialog(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the explicit MATCH_PARENT/WRAP_CONTENT params below size
		// it.
		View view = inflater.inflate(R.layout.dialog_order_cancel, null);
		// show() must come first: it runs onCreate, which builds the LinearLayout the view is
		// added to.
		dialog.show();
		dialog.setAnimatedViewWithParams(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		TextView tvYes = (TextView) view.findViewById(R.id.tv_yes);
		// Prefixing an empty string turns a null label into the text null.
		tvYes.setText("" + yesStr);
		TextView tvNo = (TextView) view.findViewById(R.id.tv_no);
		tvNo.setText("" + noStr);
		tvContent.setText(content);
		// Both buttons dismiss through AnimatedDialog, which slides the view down over 300 ms
		// before closing.
		tvYes.setOnClickListener(new AnimatedYesClickListener(sureClickListener, dialog));
		tvNo.setOnClickListener(new AnimatedNoClickListener(cancelClickListener, dialog));
		return dialog;
	}

	/**
	 * Bottom-sheet dialog showing service hours, with a call row and a cancel button; each runs
	 * its callback if set and then slides the dialog closed.
	 */
	public static Dialog showCallServiceDialog(Activity context, String serviceTme, View.OnClickListener callListener, View.OnClickListener cancelListener) {
		AnimatedDialog dialog = new AnimatedDialog(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_call_order_cs, null);
		// Same show-then-attach order as showOrderCancelDialog.
		dialog.show();
		dialog.setAnimatedViewWithParams(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView tvServiceTime = (TextView) view.findViewById(R.id.tv_service_time);
		LinearLayout llCall = (LinearLayout) view.findViewById(R.id.ll_call);
		TextView tvNo = (TextView) view.findViewById(R.id.tv_cancel);
		tvServiceTime.setText(serviceTme);
		llCall.setOnClickListener(new AnimatedCallClickListener(callListener, dialog));
		tvNo.setOnClickListener(new AnimatedCancelClickListener(cancelListener, dialog));
		return dialog;
	}
}
