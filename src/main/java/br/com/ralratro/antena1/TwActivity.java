package br.com.ralratro.antena1;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import br.com.ralratro.antena1.data.information;

/** Shows one of the radio's web pages; FbActivity and AboutActivity only name another page. */
public class TwActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		((WebView) findViewById(R.id.webview)).loadUrl(page());
	}

	/**
	 * Subclasses override this to open another page; onCreate calls it once.
	 */
	protected String page() {
		return information.Twitter;
	}
}
