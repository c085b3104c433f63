/*
 * Runs the photo picker against an in-memory media store and checks what the picker returns.
 * MediaProvider keeps each inserted row in a list keyed by the URI path and answers queries with a
 * MatrixCursor. photo() writes a real JPEG and inserts its row through the app context's resolver,
 * so the provider must be registered before the first photo is added. The test then goes from the
 * album list to one album's grid, picks a photo and previews it across a recreation. It finishes
 * by reading the picked path from the result intent.
 */
package com.valneria.daigou.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.ui.acitivty.base.photo.PreviewActivity;
import com.valneria.daigou.ui.acitivty.base.photo.SelectPhotoActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PhotoPickerTest extends ProfileTestBase {

	/** The device's media store: rows inserted per table, queried back (newest first when sorted by date). */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Rows per URI path, in insertion order; the concurrent map and copy-on-write lists let a
		 * reader on another thread take a list without seeing it mid-change.
		 */
		final Map<String, List<ContentValues>> tables = new ConcurrentHashMap<String, List<ContentValues>>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			List<ContentValues> rows = tables.computeIfAbsent(uri.getPath(), path -> new CopyOnWriteArrayList<ContentValues>());
			ContentValues row = new ContentValues(values);
			// The id is the row's 1-based position: the first photo in a table gets _ID 1 and the
			// returned URI ends in /1.
			row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
			rows.add(row);
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Sorts a copy, so the stored rows keep insertion order; an unknown path gives an
			// empty cursor.
			List<ContentValues> rows = new ArrayList<ContentValues>(tables.getOrDefault(uri.getPath(), List.of()));
			// Any order starting with date_modified sorts descending, whatever follows it. With
			// the seeded times 100, 200 and 300 the rows come back as c.jpg, b.jpg, a.jpg.
			if (sortOrder != null && sortOrder.startsWith("date_modified")) {
				rows.sort(Comparator.comparingLong((ContentValues row) -> row.getAsLong("date_modified")).reversed());
			}
			Set<String> columns = new LinkedHashSet<String>();
			if (projection != null) {
				columns.addAll(List.of(projection));
			} else {
				// Without a projection the columns are every key found in any row, in first-seen
				// order; a row lacking one of them gets null in that column.
				rows.forEach(row -> columns.addAll(row.keySet()));
			}
			MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
			for (ContentValues row : rows) {
				MatrixCursor.RowBuilder builder = cursor.newRow();
				columns.forEach(column -> builder.add(row.get(column)));
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME type is reported, and delete and update change no rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** A photo taken at the time, in an album (bucket): a real image file and its media store row. */
	private static String photo(String album, String name, long time) throws Exception {
		File file = new File(context().getCacheDir(), name);
		// A decodable image on disk is needed, since the row stores only its path.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentValues row = new ContentValues();
		row.put(Media.DATA, file.getAbsolutePath());
		row.put(Media.BUCKET_DISPLAY_NAME, album);
		row.put(Media.DATE_MODIFIED, time);
		context().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
		return file.getAbsolutePath();
	}

	/**
	 * getChildAt indexes the laid-out children, so index is a visible row, not an adapter
	 * position.
	 */
	private static String text(ListView list, int index, int id) {
		return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
	}

	@Test
	public void albumsAreReadFromTheDeviceAndThePickedPhotosReturn() throws Exception {
		// Routes every resolver call for the media store authority, the inserts below and the
		// picker's queries alike, to the fake.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		photo("Camera", "a.jpg", 100);
		photo("Screenshots", "b.jpg", 200);
		// c.jpg is the newest row overall and the newest in Camera.
		String newest = photo("Camera", "c.jpg", 300);

		// As the review screen's add-photo button opens it.
		SelectPhotoActivity picker = launch(SelectPhotoActivity.class,
				new Intent(context(), SelectPhotoActivity.class).putExtra("count", 0));
		assertEquals("请选择相册", text(picker, R.id.tv_title_info));
		ListView albums = picker.findViewById(R.id.listView);
		// The album list fills after launch; two rows mean both buckets are listed.
		idleUntil(() -> albums.getAdapter() != null && albums.getChildCount() == 2);
		assertEquals("Camera", text(albums, 0, R.id.info));
		// Camera holds a.jpg and c.jpg, hence 2. It comes first, the bucket of the newest row.
		assertEquals("(2张)", text(albums, 0, R.id.num));
		assertEquals("Screenshots", text(albums, 1, R.id.info));

		albums.performItemClick(albums.getChildAt(0), 0, 0);
		// Lets main-looper work that the album click posted or delayed by up to 100 ms run before
		// the grid is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("相机胶卷", text(picker, R.id.tv_title_info));
		GridView grid = picker.findViewById(R.id.gridview);
		// Only the two Camera photos; b.jpg belongs to the other album.
		assertEquals(2, grid.getAdapter().getCount());
		Button preview = picker.findViewById(R.id.iv_bottom_left);
		assertFalse(preview.isEnabled());
		// With nothing picked, the done button leaves the picker open.
		picker.findViewById(R.id.iv_bottom_right).performClick();
		assertFalse(picker.isFinishing());

		// Picks c.jpg, the first cell under newest-first order; the preview label then carries the
		// number picked.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(preview.isEnabled());
		assertEquals("预览(1)", preview.getText().toString());

		// The preview of the picked photo comes back when the system recreates it (a rotation).
		preview.performClick();
		// Starts the preview from the intent its button fired, then recreates it as a rotation
		// would. A title of 1/1 shows the picked photo survives.
		ActivityController<PreviewActivity> shown = Robolectric.buildActivity(PreviewActivity.class, awaitStarted(picker)).setup();
		shown.recreate();
		assertEquals("1/1", text(shown.get(), R.id.tv_title_info));
		// Done now finishes with RESULT_OK and a serialized PhotoInfo list under photos whose only
		// entry is c.jpg's absolute path.
		picker.findViewById(R.id.iv_bottom_right).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		@SuppressWarnings("unchecked")
		List<PhotoInfo> photos = (List<PhotoInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("photos");
		assertEquals(1, photos.size());
		assertEquals(newest, photos.get(0).path_absolute);
	}
}
