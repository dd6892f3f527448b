package br.com.ralratro.antena1.data;

/** The radio's settings. Addresses of outside servers can be pointed elsewhere (the tests point them at stubs/). */
public class information {
	/**
	 * Public and mutable so the tests and the Start runner can point the app at a local server.
	 */
	public static String RadioName = "Antena 1";
	public static String EnableAutoplay = "yes";
	public static String Enableads = "yes";
	// Google's published test ad unit.
	public static String PublisherID = "ca-app-pub-3940256099942544/6300978111";
	/**
	 * AudioSignal looks up covers only when this is exactly "yes".
	 */
	public static String EnableLastFm = "yes";
	public static String LastFmApi = "https://ws.audioscrobbler.com/2.0/";
	public static String LastFmKey = "";
	public static String StreamUrl = "http://localhost:8000/stream";
	public static String Goplay = "market://details?id=br.com.ralratro.antena1";
	public static String Twitter = "https://twitter.com/";
	public static String Facebook = "https://www.facebook.com/";
	public static String About = "https://www.antena1.com.br/";
}
