/*
 * Robolectric tests drive the library's GUI helpers through a fresh plain activity built in setUp.
 * They cover picking images from a gallery or camera with scaling, rotation and sharing,
 * front-camera mirroring, and click and tab listeners that lock after one use. They also cover the
 * menu-key tab bar, endless gallery adapters, progress dialogs and overlays, animations and a
 * hint-driven font. The nested providers play other apps: each test registers the ones it needs
 * with Robolectric.setupContentProvider under an authority of its own, and Gallery.photo must be
 * set before any of them opens a file. The DeviceBitmap shadow applies only to tests that name it
 * in @Config.
 */
package com.gi.androidutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.gi.Wait;
import com.gi.androidutilities.anim.AnimationMine;
import com.gi.androidutilities.anim.ResizeAnimation;
import com.gi.androidutilities.gui.BasicDialogFragmentManager;
import com.gi.androidutilities.gui.CustomTabHellCleeperListener;
import com.gi.androidutilities.gui.MultiTabsMenu;
import com.gi.androidutilities.gui.OnHellCleeperListener;
import com.gi.androidutilities.gui.OnItemHellCleeperListener;
import com.gi.androidutilities.gui.OnTabItemsCleeperListener;
import com.gi.androidutilities.gui.PickImage;
import com.gi.androidutilities.gui.gallery.adapter.InfiniteGalleryCachedAdapter;
import com.gi.androidutilities.gui.gallery.adapter.InfiniteGalleryDownloableAndCachedAdapter;
import com.gi.androidutilities.manager.BitmapManager;
import com.gi.androidutilities.manager.PostProgressAsyncTask;
import com.gi.androidutilities.manager.ProgressAsyncTask;
import com.gi.androidutilities.view.EditTextTypeface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuiTest {

	/** Bitmap as a device scales it: an immutable bitmap that already has the size comes back itself. */
	@Implements(Bitmap.class)
	public static class DeviceBitmap extends ShadowLegacyBitmap {
		/**
		 * A same-size immutable bitmap comes back as the very same object, so code that scales and
		 * then recycles its source is checked against the case where source and result are one
		 * bitmap; the isRecycled asserts in the tests using this shadow rely on it. Any other
		 * size, or a mutable source, goes to the normal shadow scaling.
		 */
		@Implementation
		protected static Bitmap createScaledBitmap(Bitmap src, int width, int height, boolean filter) {
			if (!src.isMutable() && src.getWidth() == width && src.getHeight() == height)
				return src;
			return ShadowLegacyBitmap.createScaledBitmap(src, width, height, filter);
		}
	}

	/** A gallery app's provider: it serves one wide photo whose MediaStore orientation is 90 degrees. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instances itself, so the test can hand
		 * the file over only through shared state; every subclass reads this same field.
		 */
		static File photo;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query, whatever its uri or projection, gets a single row holding orientation 90,
		 * which is what turns the gallery result upright in the first test.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.ORIENTATION });
			cursor.addRow(new Object[] { 90 });
			return cursor;
		}

		/**
		 * Serves the one shared file, read-only, for any uri.
		 */
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A provider that gives no cursor for the orientation, and no longer has the item "gone". */
	public static class PlainGallery extends Gallery {
		/**
		 * With no cursor there is no orientation to read, so the photo is expected back unrotated.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		/**
		 * A last path segment of "gone" fails the open, which the picker is expected to turn into
		 * a null result; any other uri falls back to the shared photo.
		 */
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			if ("gone".equals(uri.getLastPathSegment()))
				throw new FileNotFoundException(uri.toString());
			return super.openFile(uri, mode);
		}
	}

	/** The device's media scanner, which a camera intent with a file output asks for the file's uri. */
	public static class MediaScanner extends Gallery {
		/**
		 * Answers any method by putting a file uri for the argument, read as a path, under
		 * EXTRA_STREAM.
		 */
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/**
	 * Minimal MultiTabsMenu host whose only content is a plain view carrying android.R.id.tabs,
	 * the id the menu-key test looks up as the tab bar.
	 */
	public static class Tabs extends MultiTabsMenu {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Assigns the inherited context field to this activity before any key can be handled.
			context = this;
			View tabs = new View(this);
			tabs.setId(android.R.id.tabs);
			setContentView(tabs);
		}
	}

	private Activity activity;

	@Before
	public void setUp() {
		// Each test gets its own created, started and resumed activity, so intents recorded by its
		// shadow never carry over from another test.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Writes a blank ARGB_8888 PNG of the given size into the cache directory; only its dimensions
	 * matter to the tests.
	 */
	private File photo(String name, int width, int height) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	@Config(shadows = DeviceBitmap.class)
	public void photoFromGalleryOrCameraIsScaledRotatedAndSent() throws Exception {
		List<Bitmap> created = new ArrayList<>();
		PickImage pick = new PickImage() {
			@Override
			protected void bitmapCreated(Bitmap bitmap, Activity activity) {
				created.add(bitmap);
			}
		};
		Gallery.photo = photo("wide.png", 400, 200);
		Robolectric.setupContentProvider(Gallery.class, "com.gi.test.gallery");
		pick.pickGallery(activity);
		assertEquals(PickImage.REQUEST_CODE_PICK_GALLERY, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// The 400x200 photo with orientation 90 is expected upright as 200x400 and fitted into
		// 100x100: scale min(100/200, 100/400) = 0.25 gives 50x100.
		Bitmap fromGallery = pick.onActivityResult(PickImage.REQUEST_CODE_PICK_GALLERY, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.gi.test.gallery/photo/1")), 100, 100, activity);
		assertEquals(50, fromGallery.getWidth());
		assertEquals(100, fromGallery.getHeight());
		// PlainGallery, under its own authority, supplies the failing open and the unrotated case.
		Robolectric.setupContentProvider(PlainGallery.class, "com.gi.test.plain");
		assertNull(pick.onActivityResult(PickImage.REQUEST_CODE_PICK_GALLERY, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.gi.test.plain/photo/gone")), 100, 100, activity));
		// Without an orientation row the 400x200 photo is only fitted: min(100/400, 100/200) =
		// 0.25 gives width 100.
		Bitmap unrotated = pick.onActivityResult(PickImage.REQUEST_CODE_PICK_GALLERY, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.gi.test.plain/photo/1")), 100, 100, activity);
		assertEquals(100, unrotated.getWidth());

		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		pick.capturePhoto(activity);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The chooser wraps the camera intent, whose EXTRA_OUTPUT names the file the picker later
		// reads back.
		Uri output = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the camera app by writing a 300x200 photo to that output path; REPLACE_EXISTING
		// covers a file already present there.
		Files.copy(photo("shot.png", 300, 200).toPath(), new File(output.getPath()).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// No data intent is passed because the result is read from the output file; 300x200 fitted
		// into 150x100 scales by 0.5 to exactly 150x100.
		Bitmap fromCamera = pick.onActivityResult(PickImage.REQUEST_CODE_CAPTURE_PHOTO, Activity.RESULT_OK, null, 150, 100, activity);
		assertEquals(150, fromCamera.getWidth());
		assertFalse(fromCamera.isRecycled());
		// bitmapCreated ran for the gallery, unrotated and camera results, but not for the failed
		// open that returned null.
		assertEquals(3, created.size());
		// A cancelled result yields null whatever the bounds.
		assertNull(pick.onActivityResult(PickImage.REQUEST_CODE_CAPTURE_PHOTO, Activity.RESULT_CANCELED, null, 1, 1, activity));

		pick.send(fromCamera, activity, "Share", "Subject", "Look", PickImage.MIME_TYPE_JPG, true);
		// send also goes through a chooser; the SEND intent is its EXTRA_INTENT.
		Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("Look", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void frontCameraBitmapIsMirrored() {
		Bitmap bitmap = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
		// Before a camera and the front-camera feature are registered, the landscape variant
		// returns its input unchanged.
		assertEquals(bitmap, BitmapManager.flipBitmapLandscapeRecibeFromCameraFront(activity, bitmap));
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		// Once camera 0 and FEATURE_CAMERA_FRONT exist, the mirror is a new 10x6 bitmap and the
		// source is recycled, so callers must not reuse the bitmap they passed in.
		Bitmap mirrored = BitmapManager.flipBitmapRecibeFromCameraFront(activity, bitmap, Configuration.ORIENTATION_LANDSCAPE);
		assertNotEquals(bitmap, mirrored);
		assertTrue(bitmap.isRecycled());
		assertEquals(10, mirrored.getWidth());
		assertEquals(6, mirrored.getHeight());
	}

	@Test
	public void clickListenersIgnoreRepeatsUntilUnlocked() {
		int[] clicks = new int[2];
		// The first click runs doSomethingDude and locks the listener; later clicks are dropped
		// until unlockThatShit is called.
		OnHellCleeperListener click = new OnHellCleeperListener() {
			@Override
			public void doSomethingDude() {
				clicks[0]++;
			}
		};
		View view = new View(activity);
		view.setOnClickListener(click);
		view.performClick();
		view.performClick();
		assertEquals(1, clicks[0]);
		click.unlockThatShit();
		view.performClick();
		assertEquals(2, clicks[0]);

		OnItemHellCleeperListener item = new OnItemHellCleeperListener() {
			@Override
			public void doSomethingDude(AdapterView<?> parent, View view, int pos, long id) {
				clicks[1] += pos;
			}
		};
		ListView list = new ListView(activity);
		// Position 3 is counted and locks the listener, position 4 is dropped, and after the
		// unlock position 5 counts, so the sum is 3 + 5 = 8.
		item.onItemClick(list, view, 3, 3);
		item.onItemClick(list, view, 4, 4);
		item.unlockThatShit();
		item.onItemClick(list, view, 5, 5);
		assertEquals(8, clicks[1]);
	}

	@Test
	public void tabListenersLockTheOtherTabs() {
		// TabHost.setup needs a TabWidget with android.R.id.tabs and a FrameLayout with
		// android.R.id.tabcontent inside the host before any tab can be added.
		TabHost host = new TabHost(activity);
		LinearLayout layout = new LinearLayout(activity);
		TabWidget widget = new TabWidget(activity);
		widget.setId(android.R.id.tabs);
		FrameLayout content = new FrameLayout(activity);
		content.setId(android.R.id.tabcontent);
		layout.addView(widget);
		layout.addView(content);
		host.addView(layout);
		host.setup();
		for (String tag : new String[] { "one", "two" }) {
			host.addTab(host.newTabSpec(tag).setIndicator(tag).setContent(t -> new TextView(activity)));
		}
		// Empty anonymous subclass; only its registration and unlock methods are used.
		OnTabItemsCleeperListener group = new OnTabItemsCleeperListener() {
		};
		// Each listener switches the host to its own index, and registering it with the group lets
		// one tab's click lock the others.
		CustomTabHellCleeperListener first = group.addCustomTabListener(new CustomTabHellCleeperListener(host, 0));
		CustomTabHellCleeperListener second = group.addCustomTabListener(new CustomTabHellCleeperListener(host, 1));
		second.onClick(null);
		assertEquals(1, host.getCurrentTab());
		// The second tab's click has locked the first, so the current tab stays 1.
		first.onClick(null);
		assertEquals(1, host.getCurrentTab());
		group.unlockTheStreets();
		// After unlockTheStreets the first tab's click goes through.
		first.onClick(null);
		assertEquals(0, host.getCurrentTab());
		first.onClick(null);
		// The expected final tab 1 shows the second tab's click is accepted after the first tab
		// was clicked twice.
		second.onClick(null);
		assertEquals(1, host.getCurrentTab());
	}

	@Test
	public void menuKeyHidesAndShowsTheTabBar() {
		Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
		View bar = tabs.findViewById(android.R.id.tabs);
		// Each KEYCODE_MENU press toggles the bar: the first hides it, the second shows it again.
		tabs.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, bar.getVisibility());
		tabs.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Showing leaves a 500 ms animation on the bar with fillAfter set.
		Animation show = bar.getAnimation();
		assertEquals(500, show.getDuration());
		assertTrue(show.getFillAfter());
		// A start time below zero means the animation has not begun, so time 0 is used. The next
		// call jumps far past the end, using half of Long.MAX_VALUE so the elapsed-time arithmetic
		// cannot overflow. This checks that finishing the show animation leaves the bar visible.
		show.getTransformation(show.getStartTime() < 0 ? 0 : show.getStartTime(), new Transformation());
		show.getTransformation(Long.MAX_VALUE / 2, new Transformation());
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void endlessGalleriesRepeatTheirImages() throws Exception {
		String path = photo("g.png", 10, 10).getPath();
		// The adapter reports Integer.MAX_VALUE items, so any position, such as 7, maps onto one
		// of the two repeated paths.
		InfiniteGalleryCachedAdapter cached = new InfiniteGalleryCachedAdapter(activity, new String[] { path, path });
		assertEquals(Integer.MAX_VALUE, cached.getCount());
		ImageView view = (ImageView) cached.getView(7, null, null);
		assertNotNull(view.getDrawable());
		float density = activity.getResources().getDisplayMetrics().density;
		// Item views are 120 dp wide, converted to pixels with the display density and rounded.
		assertEquals(Math.round(120 * density), view.getLayoutParams().width);

		List<Integer> asked = new ArrayList<>();
		// downloadOrLoadImage is overridden to record the id asked for, so nothing is downloaded.
		InfiniteGalleryDownloableAndCachedAdapter downloadable = new InfiniteGalleryDownloableAndCachedAdapter(
				activity, new int[] { 11, 22, 33 }, android.R.dimen.app_icon_size, android.R.dimen.app_icon_size) {
			@Override
			protected ImageView downloadOrLoadImage(int imageId, ImageView imageView) {
				asked.add(imageId);
				return imageView;
			}
		};
		ImageView item = (ImageView) downloadable.getView(4, null, null);
		// Position 4 over three ids wraps to index 4 % 3 = 1, which holds 22.
		assertEquals(Arrays.asList(22), asked);
		assertEquals(ImageView.ScaleType.FIT_XY, item.getScaleType());
	}

	@Test
	public void progressDialogFragmentIsShown() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		BasicDialogFragmentManager.newInstance(controller.get(), "Wait", "Loading").show(controller.get().getFragmentManager(), "p");
		// Runs the fragment commit now, so its ProgressDialog exists when the shadow asks for the
		// latest dialog.
		controller.get().getFragmentManager().executePendingTransactions();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Wait", shadowOf(dialog).getTitle());
		// After recreate the fragment is expected to show a new dialog rather than the old one.
		controller.recreate();
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void progressOverlayHidesContentWhileTheTaskRuns() {
		FrameLayout content = new FrameLayout(activity);
		View child = new View(activity);
		content.addView(child);
		LinearLayout empty = new LinearLayout(activity);
		empty.setId(android.R.id.empty);
		TextView message = new TextView(activity);
		message.setId(android.R.id.text1);
		empty.addView(message);
		content.addView(empty);
		// Three copies of the overlay layout are inflated, so the null lookup after the task shows
		// every copy is removed, not only the first found.
		for (int i = 0; i < 3; i++) {
			activity.getLayoutInflater().inflate(R.layout.progress_async_task, content);
		}
		boolean[] during = new boolean[2];
		// The overrides call super first and then record what the content looks like between the
		// overlay appearing and the task ending.
		ProgressAsyncTask<Void, Void, Void> task = new ProgressAsyncTask<Void, Void, Void>(activity, content, false) {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				during[0] = child.getVisibility() == View.GONE;
				during[1] = content.findViewById(R.id.progress_async_task_bar_container) != null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// showEmpty is expected to put the string into the android.R.id.text1 view of the
				// android.R.id.empty layout and make that layout visible.
				showEmpty(R.string.dialog_export_image_to_file_title);
			}
		};
		task.execute();
		// The empty view turning visible is the last step of onPostExecute, so it marks the end of
		// the task.
		Wait.until(() -> empty.getVisibility() == View.VISIBLE);
		assertTrue(during[0] && during[1]);
		assertEquals(View.VISIBLE, child.getVisibility());
		assertNull(content.findViewById(R.id.progress_async_task_bar_container));
		assertEquals(activity.getString(R.string.dialog_export_image_to_file_title), message.getText().toString());

		boolean[] shown = new boolean[1];
		// PostProgressAsyncTask is expected to show and remove the overlay the same way; since it
		// calls no showEmpty, the wait is on FINISHED status instead.
		PostProgressAsyncTask<Void, Void, Void> post = new PostProgressAsyncTask<Void, Void, Void>(activity, content, false, false) {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				shown[0] = child.getVisibility() == View.GONE
						&& content.findViewById(R.id.progress_async_task_bar_container) != null;
			}
		};
		post.execute();
		Wait.until(() -> post.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertTrue(shown[0]);
		assertEquals(View.VISIBLE, child.getVisibility());
		assertNull(content.findViewById(R.id.progress_async_task_bar_container));
	}

	@Test
	public void animationsMoveFadeAndResizeViews() {
		View view = new View(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
		// The asserts expect a TranslateAnimation already set on the view, with the 40 argument as
		// its start offset.
		Animation move = AnimationMine.goInAndGoOut(view, 0, 10, 0, 20, 300, 40, false);
		assertTrue(move instanceof TranslateAnimation);
		assertEquals(move, view.getAnimation());
		assertEquals(40, move.getStartOffset());
		AnimationMine.alphaAnimationIn(view, true, 100, 0, true);
		assertEquals(View.VISIBLE, view.getVisibility());

		ResizeAnimation resize = new ResizeAnimation(view, 100, 50, 200, 150, 1000);
		// initialize has to run before getTransformation can apply the animation.
		resize.initialize(100, 50, 100, 50);
		resize.setStartTime(0);
		// At time 1000 the width is expected midway, 150 between 100 and 200; by 1500 both sides
		// have reached the 200x150 target.
		resize.getTransformation(1000, new Transformation());
		assertEquals(150, view.getLayoutParams().width);
		resize.getTransformation(1500, new Transformation());
		assertEquals(200, view.getLayoutParams().width);
		assertEquals(150, view.getLayoutParams().height);
	}

	@Test
	public void editTextTakesItsFontFromTheHint() {
		// The hint packs a font asset path and the visible hint text joined by three underscores;
		// the view loads the font and keeps only the text.
		EditTextTypeface text = new EditTextTypeface(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.hint, "fonts/Mono.ttf___Your name").build());
		assertEquals("Your name", text.getHint().toString());
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());
		// With no hint attribute the hint comes out as an empty string.
		assertEquals("", new EditTextTypeface(activity, Robolectric.buildAttributeSet().build()).getHint().toString());
	}
}
