package br.com.ralratro.antena1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;

public class back extends Activity
{
  private static final int duration = 1;
    private final Handler mHandler;
    private final Runnable mPendingLauncherRunnable;

    public back()
    {
      this.mHandler = new Handler();
      this.mPendingLauncherRunnable = new Runnable()
      {
        public void run()
        {
          Intent i = new Intent(back.this, MainActivity.class);
          back.this.startActivity(i);
          // Finishing drops this screen from the back stack, so Back from MainActivity does not
          // return here.
          back.this.finish();
        }
      };
    }

    public void onAttachedToWindow() {
      super.onAttachedToWindow();
      getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }

    protected void onResume() {
      super.onResume();
      // Posting instead of starting directly lets onResume return first; the launch runs about 1
      // ms later on the main looper.
      this.mHandler.postDelayed(this.mPendingLauncherRunnable, duration);
    }

    protected void onPause() {
      super.onPause();
      // Removing the callback means leaving before the 1 ms delay fires does not open MainActivity
      // in the background; onResume posts it again.
      this.mHandler.removeCallbacks(this.mPendingLauncherRunnable);
    }
}
