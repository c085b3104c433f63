/*
 * Lets the buyer rate one ordered item with one to five stars, write text and attach up to four
 * photos, then posts the review. shouldLoadData reads the goods from the intent and keeps its
 * action, whose href is the submit address, and loadData fills the header, binds listeners and
 * sizes the photo tiles. Picked or camera photos come back through onActivityResult into the
 * shared photos list, and refreshImages rebuilds the tile row from it. handleHttpResult takes two
 * replies: code 11 swaps each photo's provisional id for the uploaded file id and then calls
 * onRetry, and code 10 is the submit result.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.domain.http.base.HttpResultBaseUploadFileDomain;
import com.valneria.daigou.domain.http.service.order.HttpResultOpinionSuccessDomain;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.domain.profile.GoodsInfoDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.dialog.DialogFactory;
import com.zalvolor.app.sdk.business.photo.BitmapUtil;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderEditOpinionActivity extends BaseFragmentActivity {
	@ViewInject(R.id.tv_goods_name)
	TextView goodsNameText;
	@ViewInject(R.id.fl_stockout)
	View stockoutView;
	@ViewInject(R.id.tv_goods_num)
	TextView goodsNumText;
	@ViewInject(R.id.tv_goods_price)
	TextView goodsPriceText;
	@ViewInject(R.id.iv_goods_imge)
	ImageView goodsImage;
	@ViewInject(R.id.iv_tag_presale)
	ImageView presaleTag;

	@ViewInject(R.id.cb_opinion_first)
	CheckBox opinionFirstCheck;
	@ViewInject(R.id.cb_opinion_second)
	CheckBox opinionSecondCheck;
	@ViewInject(R.id.cb_opinion_third)
	CheckBox opinionThirdCheck;
	@ViewInject(R.id.cb_opinion_fourth)
	CheckBox opinionFourthCheck;
	@ViewInject(R.id.cb_opinion_fifth)
	CheckBox opinionFifthCheck;

	@ViewInject(R.id.ll_image_list)
	LinearLayout imageListLayout;
	@ViewInject(R.id.et_content)
	EditText contentEdit;
	@ViewInject(R.id.tv_overplus)
	TextView overplusText;
	@ViewInject(R.id.iv_right)
	TextView submitText;
	@ViewInject(R.id.iv_add_image)
	ImageView addImageView;

	/**
	 * Shared by the add button and every photo tile so that all tiles are the same square size;
	 * setupImageSize creates it, so nothing may build tiles before loadData has run.
	 */
	private LinearLayout.LayoutParams imageLayoutParams;

	private GoodsInfoDomain goodsInfo;
	/**
	 * Photos in the order they were added; onRetry sends their image_id values in this order, and
	 * case 11 matches upload results to them by position.
	 */
	List<PhotoInfo> photos;

	String photoPath = "";
	File cameraFile;
	HttpResultBaseUploadFileDomain uploadResult;
	ActionDomain action;
	/**
	 * Current star count, kept in step with the checkboxes by setOpinionScore; it starts at 5 and
	 * is sent as the score parameter.
	 */
	int score = 5;
	HttpResultOpinionSuccessDomain opinionResult = null;

	@Override
	protected void initData(Bundle bundle) {
		setContentView(R.layout.activity_order_edit_opinion);
	}

	private void initTitleBar() {
		PageNavigator.setTitleWithBack(this, "发表评价", null);
		submitText.setText("提交");
	}

	/**
	 * Runs before loadData, which needs goodsInfo and action to be non-null; when the extra or its
	 * action is missing, the page closes and loading is skipped.
	 */
	@Override
	protected boolean shouldLoadData() {
		photos = new ArrayList<PhotoInfo>();
		goodsInfo = (GoodsInfoDomain) this.getIntent().getSerializableExtra(
				"extra_goodsInfo");

		if (goodsInfo != null && goodsInfo.action != null) {
			action = goodsInfo.action;
			return true;
		} else {
			finish();
			return false;
		}
	}

	@Override
	protected void loadData() {
		this.initTitleBar();

		if (goodsInfo.is_presale == 1) {
			this.presaleTag.setVisibility(View.VISIBLE);
		} else {
			this.presaleTag.setVisibility(View.GONE);
		}

		if (goodsInfo.is_stockout == 1) {
			this.stockoutView.setVisibility(View.VISIBLE);
		} else {
			this.stockoutView.setVisibility(View.GONE);
		}

		this.goodsNameText.setText(goodsInfo.name);
		this.goodsNumText.setText("数量：" + goodsInfo.count);
		this.goodsPriceText.setText("￥" + goodsInfo.price);

		if (goodsInfo.picture != null) {
			bitmapUtils.display(goodsImage, goodsInfo.picture.src);
		}

		bindListeners();
		setOpinionScore(score);
		setupImageSize();
	}

	/**
	 * Fits four square tiles across the screen, each with a right margin of one padding. At 1080
	 * px wide and 30 px padding: (1080 - 30) / 4 = 262 by integer division, minus 30 gives 232, so
	 * four tiles take 4 × 262 = 1048 px.
	 */
	private void setupImageSize() {
		int width = ViewTool.getWidth(this);
		int padding = ViewTool.dip2px(context, 10);
		int imageWidth = (width - padding) / 4 - padding;
		this.imageLayoutParams = new LinearLayout.LayoutParams(imageWidth,
				imageWidth);
		this.imageLayoutParams.setMargins(0, 0, padding, 0);
		this.addImageView.setLayoutParams(imageLayoutParams);
	}

	private void bindListeners() {
		this.submitText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new SubmitCommentClickListener(OrderEditOpinionActivity.this).onClick(v);
			}
		});

		this.addImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		});

		// Each star box sets the score and redraws every box, so a tap on a lower star also clears
		// the higher ones.
		this.opinionFirstCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				score = 1;
				setOpinionScore(1);
			}
		});

		this.opinionSecondCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				score = 2;
				setOpinionScore(2);
			}
		});

		this.opinionThirdCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				score = 3;
				setOpinionScore(3);
			}
		});

		this.opinionFourthCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				score = 4;
				setOpinionScore(4);
			}
		});

		this.opinionFifthCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				score = 5;
				setOpinionScore(5);
			}
		});

		this.contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows how many of 140 characters are left, e.g. 30 typed characters give "110".
				overplusText.setText("" + (140 - s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Checks the first count boxes and clears the rest; count 3 checks the first three, and 0
	 * clears all five.
	 */
	protected void setOpinionScore(int count) {
		this.opinionFirstCheck.setChecked(count > 0);
		this.opinionSecondCheck.setChecked(count > 1);
		this.opinionThirdCheck.setChecked(count > 2);
		this.opinionFourthCheck.setChecked(count > 3);
		this.opinionFifthCheck.setChecked(count > 4);
	}

	/**
	 * Rebuilds the row from scratch: one tile for each of the first four photos, then an add tile
	 * only when there are one to three photos. Photos past the fourth stay in the list without a
	 * tile, and with no photos the row stays empty.
	 */
	private void refreshImages() {
		this.imageListLayout.removeAllViews();
		int length = this.photos.size();
		for (int i = 0; i < length; i++) {
			if (i < 4) {
				addImageItem(i);
			}
		}

		if (length > 0 && length < 4) {
			ImageView addImage = new ImageView(this.context);
			addImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addImage.setImageResource(R.drawable.btn_add_pic_xml);
			addImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pickPhoto();
				}
			});
			this.imageListLayout.addView(addImage, this.imageLayoutParams);
		}
	}

	private void addImageItem(final int index) {
		final PhotoInfo photo = photos.get(index);
		View itemView = inflater.inflate(R.layout.item_opinion_image, null);
		ImageView photoImage = (ImageView) itemView.findViewById(R.id.iv_opinion_image);
		ImageView deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);

		// The tag is the index at build time; removeImageAt uses it to find this tile.
		itemView.setTag(index);
		deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo is removed from the list before removeImageAt runs, which relies on
				// that when it compares child and photo counts.
				photos.remove(photo);
				removeImageAt(index);
			}
		});

		bitmapUtils.display(photoImage, photo.path_file);
		this.imageListLayout.addView(itemView, this.imageLayoutParams);
	}

	/**
	 * After the tile is gone, equal child and photo counts mean no add tile is present, so one is
	 * appended unless four photos remain. For example, four photos with no add tile: deleting one
	 * leaves 3 children and 3 photos, so an add tile is appended. When only one child is left, it
	 * is cast to ImageView and gets the take-photo image.
	 */
	final void removeImageAt(int index) {
		View itemView = this.imageListLayout.findViewWithTag(index);
		this.imageListLayout.removeView(itemView);
		int count = this.imageListLayout.getChildCount();
		if (count == photos.size() && count != 4) {
			ImageView addImage = new ImageView(this.context);
			addImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addImage.setImageResource(R.drawable.btn_add_pic_xml);
			addImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pickPhoto();
				}
			});
			this.imageListLayout.addView(addImage, this.imageLayoutParams);
		}

		if (count == 1) {
			ImageView image = (ImageView) this.imageListLayout.getChildAt(0);
			image.setImageResource(R.drawable.btn_take_photo_xml);
		}
	}

	final void pickPhoto() {
		DialogFactory.showSelectPhotoDialog(context, new OnClickListener() {

			@Override
			public void onClick(View v) {
				new SelectPhotoClickListener(OrderEditOpinionActivity.this).onClick(v);
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				new TakePhotoClickListener(OrderEditOpinionActivity.this).onClick(v);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Code 12 returns a list of photos in the "photos" extra; an empty or missing list
			// leaves the row unchanged.
			if (requestCode == 12) {
				if (data != null) {
					ArrayList<PhotoInfo> tempPhotos = (ArrayList<PhotoInfo>) data
							.getSerializableExtra("photos");
					if (tempPhotos != null && tempPhotos.size() > 0) {
						photos.addAll(tempPhotos);
						refreshImages();
					}
				}
			} else if (requestCode == 13) {
				// Camera shot: fix its rotation and keep a saved copy when possible
				String photoPath = this.photoPath;
				// The camera file is used only when the field is null; an empty path adds no
				// photo.
				if (photoPath == null && cameraFile != null) {
					photoPath = cameraFile.getAbsolutePath();
				}

				if (!TextUtils.isEmpty(photoPath)) {
					Bitmap bitmap = BitmapUtil.reviewPicRotate(2, photoPath);
					if (bitmap != null) {
						String path = BitmapUtil.bitmapToFileName(StoragePaths.imageDir, bitmap);
						// If no copy is written, the original camera path is kept.
						if (!TextUtils.isEmpty(path)) {
							photoPath = path;
						}
					}

					PhotoInfo photo = new PhotoInfo();
					// Provisional id in the range 0 to 99999 taken from the clock, e.g. a time
					// ending in 12345 gives 12345; case 11 replaces it with the uploaded file id.
					photo.image_id = (int) (System.currentTimeMillis() % 100000);
					photo.path_file = "file://" + photoPath;
					photo.path_absolute = photoPath;
					photos.add(photo);

					refreshImages();
				}
			}
		}
	}

	/**
	 * Builds and posts the review. It is also reached from case 11 once the photo ids are real.
	 */
	@Override
	protected void onRetry() {
		showDialogWithCancel(false);
		String content = this.contentEdit.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("score", score + "");
		params.put("goodsId", goodsInfo.id + "");
		params.put("orderno", goodsInfo.orderno + "");
		if (photos.size() > 0) {
			String pictures = "";
			for (PhotoInfo photo : photos) {
				pictures += photo.image_id + ",";
			}
			// Drops the trailing comma, so ids 12 and 34 become "12,34".
			pictures = pictures.substring(0, pictures.length() - 1);
			params.put("pictures", pictures);
		}

		// Request code 10 marks this submit reply in handleHttpResult.
		HttpRequester.post(HttpResultOpinionSuccessDomain.class,
				action.href, params, this, 10);

	}

	@Override
	public void handleHttpResult(int type, int requestCode, Object obj) {
		hideProgress();
		dismissDialog();
		// Type 1 is the only branch that reads the reply body; any other type re-enables submit
		// and passes the error to PageNavigator.
		if (type == 1) {
			switch (requestCode) {
			case 10:
				opinionResult = (HttpResultOpinionSuccessDomain) obj;
				// On success, the goods, score and reply go to the next page and this one closes;
				// otherwise submit is enabled again so the user can retry.
				if (opinionResult.api_status == 1) {
					Intent intent = new Intent(context, OpinionSuccessActivity.class);
					intent.putExtra("extra_goods_info", goodsInfo);
					intent.putExtra("extra_score", score);
					intent.putExtra("extra_like_goods", opinionResult);
					IntentTool.startActivity(context, intent);
					finish();
				} else {
					submitText.setEnabled(true);
					showToast(opinionResult.info + "");
				}
				break;
			case 11:
				uploadResult = (HttpResultBaseUploadFileDomain) obj;
				if (uploadResult.api_status == 1) {
					// Ids are copied by position, so the upload list must match the photos in
					// count and order; when the counts differ, nothing more happens and no message
					// is shown.
					if (uploadResult.data.size() == photos.size()) {
						for (int i = 0; i < photos.size(); i++) {
							photos.get(i).image_id = uploadResult.data.get(i).file_id;
						}
						onRetry();
					}
				} else {
					submitText.setEnabled(true);
					showToast(uploadResult.info);
				}
				break;
			default:
				break;
			}
		} else {
			submitText.setEnabled(true);
			PageNavigator.handleError(context, type, obj);
		}
	}

}
