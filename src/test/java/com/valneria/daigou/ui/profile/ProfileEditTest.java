/*
 * Drives the profile page's edits end to end against the test shop server: nickname, an avatar
 * from the gallery or the camera, changing or first setting a password, and changing the phone
 * number. Each test starts a screen by a click and follows the intent awaitStarted returns. It
 * then hands results back with answer, which plays the finished screen so the profile refreshes.
 * Checks compare three things for the seeded user: the server's stored state, the requests the
 * server recorded, and the app's local user row.
 */
package com.valneria.daigou.ui.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.valneria.daigou.R;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.ui.acitivty.profile.ChangePasswdActivity;
import com.valneria.daigou.ui.acitivty.profile.ChangePhoneNumActivity;
import com.valneria.daigou.ui.acitivty.profile.EditProfileActivity;
import com.valneria.daigou.ui.acitivty.profile.ProfileActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Des3;
import shopserver.Request;
import shopserver.Users;

public class ProfileEditTest extends ProfileTestBase {

	/** The profile page, opened from the profile tab's nickname row, once it has loaded. */
	private ProfileActivity openProfile() throws Exception {
		// The password label is filled only after the profile data arrives, so a non-empty label
		// serves as the loaded signal.
		ProfileActivity profile = (ProfileActivity) open(openProfileTab(true), R.id.ll_nick);
		idleUntil(() -> text(profile, R.id.tv_pwd).length() > 0);
		return profile;
	}

	/**
	 * Sets the text directly: the field's text watchers run, but no key events are sent.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Answers the request the profile page made, as the screen it started would. */
	private static void answer(Activity from, Intent started, Intent data) {
		// Delivers RESULT_OK for the given started intent, as if that screen had finished. data is
		// null when the screen returns nothing.
		shadowOf(from).receiveResult(started, Activity.RESULT_OK, data);
	}

	private void awaitAvatarShown(ProfileActivity profile) throws InterruptedException {
		// Waits until the server holds an avatar URL for the seeded user and the app has fetched
		// img/user_avatar.jpg to show it.
		idleUntil(() -> seedUser().head_url != null && server.lastRequest("img/user_avatar.jpg") != null);
		// The local user row must carry the server's URL, and the bytes uploaded as userfile0 must
		// be exactly the bytes the server stored.
		assertEquals(seedUser().head_url, DatabaseAccess.getInstance(context()).loadUser().head_url);
		assertArrayEquals(server.lastRequest("service/change_avatar").files.get("userfile0").data,
				server.state.profiles.avatars.get(seedUser().id).data);
	}

	@Test
	public void nicknameIsChangedAndAGalleryAvatarIsUploadedAndShown() throws Exception {
		ProfileActivity profile = openProfile();
		assertEquals("测试用户", text(profile, R.id.tv_nickName));
		// The number is shown masked, keeping the first three and last four digits.
		assertEquals("138****8000", text(profile, R.id.tv_telNum));
		assertEquals("修改密码", text(profile, R.id.tv_pwd));

		click(profile, R.id.ll_nickName);
		Intent editIntent = awaitStarted(profile);
		EditProfileActivity edit = (EditProfileActivity) follow(editIntent);
		assertEquals("测试用户", text(edit, R.id.et_nickName));
		// Whitespace only counts as empty: a toast appears and no edit_profile request is sent.
		type(edit, R.id.et_nickName, "  ");
		click(edit, R.id.iv_right);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("service/edit_profile"));
		type(edit, R.id.et_nickName, "小明");
		click(edit, R.id.iv_right);
		// The edit screen finishes after saving; by then the server holds the new name.
		idleUntil(edit::isFinishing);
		assertEquals("小明", seedUser().username);
		// The profile shows the new name only once the edit screen's result is delivered.
		answer(profile, editIntent, null);
		assertEquals("小明", text(profile, R.id.tv_nickName));

		// The gallery returns the cropped picture itself.
		click(profile, R.id.ll_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		Intent pick = awaitStarted(profile);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The gallery answer carries the picked picture as a 100×100 bitmap in the data extra.
		answer(profile, pick, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		awaitAvatarShown(profile);
	}

	@Test
	public void aCameraPhotoIsCroppedAndUploaded() throws Exception {
		ProfileActivity profile = openProfile();
		click(profile, R.id.ll_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		Intent capture = awaitStarted(profile);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera is told where to write; the test writes a 40×30 JPEG at that path itself.
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		// Taken with the phone turned: the photo asks to be shown a quarter turn clockwise.
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// The capture answer carries no data, so the picture has to be read from the EXTRA_OUTPUT
		// file.
		answer(profile, capture, null);

		Intent crop = awaitStarted(profile);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop opens the photo turned upright (at half size).
		BufferedImage upright = ImageIO.read(new File(crop.getData().getPath()));
		assertEquals(15, upright.getWidth());
		assertEquals(20, upright.getHeight());
		// The crop returns its result as a bitmap in data, as the gallery does.
		answer(profile, crop, new Intent().putExtra("data", Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
		awaitAvatarShown(profile);
	}

	@Test
	public void passwordIsChangedAfterTheScreensChecks() throws Exception {
		ChangePasswdActivity passwd = (ChangePasswdActivity) open(openProfile(), R.id.ll_pwd);
		assertEquals("修改密码", text(passwd, R.id.tv_title_info));
		// Three local checks fail before any request: an empty current password, a new one of 3
		// characters, then a confirmation differing in its last letter.
		click(passwd, R.id.btn_submit);
		assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
		type(passwd, R.id.et_now_passwd, "000000");
		type(passwd, R.id.et_passwd_first, "abc");
		click(passwd, R.id.btn_submit);
		assertEquals("密码为6—16位字符，不允许中文字符或空格", ShadowToast.getTextOfLatestToast());
		type(passwd, R.id.et_passwd_first, "abcdef");
		type(passwd, R.id.et_passwd_second, "abcdeg");
		click(passwd, R.id.btn_submit);
		assertEquals("密码与确认密码有点不一样，麻烦亲再试一次", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("service/change_password"));

		type(passwd, R.id.et_passwd_second, "abcdef");
		click(passwd, R.id.btn_submit);
		// Well-formed input with a current password other than the seed reaches the server, which
		// refuses it; the stored password stays the seed.
		idleUntil(() -> "当前密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Users.SEED_PASSWORD, seedUser().password);

		type(passwd, R.id.et_now_passwd, Users.SEED_PASSWORD);
		click(passwd, R.id.btn_submit);
		idleUntil(passwd::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abcdef", seedUser().password);
		// The new password travels Des3-encoded in newPwd; decoding gives back the plain text.
		assertEquals("abcdef", Des3.decode(server.lastRequest("service/change_password").param("newPwd")));
	}

	@Test
	public void anAccountWithoutPasswordSetsOne() throws Exception {
		openProfileTab(true);
		seedUser().password = null; // as an account bound from an outside platform has none
		ProfileActivity profile = (ProfileActivity) open(tabs.get(), R.id.ll_nick);
		// With no password on the server, the row is labelled for setting rather than changing
		// one.
		idleUntil(() -> text(profile, R.id.tv_pwd).equals("设置密码"));

		click(profile, R.id.ll_pwd);
		Intent setIntent = awaitStarted(profile);
		ChangePasswdActivity passwd = (ChangePasswdActivity) follow(setIntent);
		assertEquals("设置密码", text(passwd, R.id.tv_title_info));
		// In set mode the current-password row is hidden, and a mismatch shows a different toast
		// from change mode.
		assertFalse(shown(passwd, R.id.ll_old_pwd));
		type(passwd, R.id.et_passwd_first, "abcdef");
		type(passwd, R.id.et_passwd_second, "abcdeg");
		click(passwd, R.id.btn_submit);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(passwd, R.id.et_passwd_second, "abcdef");
		click(passwd, R.id.btn_submit);
		idleUntil(passwd::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// With no old password, oldPwd carries the encoding of an empty string.
		assertEquals("", Des3.decode(server.lastRequest("service/change_password").param("oldPwd")));
		assertEquals("abcdef", seedUser().password);
		answer(profile, setIntent, null);
		// After the result the label returns to the change wording, since the account now has a
		// password.
		assertEquals("修改密码", text(profile, R.id.tv_pwd));
	}

	@Test
	public void phoneNumberIsChangedWithACodeToTheCurrentNumberThenOneToTheNew() throws Exception {
		Users.User user = seedUser();
		ProfileActivity profile = openProfile();
		click(profile, R.id.ll_telNum);
		Intent changeIntent = awaitStarted(profile);
		ChangePhoneNumActivity change = (ChangePhoneNumActivity) follow(changeIntent);
		assertEquals("安全验证", text(change, R.id.tv_title_info));
		assertEquals(Users.SEED_MOBILE, text(change, R.id.et_phonenumber));
		// The first step verifies the current number, so its field is filled and locked.
		assertFalse(change.findViewById(R.id.et_phonenumber).isEnabled());

		click(change, R.id.btn_get_code);
		// Once the code request succeeds, the button turns into a countdown starting at 60.
		idleUntil(() -> text(change, R.id.btn_get_code).equals("60"));
		Request sent = server.lastRequest("service/captcha");
		// The request sends type 3 and the Des3-encoded current number.
		assertEquals("3", sent.param("type"));
		assertEquals(Users.SEED_MOBILE, Des3.decode(sent.param("mobile")));
		// The right code is read from the codes the server issued for the change-mobile purpose.
		type(change, R.id.et_code, server.state.users.code(Users.SEED_MOBILE, Users.CHANGE_MOBILE));
		click(change, R.id.btn_submit);
		// A correct code moves the same screen to its second step: a new title and an editable
		// number field.
		idleUntil(() -> text(change, R.id.tv_title_info).equals("更换手机号码"));
		assertTrue(change.findViewById(R.id.et_phonenumber).isEnabled());

		type(change, R.id.et_phonenumber, "13900139000");
		click(change, R.id.btn_get_code);
		idleUntil(() -> server.state.users.code("13900139000", Users.CHANGE_MOBILE) != null);
		// Picks a code sure to be wrong: 111111 if the issued one is 000000, otherwise 000000.
		type(change, R.id.et_code, "000000".equals(server.state.users.code("13900139000", Users.CHANGE_MOBILE)) ? "111111" : "000000");
		click(change, R.id.btn_submit);
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(change, R.id.et_code, server.state.users.code("13900139000", Users.CHANGE_MOBILE));
		click(change, R.id.btn_submit);
		idleUntil(change::isFinishing);
		assertEquals("13900139000", user.mobile);
		// The account moves to the new number. The old number finds no user on the server, and the
		// local row is updated too.
		assertNull(server.state.users.byMobile(Users.SEED_MOBILE));
		assertEquals("13900139000", DatabaseAccess.getInstance(context()).loadUser().mobile);
		answer(profile, changeIntent, null);
		// The profile shows the new number masked once the result is delivered.
		assertEquals("139****9000", text(profile, R.id.tv_telNum));
	}
}
