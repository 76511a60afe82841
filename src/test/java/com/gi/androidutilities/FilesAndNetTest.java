/*
 * Exercises the download, file, bitmap, export and notification utilities against a LocalServer
 * that is started before each test and closed after it, with the Robolectric application as
 * context. Tests put content on the server, get its URL back, and compare what the utilities fetch
 * or write with the original bytes or the expected dimensions. Asynchronous tasks are awaited with
 * Wait.until. The png helper builds solid images of given sizes, so bitmap scaling can be checked
 * on exact numbers.
 */
package com.gi.androidutilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.annotation.Config;
import com.gi.androidutilities.util.storage.AspectRatioBitmap;
import android.graphics.BitmapFactory;
import android.app.Activity;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.gi.LocalServer;
import com.gi.Wait;
import com.gi.androidutilities.net.download.BuildHtmlWithImagesAsyncTask;
import com.gi.androidutilities.net.download.UrlPlus;
import com.gi.androidutilities.util.storage.ExportBitmapToFile;
import com.gi.androidutilities.util.storage.FilesDownloader;
import com.gi.androidutilities.util.storage.FilesManagement;
import com.gi.androidutilities.util.storage.NotificationBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilesAndNetTest {

	private LocalServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * Encodes a solid-red ARGB_8888 bitmap as PNG bytes; PNG is lossless, so the quality of 100
	 * has no effect.
	 */
	static byte[] png(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void urlIsFetchedAsTextOrJson() throws Exception {
		String plain = server.put("/plain.json", "{\"n\":1}");
		// readUrlInJson returns an Object, hence the cast. The same call must also accept a
		// gzip-compressed body, built next.
		assertEquals("{\"n\":1}", UrlPlus.readContentUrl(plain));
		assertEquals(1, ((JSONObject) UrlPlus.readUrlInJson(plain, UrlPlus.ENCODING_UTF8)).getInt("n"));
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// The gzip stream must be closed before toByteArray so its trailer is written;
		// try-with-resources does that.
		try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
			gzip.write("{\"n\":2}".getBytes("UTF-8"));
		}
		String gz = server.put("/zipped.json", zipped.toByteArray());
		assertEquals(2, ((JSONObject) UrlPlus.readUrlInJson(gz, UrlPlus.ENCODING_UTF8)).getInt("n"));
		assertTrue(UrlPlus.existsUrl(new URL(plain)));
		// A path never put on the server must report false.
		assertFalse(UrlPlus.existsUrl(new URL(server.url("/none"))));
	}

	@Test
	public void htmlImagesAreDownloadedIntoTheSpanned() {
		String image = server.put("/dot.png", png(8, 6));
		BuildHtmlWithImagesAsyncTask task = new BuildHtmlWithImagesAsyncTask();
		// The HTML holds one img pointing at the 8x6 PNG. getSpanned stays null until the task has
		// finished, which the wait relies on.
		task.execute("<p>Hello <img src=\"" + image + "\"/></p>");
		Wait.until(() -> task.getSpanned() != null);
		Spanned spanned = task.getSpanned();
		assertTrue(spanned.toString().startsWith("Hello"));
		ImageSpan[] images = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		assertEquals(1, images.length);
		// A drawable width of 8 means the span carries the downloaded image at its own pixel size.
		assertEquals(8, images[0].getDrawable().getBounds().width());
	}

	@Test
	public void filesAreDownloadedReadBackAndRemoved() throws Exception {
		String url = server.put("/notes.txt", "remember");
		// Folder arguments start with a slash; the cache variant resolves "/docs" to
		// cacheDir/docs, as the expected path shows.
		File external = FilesManagement.downloadFileInExternalStorage(url, "/Logs", "notes.txt");
		assertEquals("remember", text(external));
		assertEquals(external, FilesManagement.readFileFromExternalStorage("/Logs", "notes.txt"));
		File cached = FilesManagement.downloadFileInCacheDir(context, url, "/docs", "n.txt");
		assertEquals(new File(context.getCacheDir(), "docs/n.txt").getAbsoluteFile(), cached.getAbsoluteFile());
		assertEquals(cached, FilesManagement.readFileFromCacheDir(context, "/docs", "n.txt"));
		// Once the file is removed the read returns null. A download of a path the server lacks
		// also returns null instead of a file.
		assertTrue(FilesManagement.removeFile(cached));
		assertNull(FilesManagement.readFileFromCacheDir(context, "/docs", "n.txt"));
		assertNull(FilesManagement.downloadFileInCacheDir(context, server.url("/missing"), "/docs", "m.txt"));
	}

	@Test
	@Config(shadows = GuiTest.DeviceBitmap.class)
	public void bitmapsAreShrunkCroppedAndLetterboxed() throws Exception {
		File file = new File(context.getCacheDir(), "wide.png");
		Files.write(file.toPath(), png(400, 200));
		// Shrinking 400x200 to a 100x100 limit must give a width of 100, so the longer side fits
		// the limit.
		Bitmap shrunk = FilesManagement.LoadAndShrinkBitmap(context, file.getPath(), 100, 100);
		assertEquals(100, shrunk.getWidth());
		Bitmap fromStream = FilesManagement.LoadAndShrinkBitmapFromInputStream(context.getResources(),
				new ByteArrayInputStream(png(400, 200)), 100, 100);
		assertNotNull(fromStream);
		assertEquals(100, fromStream.getWidth());
		// The result is 200x100: the height matches the 100 target and the width keeps the 2:1
		// ratio.
		Bitmap cropped = FilesManagement.centerCrop(context, file.getPath(), 100, 100);
		assertEquals(100, cropped.getHeight());
		assertEquals(200, cropped.getWidth());
		// Fitting 400x200 into 300x300 scales by 300/400 = 0.75, giving 300x150.
		Bitmap fitted = FilesManagement.loadAspectRatioBitmap(context, file.getPath(), 300, 300);
		assertEquals(300, fitted.getWidth());
		assertEquals(150, fitted.getHeight());
		// Requests at the image's exact size must still return a bitmap that is not recycled.
		assertFalse(FilesManagement.loadAspectRatioBitmap(context, file.getPath(), 400, 200).isRecycled());
		assertFalse(FilesManagement.centerCrop(context, file.getPath(), 400, 200).isRecycled());

		// Decodes only the resource's dimensions so the expected result can be computed as three
		// times each side.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_dialog_info, bounds);
		AspectRatioBitmap same = FilesManagement.LoadShrinkAndAspectRatioBitmapFromResource(context.getResources(),
				android.R.drawable.ic_dialog_info, bounds.outWidth * 3, bounds.outHeight * 3);
		// Tripling both sides keeps the aspect ratio, so the width must be exactly three times the
		// original.
		assertEquals(bounds.outWidth * 3, same.bitmap.getWidth());
	}

	@Test
	public void cachedDownloadExpiresAndOldFilesAreCleaned() throws Exception {
		// Forcing no SD card puts downloads in the cache dir's .tmp folder, named after the URL's
		// last segment, as the expected path shows.
		FilesDownloader.setForceNoSD(true);
		String body = "x".repeat(300);
		String url = server.put("/data/page.txt", body);
		File file = FilesDownloader.downloadFile(context, url, 60000L);
		assertEquals(new File(context.getCacheDir(), ".tmp/page.txt").getAbsoluteFile(), file.getAbsoluteFile());
		assertEquals(body, text(file));

		server.put("/data/page.txt", "y".repeat(300));
		// Within 60000 ms the cached copy is returned even though the server content changed.
		// Backdating the file by 120000 ms makes it stale, so the next call fetches again.
		assertEquals(body, text(FilesDownloader.downloadFile(context, url, 60000L)));
		assertTrue(file.setLastModified(System.currentTimeMillis() - 120000L));
		assertEquals("y".repeat(300), text(FilesDownloader.downloadFile(context, url, 60000L)));

		String empty = server.put("/data/empty.txt", "");
		// An empty body raises an IOException with this exact message and leaves no file behind.
		IOException failure = assertThrows(IOException.class, () -> FilesDownloader.downloadFile(context, empty, 60000L));
		assertEquals("No bites url", failure.getMessage());
		assertFalse(new File(context.getCacheDir(), ".tmp/empty.txt").exists());

		assertTrue(file.setLastModified(System.currentTimeMillis() - 120000L));
		// Files in .tmp older than 60000 ms are deleted, and the page was backdated by 120000 ms.
		FilesDownloader.eraseAllOldArchives(context, ".tmp", 60000L);
		assertFalse(file.exists());
		// The archive name is everything after the last slash, query string included.
		assertEquals("page.txt?x=1", FilesDownloader.urlToArchiveName("http://h/a/page.txt?x=1"));
		// getInternalStorageFile returns a path string, and the file must exist even for a nested
		// name.
		assertTrue(new File(FilesDownloader.getInternalStorageFile(context, "sub/f.txt")).exists());
	}

	@Test
	public void bitmapIsExportedBehindAProgressDialog() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File dir = new File(context.getCacheDir(), "export");
		// An array lets the anonymous subclass set a flag that the wait lambda then reads.
		boolean[] done = new boolean[1];
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		new ExportBitmapToFile(activity, bitmap, dir.getPath(), "photo", "PNG", Bitmap.CompressFormat.PNG) {
			@Override
			protected void onExportSucced() {
				done[0] = true;
			}
		}.execute();
		// The progress dialog must be showing as soon as execute returns, before the export
		// finishes.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.dialog_export_image_to_file_title), shadowOf(dialog).getTitle());
		Wait.until(() -> done[0]);
		// The "PNG" extension argument yields photo.png. On success the file has content and the
		// dialog is dismissed.
		assertTrue(new File(dir, "photo.png").length() > 0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void notificationOpensTheActivity() {
		Notification notification = NotificationBuilder.BuildNotification(context, Activity.class,
				android.R.drawable.ic_dialog_info, "ticker", 1000L, "Title", "Body");
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
		// The content intent must target the given Activity class, and the flags must include
		// auto-cancel.
		assertEquals(Activity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}
}
