package br.com.ralratro.antena1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.ralratro.antena1.data.information;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Asks the Last.fm API (track.getInfo) for a track's album and fetches the album's largest image. */
public class LastFMCover {
	/**
	 * Set once a lookup gets as far as the album title; a failing lookup leaves the previous value
	 * here.
	 */
	public static String album = "";

	/** Network work: call it off the main thread. Null when Last.fm knows no cover or cannot be reached. */
	public static Bitmap getCover(String artist, String track) {
		try {
			// URLEncoder turns spaces into "+", which a query string accepts.
			String url = information.LastFmApi + "?method=track.getInfo&api_key=" + information.LastFmKey
					+ "&artist=" + URLEncoder.encode(artist, "UTF-8") + "&track=" + URLEncoder.encode(track, "UTF-8")
					+ "&format=json";
			JSONObject info;
			try (Scanner answer = new Scanner(new URL(url).openStream(), "UTF-8")) {
				// "\\A" makes the whole answer one token; an empty answer throws, giving null.
				info = new JSONObject(answer.useDelimiter("\\A").next());
			}
			// An unknown track answers {"error": ...} with no "track": that throws, and there is no cover.
			JSONObject albumInfo = info.getJSONObject("track").getJSONObject("album");
			// An empty image list would make the index below -1, which throws: no cover.
			JSONArray images = albumInfo.getJSONArray("image");
			album = albumInfo.getString("title");
			// Last.fm lists the images from the smallest to the largest.
			try (InputStream image = new URL(images.getJSONObject(images.length() - 1).getString("#text")).openStream()) {
				return BitmapFactory.decodeStream(image);
			}
		} catch (Exception e) {
			return null;
		}
	}
}
