/*
 * Exercises the sound, screen, wake-lock, background and logging helpers under Robolectric, with
 * Android services replaced by Robolectric shadows. setUp runs before every test and does two
 * things: it makes every shadow media player report a 1000 ms track that prepares at once, and it
 * creates an empty file whose path serves as a real local track. The tests that need time to pass,
 * such as a track finishing or a broadcast arriving, get it by idling the main looper rather than
 * by sleeping. The Sound and SoundPoolNook tests read state that those classes hold statically.
 */
package com.gi.androidutilities.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.PowerManager;

import com.gi.androidutilities.util.lock.ScreenState;
import com.gi.androidutilities.util.lock.WakeLockUtility;
import com.gi.androidutilities.util.log.LogUtility;
import com.gi.androidutilities.util.system.ControlBackgroundApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private Context context;
	private String track;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// MediaInfo(1000, 0) gives every data source a duration of 1000 ms and no preparation
		// delay, so prepare completes at once; the timing test below counts on this 1000.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		File file = new File(context.getCacheDir(), "beep.ogg");
		// The file stays empty: the shadow player never reads it and takes the duration from the
		// provider above, so only its path matters.
		file.createNewFile();
		track = file.getAbsolutePath();
	}

	@Test
	public void audioIsRecordedToAFile() {
		// The test expects the path argument to resolve under the cache directory, and the missing
		// "voice" folder to be created on the way.
		MediaRecorder recorder = Record.startRecording(context, "/voice/take.3gp", true);
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(context.getCacheDir().getAbsolutePath() + "/voice/take.3gp", shadow.getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertTrue(new File(context.getCacheDir(), "voice").isDirectory());
		Record.stopRecording(recorder);
		// Stopping must also release the recorder, not only stop it.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
	}

	@Test
	public void engineReusesPreloadedPlayersForMusicAndEffects() throws Exception {
		SimpleAudioEngine engine = new SimpleAudioEngine();
		engine.preloadBackgroundMusic(context, 42);
		// The return value is the resource id as a string, which is the key the music player is
		// stored under.
		assertEquals("42", engine.playBackgroundMusic(context, 42, true));
		assertTrue(engine.isBackgroundMusicPlaying());
		engine.pauseBackgroundMusic();
		assertFalse(engine.isBackgroundMusicPlaying());
		engine.resumeBackgroundMusic();
		assertTrue(engine.isBackgroundMusicPlaying());

		MediaPlayer effect = engine.preloadEffect(context, 7);
		engine.playEffect(context, 7);
		assertTrue(effect.isPlaying());
		// Playing an id that is already preloaded reuses the same player, so the reference taken
		// at preload is still the one playing.
		engine.playEffect(context, 7);
		assertTrue(effect.isPlaying());
		// 1000 comes from the media info provider in setUp, not from the empty file.
		assertEquals(1000, engine.getDuration(context, track, false));
		assertEquals(track, engine.playEffect(context, track, false));
		engine.stopAllEffects();
		assertFalse(effect.isPlaying());
		engine.stopBackgroundMusic();
		assertFalse(engine.isBackgroundMusicPlaying());

		engine.setEffectsVolume(0.25f, 0.5f);
		MediaPlayer quiet = engine.preloadEffect(context, 9);
		engine.playEffect(context, 9);
		// After the call with 0.25 and 0.5, the test expects the player's left volume to read 0.5.
		assertEquals(0.5f, shadowOf(quiet).getLeftVolume(), 0f);
		MediaPlayer asset = engine.preloadEffect(context, "sounds.ogg", true);
		// ASSERT makes the shadow throw on any call made in the wrong player state, so playing the
		// preloaded asset must go through valid state changes only.
		shadowOf(asset).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		engine.playEffect(context, "sounds.ogg", true);
		assertTrue(asset.isPlaying());
		// An asset that does not exist must surface as an IOException from playEffect.
		assertThrows(IOException.class, () -> engine.playEffect(context, "none.ogg", true));
	}

	@Test
	public void effectDeletedWhenFinishedLeavesTheNewerPlayerMapped() throws Exception {
		SimpleAudioEngine engine = new SimpleAudioEngine();
		// The last argument marks the effect for deletion once it finishes. This first player
		// starts at 0 ms and finishes at 1000 ms.
		engine.playEffect(context, track, false, true);
		MediaPlayer newer = engine.preloadEffect(context, track, false, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		engine.playEffect(context, track, false, true);
		// The clock moves from 500 ms to 1100 ms, so the first player completes at 1000 ms. Its
		// cleanup must not remove the newer player, which started at 500 ms and still has 400 ms
		// left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(newer.isPlaying());
		engine.stopEffect(track);
		assertFalse(newer.isPlaying());
	}

	@Test
	public void soundsPlayAndStop() throws Exception {
		MediaPlayer first = Sound.play(context, "/beep.ogg", false, true);
		assertTrue(first.isPlaying());
		// Players are kept in a static map keyed by the path, or by the id as a string for
		// resource sounds. They therefore outlive the call and stay visible to other tests.
		assertSame(first, Sound.hashMapMediaPlayers.get("/beep.ogg"));
		MediaPlayer byId = Sound.play(context, 5, true);
		assertTrue(byId.isLooping());
		assertTrue(Sound.play(6, true, context).isLooping());
		Sound.stop("5");
		assertNull(Sound.hashMapMediaPlayers.get("5"));
		// With no argument, stop empties the whole map.
		Sound.stop();
		assertTrue(Sound.hashMapMediaPlayers.isEmpty());
	}

	@Test
	public void shortSoundsPlayThroughTheSoundPool() throws Exception {
		SoundPoolNook nook = SoundPoolNook.getInstance();
		nook.playSoundPool(context, track, false);
		assertTrue(nook.hasBeenInit(track));
		// The pool plays a sound only once the shadow reports its load, so the first play request
		// is held until this point.
		shadowOf(nook.soundPool).notifyPathLoaded(track, true);
		assertTrue(shadowOf(nook.soundPool).wasPathPlayed(track));
		shadowOf(nook.soundPool).clearPlayed();
		// The second request finds the sound already loaded and plays it without waiting for a
		// load.
		nook.playSoundPool(context, track, false);
		assertTrue(shadowOf(nook.soundPool).wasPathPlayed(track));
		nook.pauseSound(track);
		nook.resumeSound(track);
		nook.stopAllSounds();
		// After stopAllSounds, the test expects getInstance to build a fresh instance.
		assertNotSame(nook, SoundPoolNook.getInstance());
	}

	@Test
	public void screenStateFollowsFocusAndScreenBroadcasts() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		List<String> events = new ArrayList<>();
		ScreenState state = new ScreenState() {
			@Override
			protected void activityOnBackground() {
				events.add("background");
			}

			@Override
			protected void activityOnForeground() {
				events.add("foreground");
			}
		};
		state.setActivityFocus(true, controller.get());
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling the main looper is what delivers the broadcast to the registered receiver.
		shadowOf(Looper.getMainLooper()).idle();
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		state.setActivityFocus(false, controller.get());
		// Gaining focus, screen off, screen on and losing focus each add exactly one event, in
		// that order.
		assertEquals(List.of("foreground", "background", "foreground", "background"), events);
		state.unregisterReceivers(controller.get());
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// After unregisterReceivers, the screen-off broadcast reaches no one and the count stays
		// at 4.
		assertEquals(4, events.size());
	}

	@Test
	public void wakeLockIsHeldUntilStopped() {
		WakeLockUtility.wakeLock(context);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		WakeLockUtility.wakeLock(context);
		// A second call while the lock is held must not create a new lock.
		assertSame(lock, ShadowPowerManager.getLatestWakeLock());
		WakeLockUtility.stopWakeLock();
		assertFalse(lock.isHeld());
	}

	@Test
	public void returnFromBackgroundIsNoticed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ControlBackgroundApplication control = ControlBackgroundApplication.instanceControlBackgroundApplication();
		// With no activity counted in the foreground, the application counts as coming from the
		// background.
		assertTrue(control.isThisApplicationComeFromBackground(activity, true));
		control.incrementActivitiesInForeground();
		assertFalse(control.isThisApplicationComeFromBackground(activity, true));
		control.decrementActivitiesInForeground();
		assertFalse(control.isThisApplicationComeFromBackground(activity, false));
	}

	@Test
	public void onlyDebugLoggingIsOn() {
		ShadowLog.clear();
		LogUtility.d("T", "debug", "http://x");
		LogUtility.i("T", "info");
		LogUtility.e("T", "error");
		// Only the debug call reaches the log; the info and error calls write nothing.
		assertEquals(1, ShadowLog.getLogsForTag("T").size());
		// The debug message is the text and the third argument joined by a dash.
		assertEquals("debug-http://x", ShadowLog.getLogsForTag("T").get(0).msg);
	}
}
