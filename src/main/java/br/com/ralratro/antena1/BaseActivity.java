/*
 * Declares a plain Activity subclass that adds nothing of its own.
 */
package br.com.ralratro.antena1;

import android.app.Activity;

public class BaseActivity extends Activity {
}
