/*
 * Shows the user's profile and routes each row to an editor. shouldLoadData takes the user and
 * profile action from the launching intent, loadData wires the row clicks and fetches the profile
 * under code 100, and showProfile picks the nickname, avatar and password actions from the reply.
 * Editors return through onActivityResult under codes 7, 8 and 9, which refresh the shown fields
 * from the stored user or the password flag. Both avatar paths, gallery crop or camera then crop,
 * end at code 11, which compresses, saves and uploads the bitmap under code 13.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.domain.http.service.HttpResultStringDomain;
import com.valneria.daigou.domain.http.service.profile.HttpResultMyProfileDomain;
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.dialog.DialogFactory;
import com.zalvolor.app.sdk.business.html.IDataCallBack;
import com.zalvolor.app.sdk.business.photo.BitmapUtil;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.FileTool;
import com.zalvolor.app.sdk.tool.TimeTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseFragmentActivity implements View.OnClickListener, IDataCallBack {

    @ViewInject(R.id.iv_round_head)
    ImageView headImage;

    @ViewInject(R.id.ll_head)
    LinearLayout headLayout;

    @ViewInject(R.id.ll_nickName)
    LinearLayout nickNameLayout;

    @ViewInject(R.id.tv_nickName)
    TextView nickNameText;

    @ViewInject(R.id.ll_telNum)
    LinearLayout telNumLayout;

    @ViewInject(R.id.tv_telNum)
    TextView telNumText;

    @ViewInject(R.id.ll_pwd)
    LinearLayout pwdLayout;

    @ViewInject(R.id.tv_pwd)
    TextView pwdText;

    @ViewInject(R.id.btn_logout)
    Button logoutButton;

    /**
     * Taken from the launching intent; its href is the profile fetch that onRetry repeats.
     */
    private ActionDomain profileAction;

    HttpResultMyProfileDomain profileResult;
    HttpResultDomain logoutResult;
    HttpResultStringDomain uploadResult;

    /**
     * From the profile reply; showProfile looks up the three actions below in it, and each stays
     * null when its rel is absent.
     */
    private List<ActionDomain> actions;
    private ActionDomain nickNameAction;
    private ActionDomain uploadAction;
    private ActionDomain pwdAction;
    private UserDomain user;

    /**
     * Set while handling a cropped image at code 11: the JPEG file name, its bytes and the bitmap
     * from the result.
     */
    private String headFileName;
    private byte[] headBytes;
    private Bitmap headBitmap;

    /**
     * 1 when the account has a password; set from the reply and by a finished password editor, it
     * picks the password row title and whether the editor opens in set mode.
     */
    private int hasPassword;

    /**
     * The file the camera writes to, kept so that code 10 can find the capture, since that result
     * is read from this file and not from the returned intent.
     */
    File cameraFile;

    /**
     * Only path_absolute is set, naming the saved avatar file that is uploaded.
     */
    PhotoInfo photoInfo;

    String pendingName = "";
    String pendingValue = "";
    int pendingIndex = -1;

    @Override
    public void handleHttpResult(int status, int requestCode, Object result) {
        // Progress and dialog are dismissed before any branch, so every reply clears them.
        hideProgress();

        dismissDialog();

        if (status == 1) {
            switch (requestCode) {
                case 100:
                    profileResult = (HttpResultMyProfileDomain) result;

                    if (profileResult.api_status == 1) {
                        actions = profileResult.data.actions;
                        hasPassword = profileResult.data.has_password;
                        showProfile();
                    } else {
                        showReload(false);
                        showToast(profileResult.info);
                    }
                    break;

                // A successful logout clears the logged-in flag and the stored users, then
                // finishes with RESULT_OK.
                case 12:
                    logoutResult = (HttpResultDomain) result;
                    if (logoutResult.api_status == 1) {

                        AppState.isLoggedIn = false;

                        commDBDAO.deleteUsers();

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast("" + logoutResult.info);
                    }
                    break;

                // The upload reply's data is the new avatar URL; it is shown and saved to the
                // stored user, so later loadUser calls see it.
                case 13:
                    uploadResult = (HttpResultStringDomain) result;

                    if (uploadResult.api_status == 1) {
                        user.head_url = uploadResult.data;

                        bitmapUtils.display(headImage, user.head_url);

                        commDBDAO.updateUser(user);
                    } else {

                        showToast(uploadResult.info);
                    }
                    break;
            }
        } else {
            // Only the profile fetch shows the reload state on failure; logout and upload failures
            // leave the page as it is.
            if (requestCode == 100) {
                showReload(false);
            }

            PageNavigator.handleError(context, status, result);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_main);
    }

    @Override
    protected boolean shouldLoadData() {
        boolean isSuccess = false;

        Intent intent = getIntent();

        user = (UserDomain) intent.getSerializableExtra("extra_user");

        profileAction = (ActionDomain) intent.getSerializableExtra(AppState.actionDomainExtra);

        // Both extras are required; without either one the screen closes and false is returned.
        if (user != null && profileAction != null) {
            isSuccess = true;
        } else {
            finish();
        }

        return isSuccess;
    }

    /**
     * Needs actions and user set. An action missing from the reply stays null and is passed as-is
     * into the editor intents in onClick.
     */
    protected void showProfile() {
        nickNameAction = ActionConstants.findActionByRel(actions, ActionConstants.editProfilePath);

        uploadAction = ActionConstants.findActionByRel(actions, ActionConstants.changeAvatarPath);

        pwdAction = ActionConstants.findActionByRel(actions, ActionConstants.changePasswordPath);

        nickNameText.setText(user.username);

        showMaskedPhone();

        if (!TextUtils.isEmpty(user.head_url)) {
            bitmapUtils.display(headImage, user.head_url);
        }

        // has_password 1 gives the first title; 0 or any other value gives the second.
        String pwdTitle = hasPassword == 1 ? "\u4fee\u6539\u5bc6\u7801" : "\u8bbe\u7f6e\u5bc6\u7801";

        pwdText.setText(pwdTitle);
    }

    // shows the mobile number with its middle digits replaced by asterisks
    private void showMaskedPhone() {
        if (!TextUtils.isEmpty(user.mobile)) {
            String phone = user.mobile;

            // For "12345678901" this shows "123****8901": the first three characters, four
            // asterisks, then everything from index 7 on.
            String prefix = phone.substring(0, 3);

            String suffix = "";

            if (phone.charAt(8) != -1) {
                suffix = phone.substring(7);
            }

            telNumText.setText(prefix + "****" + suffix);
        }
    }

    /**
     * Wires the five clickable views to onClick and starts the profile fetch.
     */
    @Override
    protected void loadData() {
        initTitleBar();

        headLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        telNumLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        onRetry();
    }

    private void initTitleBar() {
        PageNavigator.setTitleWithBack(this, "\u4e2a\u4eba\u4fe1\u606f", null);
    }

    private void showHeadPickDialog() {
        DialogFactory.showSelectPhotoDialog(context, new ProfileAvatarGalleryListener(this), new ProfileAvatarCameraListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and super.onActivityResult runs only for OK
        // results that reach the end of the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera done: handleCameraPhoto starts the crop, which returns through code 11.
                case 10:
                    handleCameraPhoto(cameraFile);
                    break;

                // The gallery pick and the camera crop both return the cropped bitmap in the
                // "data" extra, because their intents ask for return-data.
                case 11:
                    if (data != null) {

                        Bundle extras = data.getExtras();

                        if (extras != null) {
                            headBitmap = extras.getParcelable("data");

                            File photoDir = new File(StoragePaths.imageDir);

                            if (!photoDir.exists()) {
                                photoDir.mkdirs();
                            }

                            // The file name is built from the current time, so each avatar gets
                            // its own file.
                            headFileName = "head_" + TimeTool.getTimeName(System.currentTimeMillis()) + ".jpg";
                            headBytes = null;

                            try {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                                // JPEG at quality 75. A missing bitmap or a failed compress is
                                // caught here and leaves headBytes null, which the check below
                                // reports before anything is written.
                                headBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

                                headBytes = baos.toByteArray();

                                baos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (headBytes == null) {
                                showToast("\u6ca1\u6709\u627e\u5230\u7167\u7247");
                                return;
                            }

                            // The bytes are written first because the upload sends the file by its
                            // path.
                            FileTool.writeFile(headBytes, StoragePaths.imageDir, headFileName);

                            photoInfo = new PhotoInfo();

                            photoInfo.path_absolute = StoragePaths.imageDir + "/" + headFileName;

                            // Without an upload action the image is saved but not sent.
                            if (uploadAction != null) {
                                showDialog();

                                List<String> files = new ArrayList<String>();
                                files.add(photoInfo.path_absolute);

                                HttpRequester.uploadFiles(HttpResultStringDomain.class, uploadAction.href, files, this, 13);
                            }
                        }
                    } else {
                        return;
                    }
                    break;

                // Phone editor done: reload the stored user and mask the new number.
                case 8:
                    user = commDBDAO.loadUser();
                    showMaskedPhone();
                    break;

                // Password editor done: the account now has a password, so later clicks open the
                // editor in change mode.
                case 7:
                    pwdText.setText("\u4fee\u6539\u5bc6\u7801");
                    hasPassword = 1;
                    break;

                // Nickname editor done: reload the stored user to show the new name.
                case 9:
                    user = commDBDAO.loadUser();
                    nickNameText.setText(user.username);
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void openGallery() {
        try {
            startActivityForResult(createPickImageIntent(), 11);
        } catch (ActivityNotFoundException e) {
            showToast("\u6ca1\u6709\u627e\u5230\u7167\u7247");
        }
    }

    /**
     * Builds a gallery intent whose crop extras ask for a square 100×100 result returned inline as
     * the "data" extra, the form that code 11 reads.
     */
    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);

        intent.setType("image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);

        return intent;
    }

    /**
     * Creates the image folder, names the capture file from the current time, keeps it in
     * cameraFile and starts the capture under code 10; with no camera app a toast is shown.
     */
    protected void openCamera() {
        try {
            File photoDir = new File(StoragePaths.imageDir);

            photoDir.mkdirs();

            cameraFile = new File(photoDir, "image_" + TimeTool.getTimeName(System.currentTimeMillis()) + ".jpg");

            startActivityForResult(createCameraIntent(cameraFile), 10);
        } catch (ActivityNotFoundException e) {
            showToast("\u6ca1\u6709\u627e\u5230\u7167\u7247");
        }
    }

    /**
     * Rotates the photo into a new file when possible, and registers that file with the media
     * scanner. The crop step opens that file, or the original camera file when none was written.
     */
    protected void handleCameraPhoto(File photoFile) {
        try {
            String imagePath = photoFile.getAbsolutePath();

            Bitmap rotateBitmap = BitmapUtil.reviewPicRotate(2, imagePath);

            String cropPath = imagePath;

            if (rotateBitmap != null) {
                String compressPath = BitmapUtil.bitmapToFileName(StoragePaths.imageDir, rotateBitmap);

                if (!TextUtils.isEmpty(compressPath)) {
                    cropPath = compressPath;
                }
            }

            MediaScannerConnection.scanFile(this, new String[]{cropPath}, new String[1], null);

            // Code 11 is shared with the gallery pick, so both avatar paths finish in the same
            // branch.
            startActivityForResult(createCropIntent(Uri.fromFile(new File(cropPath))), 11);
        } catch (Exception e) {
            showToast("\u6ca1\u6709\u627e\u5230\u7167\u7247");
        }
    }

    /**
     * Uses the crop action string with a square 96×96 output returned inline as the "data" extra.
     */
    public static Intent createCropIntent(Uri data) {

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(data, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 96);
        intent.putExtra("outputY", 96);
        intent.putExtra("return-data", true);

        return intent;
    }

    public static Intent createCameraIntent(File photoFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);

        // The capture is written to photoFile instead of being returned in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

        return intent;
    }

    @Override
    protected void onRetry() {
        showReload(true);

        // Request code 100 sends the reply to the profile branch of handleHttpResult.
        HttpRequester.get(HttpResultMyProfileDomain.class, profileAction.href, this, 100);
    }

    @Override
    public void onClick(View view) {
        // Each row opens its editor for result under the code its onActivityResult branch expects:
        // 9 nickname, 8 phone, 7 password.
        switch (view.getId()) {

            case R.id.ll_head:
                showHeadPickDialog();
                break;

            case R.id.ll_nickName:
                Intent editIntent = new Intent(context, EditProfileActivity.class);
                editIntent.putExtra("extra_user", user);
                editIntent.putExtra(AppState.actionDomainExtra, nickNameAction);
                startActivityForResult(editIntent, 9);
                break;

            case R.id.ll_telNum:
                // The phone and logout actions come from the local database, not from the profile
                // reply.
                ActionDomain changeNumAction = commDBDAO.findAction(ActionConstants.changeMobilePath);
                Intent changeNumIntent = new Intent(context, ChangePhoneNumActivity.class);
                changeNumIntent.putExtra(AppState.actionDomainExtra, changeNumAction);
                startActivityForResult(changeNumIntent, 8);
                break;

            case R.id.ll_pwd:
                Intent changePwdIntent = new Intent(context, ChangePasswdActivity.class);
                // is_setpwd is true only when hasPassword is 0.
                changePwdIntent.putExtra("is_setpwd", hasPassword == 0 ? true : false);
                changePwdIntent.putExtra(AppState.actionDomainExtra, pwdAction);
                startActivityForResult(changePwdIntent, 7);
                break;

            case R.id.btn_logout:
                ActionDomain logoutAction = commDBDAO.findAction(ActionConstants.signOutPath);
                // Without a stored logout action the button does nothing.
                if (logoutAction != null) {
                    showDialog();
                    HttpRequester.get(HttpResultDomain.class, logoutAction.href, this, 12);
                }
                break;
        }
    }

}
