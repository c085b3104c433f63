/*
 * Drives the order review flow under Robolectric against an in-process shop server, from a
 * received order's goods list through the review editor, the gallery picker, the camera, the
 * upload and the success screen. Helpers seed the media store with a real JPEG and open the
 * editor's photo-source dialog. The test moves between screens by following the intents each one
 * starts, idling the main looper until lists bind. Picker and camera results reach the editor only
 * through receiveResult. Afterwards the server's recorded requests and stored review are checked.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.order.OpinionSuccessActivity;
import com.valneria.daigou.ui.acitivty.order.OrderEditOpinionActivity;
import com.valneria.daigou.ui.acitivty.order.OrderToOpinionActivity;
import com.valneria.daigou.ui.profile.PhotoPickerTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Catalog;
import shopserver.Orders;
import shopserver.Request;
import shopserver.ReviewApi;

public class ReviewTest extends MyOrdersTestBase {

	/** A photo in the device's gallery: a real image file and its media store row. */
	private static void galleryPhoto(String name) throws Exception {
		// The file goes in the cache dir so the picker finds a decodable JPEG at the path the
		// row's DATA column names.
		File file = new File(context().getCacheDir(), name);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentValues row = new ContentValues();
		row.put(Media.DATA, file.getAbsolutePath());
		row.put(Media.BUCKET_DISPLAY_NAME, "Camera");
		row.put(Media.DATE_MODIFIED, 100L);
		// The insert reaches PhotoPickerTest.MediaProvider only once it is registered for the
		// media store authority, so setupContentProvider must run before this.
		context().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
	}

	/** Taps the photo tile at the end of the row and picks album or camera in the dialog it opens. */
	private static Intent addPhoto(OrderEditOpinionActivity edit, int choice) throws Exception {
		ViewGroup images = edit.findViewById(R.id.ll_image_list);
		// The last child of the image row is the add-photo tile, and it stays last as photos are
		// added before it.
		images.getChildAt(images.getChildCount() - 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		// Returns the started intent so the caller can follow it or answer it with receiveResult.
		return awaitStarted(edit);
	}

	@Test
	public void aReceivedOrdersGoodsAreReviewedWithStarsTextAndPhotosFromTheGalleryAndTheCamera() throws Exception {
		Robolectric.setupContentProvider(PhotoPickerTest.MediaProvider.class, MediaStore.AUTHORITY);
		galleryPhoto("apples.jpg");
		logInWithAddress();
		Orders.Order order = placeOrder(Orders.ALIPAY, 1, 2, 4, 1);
		// The status is set in server state so the history list offers the review button.
		order.status = Orders.RECEIVED;
		// A goods offered next that has no picture.
		server.state.catalog.goods.set(1, new Catalog.Goods(2, "红富士苹果 2.5kg", 11, 1, 3990, 5290, 40, -1));

		// My orders, history: the order's review button lists its goods.
		MyOrderActivity orders = openOrders(server.url("order_menu"));
		ListView history = orderList(orders, 1, 1);
		row(history, 0).findViewById(R.id.btn_to_opinion).performClick();
		// This intent is followed again at the end to reopen the goods list after reviewing.
		Intent toGoods = awaitStarted(orders);
		OrderToOpinionActivity goods = (OrderToOpinionActivity) follow(toGoods);
		ListView list = goods.findViewById(R.id.listView);
		// The adapter is set only after the goods request answers, so the wait covers both the
		// adapter and the two bound rows.
		idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		assertEquals("红富士苹果 500g", text(list.getChildAt(0), R.id.tv_goods_name));
		assertEquals("数量：2", text(list.getChildAt(0), R.id.tv_goods_num));
		assertEquals("￥9.90", text(list.getChildAt(0), R.id.tv_goods_price));
		assertEquals("发表评价", text(list.getChildAt(0), R.id.btn_opinion));

		list.getChildAt(0).findViewById(R.id.btn_opinion).performClick();
		OrderEditOpinionActivity edit = (OrderEditOpinionActivity) follow(awaitStarted(goods));
		assertEquals("红富士苹果 500g", text(edit, R.id.tv_goods_name));
		// The stars show the score the screen starts with (5).
		assertTrue(((CheckBox) edit.findViewById(R.id.cb_opinion_fifth)).isChecked());

		// An empty review is refused before anything is sent.
		edit.findViewById(R.id.iv_right).performClick();
		// Validation happens in the editor: a toast shows and no create_goods_comment request is
		// recorded.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("create_goods_comment"));

		// Tapping the fourth star checks every star up to it and unchecks those after, making the
		// score 4.
		edit.findViewById(R.id.cb_opinion_fourth).performClick();
		assertTrue(((CheckBox) edit.findViewById(R.id.cb_opinion_third)).isChecked());
		assertFalse(((CheckBox) edit.findViewById(R.id.cb_opinion_fifth)).isChecked());
		((EditText) edit.findViewById(R.id.et_content)).setText("很新鲜，很甜");
		// The counter shows characters left: six typed characters leave 134.
		assertEquals("134", text(edit, R.id.tv_overplus));

		// A photo from the gallery picker.
		Intent toPicker = addPhoto(edit, R.id.tv_album);
		// The count extra is 0 while no photo has been added.
		assertEquals(0, toPicker.getIntExtra("count", -1));
		Activity picker = follow(toPicker);
		ListView albums = picker.findViewById(R.id.listView);
		idleUntil(() -> albums.getAdapter() != null && albums.getChildCount() == 1);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		// Lets the album's photo grid load before its first cell is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView grid = picker.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		picker.findViewById(R.id.iv_bottom_right).performClick();
		// The picker's result is handed back by hand; the row then holds one photo plus the add
		// tile.
		shadowOf(edit).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(2, ((ViewGroup) edit.findViewById(R.id.ll_image_list)).getChildCount());

		// A photo from the camera, which writes it where the screen asked.
		Intent toCamera = addPhoto(edit, R.id.tv_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
		// The camera is expected to write to the URI the editor put in EXTRA_OUTPUT, so the test
		// writes a real JPEG at that path.
		File shot = new File(((Uri) toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		// The result carries no data; the editor reads the file it named.
		shadowOf(edit).receiveResult(toCamera, Activity.RESULT_OK, null);
		assertEquals(3, ((ViewGroup) edit.findViewById(R.id.ll_image_list)).getChildCount());

		// Sending: the photos are uploaded first, then the review names them.
		edit.findViewById(R.id.iv_right).performClick();
		Intent toSuccess = awaitStarted(edit);
		Request upload = server.lastRequest("service/picture_upload");
		// One uploaded file per photo, with keys numbered from userfile1.
		assertEquals(2, upload.files.size());
		assertTrue(upload.files.containsKey("userfile1"));
		Request sent = server.lastRequest("create_goods_comment");
		assertEquals("很新鲜，很甜", sent.param("content"));
		assertEquals("4", sent.param("score"));
		assertEquals("1", sent.param("goodsId"));
		assertEquals(order.number, sent.param("orderno"));
		// The review names the uploaded pictures by their ids, comma-joined.
		assertEquals("1,2", sent.param("pictures"));
		ReviewApi.Review review = server.state.reviews.get(0);
		assertEquals(4, review.score);
		assertEquals(2, review.pictures.size());
		assertTrue(edit.isFinishing());

		// The success screen: the goods, its stars and goods to buy next.
		Activity success = follow(toSuccess);
		assertEquals(OpinionSuccessActivity.class, success.getClass());
		assertTrue(((CheckBox) success.findViewById(R.id.cb_opinion_fourth)).isChecked());
		assertFalse(((CheckBox) success.findViewById(R.id.cb_opinion_fifth)).isChecked());
		ViewGroup likes = success.findViewById(R.id.ll_goods);
		// Four goods are suggested; the first is the picture-less goods set into the catalog
		// earlier.
		assertEquals(4, likes.getChildCount());
		assertEquals("红富士苹果 2.5kg", text(likes.getChildAt(0), R.id.tv_name_item));

		// Back on the goods list the reviewed goods is marked.
		OrderToOpinionActivity again = (OrderToOpinionActivity) follow(toGoods);
		ListView reloaded = again.findViewById(R.id.listView);
		idleUntil(() -> reloaded.getAdapter() != null && reloaded.getChildCount() == 2);
		Button reviewed = reloaded.getChildAt(0).findViewById(R.id.btn_opinion);
		assertEquals("已评价", reviewed.getText().toString());
		// The reviewed goods' button is disabled while the second goods can still be reviewed.
		assertFalse(reviewed.isEnabled());
		assertTrue(((Button) reloaded.getChildAt(1).findViewById(R.id.btn_opinion)).isEnabled());
	}
}
