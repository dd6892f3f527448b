/*
 * Shows the radio's About page on TwActivity's web view screen.
 */
package br.com.ralratro.antena1;

import br.com.ralratro.antena1.data.information;

public class AboutActivity extends TwActivity {
	@Override
	protected String page() {
		return information.About;
	}
}
