package br.com.ralratro.antena1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import br.com.ralratro.antena1.data.information;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Station;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Station station;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		station = new Station(0, 1500);
		information.StreamUrl = station.address() + "stream";
		information.LastFmApi = station.address() + "2.0/";
		information.EnableAutoplay = "no";
		information.Enableads = "no";
		information.EnableLastFm = "yes";
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 200));
	}

	@After
	public void tearDown() {
		station.stop();
	}

	/** Starts MainActivity as the system does: the real AudioSignal is bound. */
	private MainActivity start() {
		Intent bind = new Intent(app, AudioSignal.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AudioSignal.class),
				Robolectric.setupService(AudioSignal.class).onBind(bind));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		run(0);
		return controller.get();
	}

	private static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the stand-in's data arrive, for up to ten seconds. */
	private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			run(0);
		}
		return done.getAsBoolean();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launchOpensThePlayerAndFinishes() {
		back launcher = Robolectric.buildActivity(back.class).setup().get();
		run(10);
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void autoplayPlaysAtOnce() throws Exception {
		information.EnableAutoplay = "yes";
		MainActivity activity = start();
		run(300);
		assertEquals("Playing", text(activity, R.id.radioStatus));
		assertTrue(waitFor(() -> !text(activity, R.id.trackName).isEmpty()));
		System.out.println(text(activity, R.id.artistName) + " / " + text(activity, R.id.trackName));
	}
}
