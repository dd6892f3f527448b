/*
 * Runs the radio playback as a bound and started service. play builds a MediaPlayer that prepares
 * the stream asynchronously, while a second thread reads the titles carried in the stream, and the
 * player's callbacks move the status along. Every change stores a localized status string and
 * broadcasts a MODE action that only names what happened, so a listener reads the details back
 * through the getters. The reader thread and the service's other callers share the metadata
 * fields, which is why they are volatile. release drops the current reader so that its loop ends
 * at its next check.
 */
package br.com.ralratro.antena1;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import br.com.ralratro.antena1.data.information;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the radio's stream, reads the titles that the stream carries, keeps the notification, and tells
 * MainActivity each change by a MODE broadcast.
 */
public class AudioSignal extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

	/**
	 * Each action names only the change; the receiver then fetches status, title or cover through
	 * the getters.
	 */
	public static final String MODE_CREATED = "br.com.ralratro.antena1.CREATED";
	public static final String MODE_CONNECTING = "br.com.ralratro.antena1.CONNECTING";
	public static final String MODE_PLAYING = "br.com.ralratro.antena1.PLAYING";
	public static final String MODE_PAUSED = "br.com.ralratro.antena1.PAUSED";
	public static final String MODE_STOPPED = "br.com.ralratro.antena1.STOPPED";
	public static final String MODE_STATION = "br.com.ralratro.antena1.STATION";
	public static final String MODE_ERROR = "br.com.ralratro.antena1.ERROR";
	public static final String MODE_ENDED = "br.com.ralratro.antena1.ENDED";
	public static final String MODE_NO_CONNECTION = "br.com.ralratro.antena1.NO_CONNECTION";
	public static final String MODE_BUFFERING = "br.com.ralratro.antena1.BUFFERING";
	public static final String MODE_BUFFERED = "br.com.ralratro.antena1.BUFFERED";
	public static final String MODE_TITLE = "br.com.ralratro.antena1.TITLE";
	public static final String MODE_COVER = "br.com.ralratro.antena1.COVER";
	public static final String MODE_OFF = "br.com.ralratro.antena1.OFF";
	/**
	 * The lazy group stops at the first "';": StreamTitle='A - B';StreamUrl='x'; yields A - B, and
	 * the zero padding after it is ignored.
	 */
	private static final Pattern TITLE = Pattern.compile("StreamTitle='(.*?)';");

	private final IBinder binder = new RadioBinder();
	private MediaPlayer player;
	/**
	 * True from prepareAsync until onPrepared or release; isPreparingStarted reports it.
	 */
	private boolean preparing;
	/**
	 * The current title reader. Setting it to null or to a newer thread makes the old loop, and
	 * its pending cover, stop at their next identity check.
	 */
	private volatile Thread reader;
	/**
	 * Localized text of the latest update; the notification shows it whenever no artist is known.
	 */
	private volatile String status = "";
	private volatile String artist = "";
	private volatile String track = "";
	private volatile String album = "";
	/**
	 * aac when the stream's content type mentions aac, otherwise mp3; empty until a reader has
	 * connected.
	 */
	private volatile String stationType = "";
	private volatile Bitmap albumCover;

	/**
	 * Hands the service object itself to a client bound in the same process.
	 */
	public class RadioBinder extends Binder {
		public AudioSignal getService() {
			return AudioSignal.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		update(MODE_CREATED, R.string.st_ready);
	}

	/** The notification's buttons. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent has no action, so none of the branches run.
		String action = intent == null ? null : intent.getAction();
		if ("play".equals(action)) {
			play();
			showNotification();
		} else if ("pause".equals(action)) {
			// Pause releases the player entirely, so a later play reconnects from scratch;
			// cambiostop then redraws the notification with the paused status.
			stop(MODE_PAUSED, R.string.st_paused);
			cambiostop();
		} else if ("off".equals(action)) {
			// Off removes the notification and clears the title before stopping, so MODE_OFF
			// listeners see empty metadata.
			exitNotification();
			resetMetadata();
			stop(MODE_OFF, R.string.st_stopped);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Any earlier player and reader are released first, so repeated calls restart rather than
	 * overlap. With no network it only reports MODE_NO_CONNECTION and leaves player null.
	 */
	public void play() {
		release();
		if (!DetectConnection.checkInternetConnection(this)) {
			update(MODE_NO_CONNECTION, R.string.st_noconnection);
			return;
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
		player.setOnCompletionListener(this);
		player.setOnInfoListener(this);
		// CONNECTING goes out before setDataSource, so a throwing source is followed at once by
		// MODE_ERROR from onError.
		update(MODE_CONNECTING, R.string.st_connecting);
		try {
			player.setDataSource(information.StreamUrl);
			player.prepareAsync();
			// Set only once prepareAsync has accepted the source; a throw above leaves it false.
			preparing = true;
			readTitles();
		} catch (Exception e) {
			// Any setup failure goes through onError, which releases the player and reports
			// MODE_ERROR.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void stop() {
		stop(MODE_STOPPED, R.string.st_stopped);
	}

	/**
	 * Every stop path releases before broadcasting, so a receiver that checks isPlaying sees
	 * false.
	 */
	private void stop(String mode, int status) {
		release();
		update(mode, status);
	}

	/**
	 * Nulling reader lets the running title thread notice it is no longer current; dropping player
	 * makes isPlaying false.
	 */
	private void release() {
		reader = null;
		preparing = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * The status is stored before the broadcast, so a receiver calling getStatus gets the new
	 * text.
	 */
	private void update(String mode, int status) {
		this.status = getString(status);
		sendBroadcast(new Intent(mode));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		preparing = false;
		mp.start();
		update(MODE_PLAYING, R.string.st_playing);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		stop(MODE_ERROR, R.string.st_error);
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A stream that ends is reported as a stop, with MODE_ENDED.
		stop(MODE_ENDED, R.string.st_stopped);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Only buffering start and end are reported, and the end shows the playing status again;
		// returning false leaves every other info unhandled.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			update(MODE_BUFFERING, R.string.st_buffering);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			update(MODE_BUFFERED, R.string.st_playing);
		}
		return false;
	}

	/**
	 * Reads the titles on a second connection to the stream: asked for with "Icy-MetaData: 1", a block
	 * follows every icy-metaint bytes of audio, its length byte times 16, holding StreamTitle='Artist - Track';.
	 */
	private void readTitles() {
		reader = new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection stream = (HttpURLConnection) new URL(information.StreamUrl).openConnection();
					stream.setRequestProperty("Icy-MetaData", "1");
					DataInputStream in = new DataInputStream(stream.getInputStream());
					// Zero when the server sends no icy-metaint header; the loop then never runs
					// and the connection is closed at once.
					int metaint = stream.getHeaderFieldInt("icy-metaint", 0);
					// String.valueOf turns a missing content type into "null", which has no aac in
					// it, giving mp3.
					stationType = String.valueOf(stream.getContentType()).contains("aac") ? "aac" : "mp3";
					sendBroadcast(new Intent(MODE_STATION));
					byte[] audio = new byte[metaint];
					String last = "";
					// The identity check ends the loop once release or a newer reader has replaced
					// this thread, but only after the current blocking read returns.
					while (metaint > 0 && reader == this) {
						in.readFully(audio);
						// The length byte counts 16-byte units: 3 means a 48-byte block. A 0 gives
						// an empty block, which cannot match, so the last title stays.
						byte[] block = new byte[in.readUnsignedByte() * 16];
						in.readFully(block);
						Matcher title = TITLE.matcher(new String(block, "UTF-8"));
						// Only a changed title is passed on, and only while this thread is still
						// current, so the repeated blocks of one song broadcast once.
						if (title.find() && !title.group(1).equals(last) && reader == this) {
							newTitle(last = title.group(1));
						}
					}
					// Reached only when the loop ends normally; a failed read jumps to the catch
					// instead.
					stream.disconnect();
				} catch (Exception e) {
					// The stream closed, or could not be reached: the titles end here.
				}
			}
		};
		reader.start();
	}

	/**
	 * Runs on the reader thread. It splits at the first " - ", so "A - B - C" gives artist A and
	 * track "B - C"; with no dash the whole title becomes the track and the artist stays empty.
	 */
	private void newTitle(String title) {
		int dash = title.indexOf(" - ");
		// Clearing first drops the previous album and cover, so the new title is never paired with
		// the old cover.
		resetMetadata();
		artist = dash < 0 ? "" : title.substring(0, dash);
		track = dash < 0 ? title : title.substring(dash + 3);
		sendBroadcast(new Intent(MODE_TITLE));
		showNotification();
		if (information.EnableLastFm.equals("yes")) {
			// The lookup blocks on the network, which is why it stays on the reader thread. Its
			// result is kept only if this thread is still the reader, so a stop during the lookup
			// leaves the cover cleared.
			Bitmap cover = LastFMCover.getCover(artist, track);
			if (cover != null && reader == Thread.currentThread()) {
				albumCover = cover;
				sendBroadcast(new Intent(MODE_COVER));
			}
		}
	}

	/**
	 * A title without a dash leaves the artist empty, so the notification shows the status instead
	 * of the song.
	 */
	public void showNotification() {
		notification(artist.isEmpty() ? status : artist + " - " + track, View.VISIBLE);
	}

	/** The stopped form: the status, and no pause button. */
	public void cambiostop() {
		notification(status, View.GONE);
	}

	/**
	 * Id 1 is the only id that notification posts under.
	 */
	public void exitNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
	}

	/**
	 * Rebuilds the whole custom view each time and reposts it under id 1, replacing the previous
	 * one. From Android O on, the builder must name a channel, so the channel is created before
	 * that builder is made.
	 */
	private void notification(String line, int pause) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.noti_big);
		views.setTextViewText(R.id.nameholder, information.RadioName);
		views.setTextViewText(R.id.nameholder2, line);
		views.setViewVisibility(R.id.button2, pause);
		views.setOnClickPendingIntent(R.id.button1, action("play"));
		views.setOnClickPendingIntent(R.id.button2, action("pause"));
		views.setOnClickPendingIntent(R.id.button3, action("off"));
		Notification.Builder builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("radio", information.RadioName, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "radio");
		}
		manager.notify(1, builder.setSmallIcon(R.drawable.ico_notificacao).setContent(views).build());
	}

	/**
	 * All three buttons share request code 0; they stay distinct PendingIntents because their
	 * intents differ in action.
	 */
	private PendingIntent action(String action) {
		return PendingIntent.getService(this, 0, new Intent(this, AudioSignal.class).setAction(action), PendingIntent.FLAG_IMMUTABLE);
	}

	public String getStatus() {
		return status;
	}

	public String getArtist() {
		return artist;
	}

	public String getTrack() {
		return track;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public Bitmap getAlbumCover() {
		return albumCover;
	}

	/**
	 * Status and station type are kept; only the current song's details are cleared.
	 */
	public void resetMetadata() {
		artist = "";
		track = "";
		album = "";
		albumCover = null;
	}

	public String getCurrentStationType() {
		return stationType;
	}

	/**
	 * Gives whole seconds as mm:ss, so 61500 ms becomes 01:01, and 00:00 when nothing is playing.
	 * Minutes do not roll over into hours: 3600 s shows as 60:00.
	 */
	public String getPlayingTime() {
		int seconds = isPlaying() ? player.getCurrentPosition() / 1000 : 0;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public boolean isPreparingStarted() {
		return preparing;
	}
}
