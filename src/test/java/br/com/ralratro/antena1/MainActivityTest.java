/*
 * Robolectric tests that drive MainActivity against the real AudioSignal service and the local
 * Station server, which answers both the stream with its titles and the Last.fm lookups. setUp
 * points the settings at that server, turns autoplay and ads off, and gives every MediaPlayer an
 * endless source; start then hands the bound service to the activity. Looper work such as
 * broadcasts runs only when run advances the main looper, and waitFor polls while the title thread
 * talks to the server in real time. State crosses tests through the static settings in information
 * and through MainActivity.audioSignal.
 */
package br.com.ralratro.antena1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.ralratro.antena1.data.information;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.Station;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Station station;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; titles change every 1500 ms, which the title
		// test relies on.
		station = new Station(0, 1500);
		// Both outside addresses point at the local server, so the stream and the cover lookups
		// stay on this machine.
		information.StreamUrl = station.address() + "stream";
		information.LastFmApi = station.address() + "2.0/";
		// Autoplay and ads start off; single tests switch them back on before calling start.
		information.EnableAutoplay = "no";
		information.Enableads = "no";
		information.EnableLastFm = "yes";
		// Every source gets a duration of Integer.MAX_VALUE ms, so the stream does not complete
		// during a test, and 200 ms to prepare; that is why tests run 300 ms before expecting
		// Playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 200));
	}

	@After
	public void tearDown() {
		// Frees the server's port after every test.
		station.stop();
	}

	/** Starts MainActivity as the system does: the real AudioSignal is bound. */
	private MainActivity start() {
		Intent bind = new Intent(app, AudioSignal.class);
		// The binding is registered before the activity is built, so the activity's bind receives
		// this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AudioSignal.class),
				Robolectric.setupService(AudioSignal.class).onBind(bind));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Delivers the connection callback and the broadcasts queued during setup.
		run(0);
		return controller.get();
	}

	/**
	 * Moves the main looper's clock forward by the given time and runs everything due by then.
	 */
	private static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the stand-in's data arrive, for up to ten seconds. */
	private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms make the ten seconds; each round also runs the looper, so broadcasts
		// from the reader thread reach the activity.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			run(0);
		}
		return done.getAsBoolean();
	}

	/**
	 * This form reads from inflated notification content rather than from the screen.
	 */
	private static String text(View activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String status(MainActivity activity) {
		return text(activity, R.id.radioStatus);
	}

	/**
	 * Empty artist and track read as " - ", which is how a cleared title shows.
	 */
	private static String title(MainActivity activity) {
		return text(activity, R.id.artistName) + " - " + text(activity, R.id.trackName);
	}

	/**
	 * The relative path means tests run from the project root.
	 */
	private static String playlist() throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs/playlist.txt")), "UTF-8");
	}

	/**
	 * Null once the notification is cancelled.
	 */
	private static Notification notification(MainActivity activity) {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	/**
	 * The play and stop buttons swap: only one is visible at a time, the other INVISIBLE rather
	 * than GONE.
	 */
	private static void assertPlaying(MainActivity activity, boolean playing) {
		assertEquals(playing, MainActivity.audioSignal.isPlaying());
		assertEquals(playing ? View.INVISIBLE : View.VISIBLE, activity.findViewById(R.id.BtnPlay).getVisibility());
		assertEquals(playing ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.BtnStop).getVisibility());
	}

	@Test
	public void launchOpensThePlayerAndFinishes() {
		back launcher = Robolectric.buildActivity(back.class).setup().get();
		// Advances 10 ms first, so a start posted with a short delay is seen as well.
		run(10);
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void playerScreenBindsTheServiceAndAutoplays() {
		// Set before start, since autoplay is expected from the first screen.
		information.EnableAutoplay = "yes";
		MainActivity activity = start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume bar starts at the music stream's current volume.
		assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), ((SeekBar) activity.findViewById(R.id.volumebar)).getProgress());
		assertEquals("Connecting…", status(activity));
		assertEquals(information.RadioName, text(notification(activity).contentView.apply(activity, null), R.id.nameholder));
		// 300 ms covers the 200 ms preparation set in setUp.
		run(300);
		assertEquals("Playing", status(activity));
		assertPlaying(activity, true);
	}

	@Test
	public void playCountsBuffersAndStopSwapsBack() throws Exception {
		ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 200);
		// The underrun starts 1000 ms into playback and lasts 500 ms; with 200 ms of preparation,
		// 1300 ms lands at 1300, inside the 1200 to 1700 window, hence Buffering.
		stream.scheduleBufferUnderrunAtOffset(1000, 500);
		ShadowMediaPlayer.setMediaInfoProvider(source -> stream);
		MainActivity activity = start();
		activity.findViewById(R.id.BtnPlay).performClick();
		run(0);
		assertEquals("Connecting…", status(activity));
		run(1300);
		assertEquals("Buffering…", status(activity));
		// 62300 ms of looper time less 200 ms preparing and 500 ms underrun gives a 61600 ms
		// position, shown as 01:01 after a real 1.1 s pause.
		run(61000);
		Thread.sleep(1100);
		run(0);
		assertEquals("Playing", status(activity));
		assertEquals("01:01", text(activity, R.id.radioCounter));
		assertPlaying(activity, true);
		activity.findViewById(R.id.BtnStop).performClick();
		run(0);
		assertEquals("Stopped", status(activity));
		assertEquals("00:00", text(activity, R.id.radioCounter));
		assertPlaying(activity, false);
		// Once stopped, the notification hides its pause button.
		assertEquals(View.GONE, notification(activity).contentView.apply(activity, null).findViewById(R.id.button2).getVisibility());
		// Simulates the system dropping the binding; the counter is expected to stay at 00:00.
		shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(new ComponentName(app, AudioSignal.class));
		Thread.sleep(1100);
		run(0);
		assertEquals("00:00", text(activity, R.id.radioCounter));
	}

	@Test
	public void aFailingStreamOrNoConnectionShowsItsStatus() {
		// Makes setDataSource throw for the stream's address, so play goes through its catch and
		// shows Error.
		ShadowMediaPlayer.addException(DataSource.toDataSource(information.StreamUrl), new IOException("refused"));
		MainActivity activity = start();
		activity.StartMusic(null);
		run(300);
		assertEquals("Error", status(activity));
		assertPlaying(activity, false);
		// With no active network, play stops at No connection before any player is made.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.StartMusic(null);
		run(0);
		assertEquals("No connection", status(activity));
	}

	@Test
	public void titleFollowsTheStreamOnANewScreenTooAndStopClearsIt() throws Exception {
		MainActivity activity = start();
		activity.StartMusic(null);
		// Waits on the real title thread for the server's first title.
		assertTrue(waitFor(() -> !text(activity, R.id.trackName).isEmpty()));
		String first = title(activity);
		// A title is the first field of a playlist line, followed either by a newline or by "|"
		// and the album.
		assertTrue(playlist().contains(first + "\n") || playlist().contains(first + "|"));
		// The server moves to the next song every 1500 ms, so a second title should come within
		// the wait.
		assertTrue(waitFor(() -> !title(activity).equals(first)));
		assertTrue(playlist().contains(title(activity)));
		// A fresh activity must show the service's title, since the service outlives the destroyed
		// screen.
		controller.pause();
		run(0);
		controller.stop().destroy();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainActivity.audioSignal.getArtist() + " - " + MainActivity.audioSignal.getTrack(), title(again));
		again.StopMusic(null);
		run(0);
		// Stopping clears artist and track, leaving only the separator.
		assertEquals(" - ", title(again));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundCoverForAKnownTrackAndTheLogoForAnUnknownOne() throws Exception {
		MainActivity activity = start();
		ImageView cover = activity.findViewById(R.id.albumCover);
		activity.StartMusic(null);
		AudioSignal radio = MainActivity.audioSignal;
		// The cover is the last image in the server's answer, a 300-pixel square; the round image
		// shown is expected to be 800 pixels wide.
		assertTrue(waitFor(() -> radio.getAlbumCover() != null && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 800));
		Bitmap round = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		// A transparent corner shows that the cover was cut to a circle.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		// The centre of the 800-pixel image must carry the colour found at the centre of the
		// 300-pixel source.
		assertEquals(radio.getAlbumCover().getPixel(150, 150), round.getPixel(400, 400));
		// The album from the answer must match the playlist line's second field.
		assertTrue(playlist().contains(title(activity) + "|" + radio.getAlbum() + "|"));
		// For the song by Unknown Band no cover is expected: after newTitle clears it,
		// getAlbumCover stays null and the view no longer shows an 800-pixel image.
		assertTrue(waitFor(() -> text(activity, R.id.artistName).equals("Unknown Band")));
		// The half-second real wait lets a late lookup finish before the check.
		Thread.sleep(500);
		run(0);
		Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		assertNull(radio.getAlbumCover());
		assertNotEquals(800, shown.getWidth());
	}

	@Test
	public void menuSharesRatesAndTurnsOff() {
		MainActivity activity = start();
		menu(activity, R.id.btnShare);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an intent whose text is the app's share string.
		assertEquals(activity.getString(R.string.share_text), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		menu(activity, R.id.btnRate);
		// Rate opens the Goplay store address.
		assertEquals(Uri.parse(information.Goplay), shadowOf(activity).getNextStartedActivity().getData());
		menu(activity, R.id.btnOff);
		assertEquals(information.RadioName, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * Opens the menu dialog, taps one button and asserts that the tap closed the dialog.
	 */
	private static void menu(MainActivity activity, int button) {
		activity.findViewById(R.id.menu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backAsksAndOnlyYesExits() {
		MainActivity activity = start();
		activity.StartMusic(null);
		run(300);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The negative answer keeps the screen and the playback; the positive one finishes the
		// screen, stops playback and cancels the notification.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		run(0);
		assertFalse(activity.isFinishing());
		assertPlaying(activity, true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(0);
		assertTrue(activity.isFinishing());
		assertFalse(MainActivity.audioSignal.isPlaying());
		assertNull(notification(activity));
		// Destroying the activity is expected to stop the service.
		controller.pause().stop().destroy();
		assertEquals(AudioSignal.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void socialPagesOpenOnlyWithAConnection() throws Exception {
		MainActivity activity = start();
		ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = net.getActiveNetworkInfo();
		// With no network, Twitter shows a toast and starts nothing.
		shadowOf(net).setActiveNetworkInfo(null);
		activity.btnTwitter(null);
		assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(net).setActiveNetworkInfo(connected);
		activity.btnTwitter(null);
		activity.btnFacebook(null);
		activity.btnAbout(null);
		// The latest started screen comes first.
		for (String page : new String[] {information.About, information.Facebook, information.Twitter}) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Each started screen is built from its own intent, to check the URL its web view
			// loaded.
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void adBannerOnlyWhenEnabled() {
		information.Enableads = "yes";
		MainActivity activity = start();
		LinearLayout ads = activity.findViewById(R.id.adLayout);
		// With ads on, the banner is the first child of adLayout; turning them off and calling
		// displayAd must collapse and hide the layout.
		assertTrue(ads.getChildAt(0) instanceof AdView);
		information.Enableads = "no";
		activity.displayAd();
		assertEquals(0, ads.getLayoutParams().height);
		assertEquals(View.INVISIBLE, ads.getVisibility());
	}

	@Test
	public void notificationPausesPlaysAndTurnsOff() {
		MainActivity activity = start();
		activity.StartMusic(null);
		run(300);
		// button2 pauses, button1 plays again, and button3 turns off and cancels the notification.
		tap(activity, R.id.button2);
		assertEquals("Paused", status(activity));
		assertPlaying(activity, false);
		tap(activity, R.id.button1);
		run(300);
		assertPlaying(activity, true);
		tap(activity, R.id.button3);
		assertEquals("Stopped", status(activity));
		assertPlaying(activity, false);
		assertNull(notification(activity));
	}

	/** Taps a button of the notification; the system hands its intent to the service. */
	private void tap(MainActivity activity, int button) {
		// Clearing first makes getNextStartedService return this tap's intent, which is then
		// passed to onStartCommand by hand.
		shadowOf(app).clearStartedServices();
		notification(activity).contentView.apply(activity, null).findViewById(button).performClick();
		MainActivity.audioSignal.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		run(0);
	}

	@Test
	public void aRingingCallStopsAndOnlyTheEndOfTheCallPlaysAgain() {
		MainActivity activity = start();
		activity.StartMusic(null);
		run(300);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call stops playback at once.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		run(0);
		assertPlaying(activity, false);
		// For off-hook and then idle, the screen is paused, the call state changes and the
		// activity is expected to restart itself; only idle resumes playback.
		for (int state : new int[] {TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE}) {
			controller.pause();
			shadowOf(phone).setCallState(state);
			Intent restart = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
			controller.newIntent(restart).resume();
			run(300);
			assertPlaying(activity, state == TelephonyManager.CALL_STATE_IDLE);
		}
	}

	@Test
	public void volumeKeysAndOutsideChangesMoveTheBar() {
		MainActivity activity = start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = activity.findViewById(R.id.volumebar);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Each volume key moves the music stream by one step, and the bar follows it.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertEquals(volume, bar.getProgress());
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		// A change made outside the app reaches the bar once Settings.System.CONTENT_URI is
		// notified.
		activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		run(0);
		assertEquals(2, bar.getProgress());
	}

	@Test
	public void headsetPlugShowsTheDialog() {
		start();
		// A plug broadcast with state 1 is expected to show an alert whose message is "in".
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		run(0);
		assertEquals("in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
