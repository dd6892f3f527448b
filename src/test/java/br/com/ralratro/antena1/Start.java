package br.com.ralratro.antena1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.ralratro.antena1.data.information;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Station;

/**
 * Starts the app with Robolectric as its host (mvn test -Dtest=Start): the station stand-in of stubs/ runs
 * and the settings point at it; the manifest's launcher opens MainActivity; the main looper runs for a few
 * seconds; then it prints what the screen shows and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Port 0 takes any free port; each title lasts 5 s.
		Station station = new Station(0, 5000);
		information.StreamUrl = station.address() + "stream";
		information.LastFmApi = station.address() + "2.0/";
		Application app = RuntimeEnvironment.getApplication();
		// The manifest's launcher, started as a home screen would start it.
		Activity launcher = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Lets the launcher post its start of MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		// The host's part: binding hands over the real service, and the media player's stand-in takes the
		// stream as a live one.
		Intent bind = new Intent(app, AudioSignal.class);
		// This has to be in place before MainActivity is built, or its bind gets no service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AudioSignal.class),
				Robolectric.setupService(AudioSignal.class).onBind(bind));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 200));
		Activity player = launch(shadowOf(launcher).getNextStartedActivity());
		// 80 × 50 ms gives about 4 s of real time, for the title thread and the server, and of
		// looper time, for the player and the broadcasts.
		for (int i = 0; i < 80; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		for (int id : new int[] {R.id.radioStatus, R.id.radioCounter, R.id.artistName, R.id.trackName}) {
			System.out.println(player.getResources().getResourceEntryName(id) + ": " + ((TextView) player.findViewById(id)).getText());
		}
		View screen = player.getWindow().getDecorView();
		// ARGB_8888 together with NATIVE graphics gives real pixels for the PNG.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		station.stop();
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}
}
