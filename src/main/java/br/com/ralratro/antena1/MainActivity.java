/*
 * Runs the player screen of a radio app. It starts and binds the AudioSignal service, then mirrors
 * the service's state in the play and stop buttons and in the status, artist, track, elapsed-time
 * and cover views. onCreate binds the service and registers the call and headset listeners before
 * MusicOn finds the views and wires up the volume bar, so the views exist by the time the binding
 * callback fires. While the screen is resumed, the service's broadcasts reach UpdateReceiver, and
 * each handler re-reads status and metadata from the bound service. onDestroy undoes the
 * registrations made in onCreate and MusicOn.
 */
package br.com.ralratro.antena1;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralratro.antena1.data.information;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {

	/**
	 * Shared service handle. It is set when binding completes and cleared on disconnect. Most UI
	 * helpers below use it without a null check, so they assume the binding is in place.
	 */
	public static AudioSignal audioSignal;
	private Intent bindIntent;
	/**
	 * Static so the static stopchangeicon can reach them. MusicOn assigns them, so they point at
	 * the views of the most recently created instance.
	 */
	private static ImageButton BtnPlay;
	private static ImageButton BtnStop;
	private static TextView radioCounter;
	private static TextView radioStatus;
	private static TextView trackName;
	private static TextView artistName;
	private UpdateReceiver updateReceiver;
	private AdView adView;
	private String curTrackName = "";
	private String curArtistName = "";
	private AudioManager AudioMgr;
	private String LOADING;
	private ContentObserver mVolumeObserver;
	private Handler handler;
	private Timer timer;
	private TelephonyManager phoneMngr;
	private SeekBar volControl;
	/**
	 * MusicOn compares these with "yes". A "yes" hides the matching label with GONE, while the
	 * initial "no" leaves it shown.
	 */
	String ShowArtist= "no";
	String ShowTrack = "no";
	/**
	 * Off sets this to true as soon as the exit dialog opens, before the user confirms.
	 */
	private static boolean audioOff;
	final Context context = this;
	private Button button;
	/**
	 * The MODE_STATION handling compares this station type against getCurrentStationType.
	 */
	private static final String SIGNAL_AAC = "aac";
	/**
	 * True when a ringing call interrupted active playback. onResume uses it to restart the stream
	 * after the call.
	 */
	private boolean audioOncall = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.playerfinal);
		// The menu button builds a fresh untitled dialog on every click. Each of its buttons runs
		// its action and then dismisses that dialog.
		button = (Button) findViewById(R.id.menu); 
		button.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View view) {
				final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog);
					Button dialogButton = (Button) dialog.findViewById(R.id.dialogButton);
			dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
			Button share = (Button) dialog.findViewById(R.id.btnShare);
		    share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
				dialog.dismiss();
			}
		});
		Button off = (Button) dialog.findViewById(R.id.btnOff);
		    off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Off();
				dialog.dismiss();
			}
		});
		Button rate = (Button) dialog.findViewById(R.id.btnRate);
		    rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate();
				dialog.dismiss();
			}
		});
			dialog.show();
			} 
		}); 
		
		// Binding is asynchronous: onServiceConnected runs later on the main thread, after
		// onCreate and so after MusicOn has found the views. Any exception from bindService is
		// swallowed, which leaves audioSignal null.
		try {

			bindIntent = new Intent(this, AudioSignal.class);
			bindService(bindIntent, radioConnection, Context.BIND_AUTO_CREATE);

		} catch (Exception e) {
		}

		// Call-state changes drive the pausing and resuming of playback around phone calls.
		// onDestroy stops listening by passing LISTEN_NONE.
		phoneMngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneMngr != null) {
			phoneMngr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
		// ACTION_HEADSET_PLUG is a sticky broadcast, so registering here delivers the current
		// headset state right away as well as later changes.
		registerReceiver(headphones, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		handler = new Handler();
		MusicOn();
	}

	/**
	 * Sets up the views, the volume control and the ad, and starts AudioSignal as a started
	 * service so it can outlive the binding. Everything runs in one try block, so the first
	 * exception skips all later steps.
	 */
	public void MusicOn() {
		try {
			
			
			Typeface myFont = Typeface.createFromAsset(getAssets(), "main.ttf");
			
			
			// Each text size is parsed from a string resource. A non-integer value throws
			// NumberFormatException, which lands in the catch below and skips the view lookups
			// that follow.
			String SizeMain= getResources().getString(R.string.radioname_text_size);
			Integer mainSize= Integer.parseInt(SizeMain);
			
			
			String SizeStatus= getResources().getString(R.string.radiostatus_text_size);
			Integer statusSize= Integer.parseInt(SizeStatus);
			
			
			String SizeCounter= getResources().getString(R.string.radiocounter_text_size);
			Integer counterSize= Integer.parseInt(SizeCounter);
			
			
			String SizeTrack= getResources().getString(R.string.trackname_text_size);
			Integer trackSize= Integer.parseInt(SizeTrack);
			
			
			String SizeArtist= getResources().getString(R.string.artistname_text_size);
			Integer artistSize= Integer.parseInt(SizeArtist);
			
			
			
			
			
			// Buttons start with Play enabled and Stop disabled until a broadcast or
			// stopchangeicon changes them.
			BtnPlay = (ImageButton) findViewById(R.id.BtnPlay);
			BtnStop = (ImageButton) findViewById(R.id.BtnStop);
			BtnPlay.setEnabled(true);
			BtnStop.setEnabled(false);
			radioCounter = (TextView) findViewById(R.id.radioCounter);
			radioStatus = (TextView) findViewById(R.id.radioStatus);
			artistName = (TextView) findViewById(R.id.artistName);
			artistName.setText("");
	        
			if(ShowArtist.equals("yes")){
				artistName.setVisibility(View.GONE);
			}
			trackName = (TextView) findViewById(R.id.trackName);
			trackName.setText("");
			if(ShowTrack.equals("yes")){
				trackName.setVisibility(View.GONE);
			}

			LOADING = getResources().getString(R.string.st_buffering);

			// The seek bar's range runs from 0 to the music stream's maximum index, so one bar
			// step equals one volume step.
			AudioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int curVolume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

			volControl = (SeekBar) findViewById(R.id.volumebar);
			volControl.setMax(maxVolume);
			volControl.setProgress(curVolume);

			// Every progress change, whether from touch, a key press or the observer below, is
			// written to the music stream. Flag 0 shows no system volume panel.
			volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {}
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});
			
			Handler mHandler = new Handler();
			// Watches every system-settings URI, descendants included. On any change it re-reads
			// the music volume and moves the bar, so volume changes recorded in system settings
			// from outside this screen show up here.
			mVolumeObserver = new ContentObserver(mHandler) {
					@Override
					public void onChange(boolean selfChange) {
						super.onChange(selfChange);

						if ((volControl==null) || (AudioMgr==null)) return;
						int volume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
						volControl.setProgress(volume);
					}
				};
			getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeObserver);

			// A started service keeps running after unbindService. onDestroy stops it only when it
			// is neither playing nor preparing.
			this.startService(new Intent(this, AudioSignal.class));
			displayAd();
									
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Volume keys move the seek bar one step, and the bar's listener applies the new volume.
	 * ProgressBar clamps out-of-range values, so with a maximum of 15, pressing up at 15 keeps 15.
	 * Back opens the exit confirmation instead of closing the screen. The bar is looked up again
	 * here rather than relying on the field MusicOn sets.
	 */
	@Override	
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Handled = false;
		volControl = (SeekBar) findViewById(R.id.volumebar);
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { 
			int index = volControl.getProgress();
			volControl.setProgress(index + 1);
			Handled = true; 
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			int index = volControl.getProgress();
			volControl.setProgress(index - 1);
			Handled = true; 
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Off();
			Handled = true;
		} else {
			Handled = super.onKeyDown(keyCode, event);
		}
		return Handled;
	}

	public void displayAd() {
		// When ads are enabled, any earlier banner is destroyed before a new smart-banner AdView
		// is created, added to adLayout and sent a request. When disabled, the layout is shrunk to
		// 0x0 and hidden.
		if (information.Enableads.equals("yes")) { 
			try{
			if (adView != null) {
					adView.destroy();
				}
				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(information.PublisherID);
				LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
				layout.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
			layout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			layout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Binding callbacks run on the main thread. On connect, the screen is filled from the
	 * service's current state, the elapsed-time counter starts and the notification is shown.
	 * Playback starts at once only when EnableAutoplay is "yes".
	 */
	private final ServiceConnection radioConnection = new ServiceConnection() {

			public void onServiceConnected(ComponentName className,IBinder serv) {
				audioSignal = ((AudioSignal.RadioBinder) serv).getService();
				updateStatus();
				updateMetadata();
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
					System.out.println("LastFm is not enable");
				}
				updatePlayTimer();
				audioSignal.showNotification();
				if (information.EnableAutoplay.equals("yes")) { 
					audioSignal.play();
				}
			}

			public void onServiceDisconnected(ComponentName name) {
				// Clearing the reference lets onDestroy's null check skip the stop logic once the
				// service is gone. The counter stops with it, and a new connection starts it again.
				if (timer != null) {
					timer.cancel();
				}
				audioSignal = null;
			}
	};
	
	/**
	 * Shows the current playing time, then refreshes it once per second, starting immediately. The
	 * TimerTask runs on the Timer's own thread, so it posts to a Handler created here on the main
	 * thread, the only thread that may touch the TextView. The Timer is stored so that onDestroy
	 * and onServiceDisconnected can cancel it.
	 */
	public void updatePlayTimer() {
		radioCounter.setText(audioSignal.getPlayingTime());    		
		final Handler handler = new Handler();
		timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {

				handler.post(new Runnable() {
		            public void run() {
		              // A tick posted just before the service disconnected finds no service.
		              if (audioSignal != null) {
		                radioCounter.setText(audioSignal.getPlayingTime());
		              }
		            }
					});
				}
		};
		timer.schedule(doAsynchronousTask, 0, 1000); 
	}

	/**
	 * The (View) parameter matches the form that a layout's onClick attribute calls. Both play
	 * methods need a bound service.
	 */
	public void StartMusic(View view) {
		audioSignal.play();
	}
	public void startOncall() {
		audioSignal.play();
	}

	/**
	 * Static, so it works on the static view fields. It restores the stopped look: Play shown and
	 * enabled, Stop hidden and disabled, labels blank and the counter at 00:00.
	 */
	public  static void stopchangeicon() { 
		BtnPlay.setEnabled(true);
		BtnStop.setEnabled(false);
		BtnStop.setVisibility(View.INVISIBLE);
		BtnPlay.setVisibility(View.VISIBLE);
		artistName.setText("");
		trackName.setText("");
		radioCounter.setText("00:00");
		radioStatus.setText("");
	}

	/**
	 * Order matters here. The service stops first, then resetMetadata captures its status and
	 * clears its metadata, and then the UI is reset. stopchangeicon runs last and blanks the
	 * status label that resetMetadata has just set.
	 */
	public void StopMusic(View view) {
		audioSignal.stop();
		resetMetadata();
		audioSignal.cambiostop();
		UpdatetoLogo();
		stopchangeicon();
	}
	public void stopOncall() {
		audioSignal.stop();
	}

	/**
	 * Replaces the cover with the bundled default image. A decoding error is logged and leaves the
	 * current cover in place.
	 */
	public void UpdatetoLogo () {
	    try {
			Bitmap bitlogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.radialback);
			BitmapDrawable logo = new BitmapDrawable(bitlogo);
			ImageView coverView = (ImageView) findViewById(R.id.albumCover);
			coverView.setImageDrawable(logo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the service's cover bitmap, scaled into an 800x800 canvas clipped to a circle so the
	 * corners stay transparent, or falls back to the default image.
	 */
	public void updateAlbum() {
	    ImageView coverView = (ImageView) findViewById(R.id.albumCover);
	    String artist = audioSignal.getArtist();
		String track = audioSignal.getTrack();
	    Bitmap albumCover = audioSignal.getAlbumCover();
	
		// Requires a cover plus at least one non-empty field. For example, a cover with artist ""
		// and track "X" is drawn, while a null cover always falls back to the logo.
		if ((albumCover!=null) && (!(artist.equals( "")) || !(track.equals("")))) {

		    int targetWidth = 800;
		    int targetHeight = 800;
		    Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,targetHeight,Bitmap.Config.ARGB_8888);
		    Shader shader = new BitmapShader(albumCover,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
		    Paint paint = new Paint();
		    paint.setAntiAlias(true);
		    paint.setShader(shader);
		    Canvas canvas = new Canvas(targetBitmap);
		    Path path = new Path();
		    // Centre (399.5, 399.5) and radius 400, which is min(800, 800) / 2.
		    path.addCircle(((float) targetWidth -1) / 2, ((float) targetHeight -1) / 2, (Math.min(((float) targetWidth), ((float) targetHeight))) / 2, Path.Direction.CCW); 
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		    paint.setStyle(Paint.Style.STROKE);      
		    canvas.clipPath(path);
		    // The whole source bitmap is stretched into the 800x800 rectangle and drawn with a
		    // null Paint, so the circular clip alone shapes the result. A 300x300 cover, for
		    // example, is scaled by 8/3 on each axis.
		    canvas.drawBitmap(albumCover, new Rect(0, 0, albumCover.getWidth(),albumCover.getHeight()), new Rect(0, 0, targetWidth,targetHeight), null);
		    BitmapDrawable d = new BitmapDrawable(targetBitmap);
			coverView.setImageDrawable(d);
			// Copies the album name held in LastFMCover's static album field into the service.
			audioSignal.setAlbum(LastFMCover.album);
			if ((audioSignal.getAlbum().length() + audioSignal.getArtist().length()) > 50) {

			} 
		} else {
			UpdatetoLogo();
		}
	}

	public void updateMetadata() {
		String artist = audioSignal.getArtist();
		String track = audioSignal.getTrack();

		// Views are touched only when the artist or track differs from the cached values. Each
		// screen has its own cache, matching its labels, which start blank.
		if (!(artist.equals(curArtistName)) || !(track.equals(curTrackName))) {
			curArtistName = artist;
			curTrackName = track;

			artistName.setText(artist);
			trackName.setText(track);
		}
	}

	/**
	 * Status is read before the service's own resetMetadata runs, so the label shows the status
	 * from just before the reset. The other labels and the counter are blanked to match
	 * stopchangeicon.
	 */
	public void resetMetadata() {
		String status = audioSignal.getStatus();
		audioSignal.resetMetadata();
		artistName.setText("");
		trackName.setText("");
		radioCounter.setText("00:00");
		radioStatus.setText(status);
	}

	/**
	 * Tears down in order. It clears the showedAnimation preference (apply writes it
	 * asynchronously) and stops the started service only when idle, so a playing stream outlives
	 * the screen. It then unbinds and releases the ad, timer, phone listener, headset receiver and
	 * volume observer before detaching the view tree.
	 */
	@Override
		protected void onDestroy() {
		super.onDestroy();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("showedAnimation", false);
		editor.apply();
			
		if (audioSignal != null) {
			if (!audioSignal.isPlaying()) {
				if (!audioSignal.isPreparingStarted()) {
				    audioSignal.stopService(bindIntent);
				}
			}
		}
		if (radioConnection != null) {
		    unbindService(radioConnection);
		}
		if (adView != null) {
		    adView.destroy();
		}
		if (timer != null) {
		    timer.cancel();
		}
		if (phoneMngr != null) {
		    phoneMngr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		unregisterReceiver(headphones);
		if (mVolumeObserver != null) {
		    getContentResolver().unregisterContentObserver(mVolumeObserver);
		}

		unbindDrawables(findViewById(R.id.MainPlayer));
		Runtime.getRuntime().gc();
	}

	/**
	 * Depth-first: clears each background drawable's callback so the drawable keeps no reference
	 * to its view, recurses into the children, then removes them from each group. Errors are
	 * logged and stop the walk at that level.
	 */
	private void unbindDrawables(View view) {
		try{
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The update receiver is registered only between onResume and onPause, so service broadcasts
	 * change the UI only while this screen is in the foreground. The same instance is kept and
	 * registered again on the next resume.
	 */
	@Override
		protected void onPause() {
		super.onPause();
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
	}

	@Override
		protected void onResume() {
		super.onResume(); 
		 if (updateReceiver == null) {
			updateReceiver = new UpdateReceiver();
		}

		// The one receiver is registered once per AudioSignal action, fourteen in all, so each
		// state the service announces reaches UpdateReceiver.
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_CREATED));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_OFF));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_STOPPED));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_CONNECTING));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_PLAYING));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_PAUSED));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_STATION));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_ERROR));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_ENDED));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_NO_CONNECTION));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_BUFFERING));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_BUFFERED));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_TITLE));
		registerReceiver(updateReceiver, new IntentFilter(AudioSignal.MODE_COVER));
		// Resumes a stream that a call interrupted, once the call has ended. The flag is cleared so
		// later resumes do not start playback again. This relies on audioSignal having been bound
		// before.
		if (audioOncall && phoneMngr.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			audioSignal.play();
			audioOncall = false;
		}
		if (!(audioSignal == null)) {

		}
	}

	/**
	 * Maps each broadcast action to a UI state. CONNECTING, PLAYING and STATION show Stop and hide
	 * Play. OFF, STOPPED, PAUSED, ERROR, ENDED and NO_CONNECTION show Play and hide Stop. Most
	 * handlers then refresh status and metadata from the bound service, and also the cover when
	 * EnableLastFm is "yes".
	 */
	private class UpdateReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AudioSignal.MODE_CREATED)) {

			} else if (intent.getAction().equals(AudioSignal.MODE_OFF)) {
				BtnPlay.setEnabled(true);
				BtnStop.setEnabled(false);
				BtnStop.setVisibility(View.INVISIBLE);
				BtnPlay.setVisibility(View.VISIBLE);
				UpdatetoLogo();
				updateMetadata();
				updateStatus();
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
					System.out.println("LastFm is not enable");
				}

			} else if (intent.getAction().equals(AudioSignal.MODE_STOPPED)) { 
				BtnPlay.setVisibility(View.VISIBLE);
				BtnPlay.setEnabled(true);
				BtnStop.setEnabled(false);
				BtnStop.setVisibility(View.INVISIBLE);
				updateStatus();
				updateMetadata();
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
				    System.out.println("LastFm is not enable");
				}

			} else if (intent.getAction().equals(AudioSignal.MODE_CONNECTING)) {
				BtnPlay.setVisibility(View.INVISIBLE);
				BtnPlay.setEnabled(false);
				BtnStop.setEnabled(true);
				BtnStop.setVisibility(View.VISIBLE);
				updateStatus();
				updateMetadata();
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
				    System.out.println("LastFm is not enable");
				}

			} else if (intent.getAction().equals(AudioSignal.MODE_PLAYING)) {
				BtnPlay.setVisibility(View.INVISIBLE);
				BtnPlay.setEnabled(false);
				BtnStop.setEnabled(true);
				BtnStop.setVisibility(View.VISIBLE);
				updateStatus();
				updateMetadata();
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
				    System.out.println("LastFm is not enable");
				}

			} else if (intent.getAction().equals(AudioSignal.MODE_PAUSED)) {
				BtnPlay.setEnabled(true);
				BtnStop.setVisibility(View.INVISIBLE);
				BtnStop.setEnabled(false);
				BtnPlay.setVisibility(View.VISIBLE);
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
					System.out.println("LastFm is not enable");
				}
				updateStatus();
				updateMetadata();

	        } else if (intent.getAction().equals(AudioSignal.MODE_BUFFERING)) {
				updateStatus();

			} else if (intent.getAction().equals(AudioSignal.MODE_BUFFERED)) {
				updateStatus();

			} else if (intent.getAction().equals(AudioSignal.MODE_STATION)) {
				if (audioSignal.getCurrentStationType().equals(SIGNAL_AAC)) {
                    BtnPlay.setEnabled(false);
                    BtnPlay.setVisibility(View.INVISIBLE);
                    BtnStop.setEnabled(true);
                    BtnStop.setVisibility(View.VISIBLE);
		      	    updateMetadata();
	  	            if (information.EnableLastFm.equals("yes")) { 
						updateAlbum();
					} else {
						System.out.println("LastFm is not enable");
					}
				        	
				} else {
                	BtnPlay.setEnabled(false);
                	BtnStop.setEnabled(true);
                	BtnStop.setVisibility(View.VISIBLE);
                	BtnPlay.setVisibility(View.INVISIBLE);
		      		updateMetadata();
		      		if (information.EnableLastFm.equals("yes")) { 
						updateAlbum();
					} else {
						System.out.println("LastFm is not enable");
					}
				}
				updateStatus();

			} else if (intent.getAction().equals(AudioSignal.MODE_ERROR)) {
				BtnPlay.setEnabled(true);
				BtnPlay.setVisibility(View.VISIBLE);
				BtnStop.setEnabled(false);
				BtnStop.setVisibility(View.INVISIBLE);
				updateStatus();
				updateMetadata();
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
				    System.out.println("LastFm is not enabled");
				}

			} else if (intent.getAction().equals(AudioSignal.MODE_ENDED)) {
				BtnPlay.setEnabled(true);
				BtnStop.setVisibility(View.INVISIBLE);
				BtnStop.setEnabled(false);
				BtnPlay.setVisibility(View.VISIBLE);
				updateStatus();
				updateMetadata();
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
				    System.out.println("LastFm is not enable");
				}

			} else if (intent.getAction().equals(AudioSignal.MODE_NO_CONNECTION)) {
				BtnPlay.setEnabled(true);
				BtnStop.setVisibility(View.INVISIBLE);
				BtnStop.setEnabled(false);
				BtnPlay.setVisibility(View.VISIBLE);
				updateStatus();
				updateMetadata();

			} else if (intent.getAction().equals(AudioSignal.MODE_TITLE)) {
				updateMetadata();
				updateStatus();
				UpdatetoLogo();
			} else if (intent.getAction().equals(AudioSignal.MODE_COVER)) {
				if (information.EnableLastFm.equals("yes")) { 
					updateAlbum();
				} else {
				    System.out.println("LastFm is not enable");
				}
			}
		}
	}

	/**
	 * Copies the service status into the status label. Reading it needs a bound service, and only
	 * the setText call is guarded.
	 */
	public void updateStatus() {
		String status = audioSignal.getStatus();

		try{
	    	radioStatus.setText(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a dialog on each headset broadcast. A "state" extra of 0 reads "out" and 1 reads "in".
	 * Any other value, including the default 4 used when the extra is missing, reads "others".
	 */
	BroadcastReceiver headphones = new BroadcastReceiver() {
		 public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			 int state = intent.getIntExtra("state", 4);
			 String mes = "";
			 		switch (state) {
					 case 0:
					      mes = "out";
					      break;
					case 1:
					    mes = "in";
					    break;
					default:
					    mes = "others";
					    break;
		}

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Headset broadcast");
			builder.setMessage(mes);
			builder.setPositiveButton("Okey-dokey", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which) {
				// Do nothing, but close
				dialog.dismiss();
			}});
			AlertDialog alert = builder.create();
			alert.show();
			}
		}
	};

	/**
	 * Drives playback around calls. Ringing records whether the stream was playing and stops it.
	 * For off-hook and idle, a call that interrupted playback clears the metadata, shows the
	 * default cover and starts MainActivity again.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
			    // Read before stopOncall, so the flag records the state from before the stop
			    // rather than after it.
			    audioOncall = audioSignal.isPlaying();
				stopOncall();
				break;
					
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// While a call that interrupted playback is answered, the metadata is cleared and
				// this activity is brought to the front. audioOncall stays true, but onResume
				// waits for the call to end before it restarts the stream.
				if (audioOncall) {
				    resetMetadata();
					UpdatetoLogo();
					Intent restart = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(restart);
				}
				break;
	
			// Handled the same way as off-hook. audioOncall is left set here; it is onResume that
			// clears it after restarting the stream.
			case TelephonyManager.CALL_STATE_IDLE:
				if (audioOncall) {
				    resetMetadata();
					UpdatetoLogo();
					Intent restart = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(restart);
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	/**
	 * Asks for confirmation before exiting. Yes with a bound service removes the notification,
	 * stops playback and finishes this screen. With no service, it only sends the user to the home
	 * screen and leaves this activity in place. No, or cancelling, just closes the dialog.
	 */
	public void Off() {
		audioOff = true;
		final AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(information.RadioName);
		ad.setMessage(getResources().getString(R.string.exit_msj));
		ad.setCancelable(true);
		ad.setPositiveButton(getResources().getString(R.string.alert_yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
	            if (audioSignal != null) {
					audioSignal.exitNotification();
					audioSignal.stop();
					audioOff = true;
					finish();
			    } else {
					Intent setIntent = new Intent(Intent.ACTION_MAIN);
					setIntent.addCategory(Intent.CATEGORY_HOME);
					setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(setIntent);
				}
			}
		});
		ad.setNegativeButton(getResources().getString(R.string.alert_no), null);
		ad.show();
	}

	public void rate() {
		// Opens information.Goplay in whatever app handles ACTION_VIEW for that URI. startActivity
		// throws ActivityNotFoundException if no app does.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(information.Goplay));
		startActivity(intent);
	}

	/**
	 * Builds a plain-text ACTION_SEND with the subject and text taken from resources, and shows
	 * the system chooser titled with share_via every time.
	 */
	public void share() {
		String shareText = getResources().getString(R.string.share_text); 
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via)));
	}    	

	/**
	 * Checks connectivity through DetectConnection first. When it reports none, a short
	 * no-connection toast is shown instead of opening the screen.
	 */
	public void btnTwitter(View v) {
		if (!DetectConnection.checkInternetConnection(this)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		} else {
			Intent twitter = new Intent(getApplicationContext(),TwActivity.class);
			startActivity(twitter);
		}
	}

	/**
	 * Same connectivity check as btnTwitter, opening AboutActivity only when a connection is
	 * reported.
	 */
	public void btnAbout(View v) {
		if (!DetectConnection.checkInternetConnection(this)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		} else {
			Intent about = new Intent(getApplicationContext(),AboutActivity.class);
			startActivity(about);
		}
	}

	/**
	 * Same connectivity check again, opening FbActivity only when a connection is reported.
	 */
	public void btnFacebook(View v) {
		if (!DetectConnection.checkInternetConnection(this)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		} else {
			Intent facebook = new Intent(getApplicationContext(),FbActivity.class);
			startActivity(facebook);
		}
	}
}
