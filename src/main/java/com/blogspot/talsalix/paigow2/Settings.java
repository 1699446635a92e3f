/*
 * Shows the preference screen and also gives static access to stored options and per-seat scores
 * kept in the default shared preferences. Each getter returns a fixed default when its key was
 * never written. The reset entry does not change any score itself; it writes a marker into a
 * separate private preferences file and closes the screen.
 */
package com.blogspot.talsalix.paigow2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Settings extends PreferenceActivity {
	private static final String OPT_SOUND = "sound";
	private static final String OPT_VOLUME = "volume";
	private static final String OPT_BGCOLOR = "bgcolor";
	private static final String OPT_HANDORDER = "handorder";
	private static final String OPT_SCORE_NORTH = "northScore";
	private static final String OPT_SCORE_EAST = "eastScore";
	private static final String OPT_SCORE_SOUTH = "southScore";
	private static final String OPT_SCORE_WEST = "westScore";
	
	/**
	 * These defaults apply only while a key is absent, so every seat's score starts at 5000.
	 */
	private static final boolean OPT_SOUND_DEF = true;
	private static final String OPT_VOLUME_DEF = "LOW";
	private static final String OPT_BGCOLOR_DEF = "RED";
	private static final String OPT_HANDORDER_DEF = "ASC";
	private static final int OPT_SCORE_ALL_DEF = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.settings);
		
		// The key must match an entry in the settings resource, or there is no preference to
		// attach the listener to.
		Preference resetScoreButton = findPreference("resetScorePref");
		resetScoreButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The marker goes into its own file, not the default preferences that the getters
				// read, under the same key name as the preference.
				SharedPreferences prefsPrivate = getSharedPreferences("resetScoreSharedPref", MODE_PRIVATE);
				SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
				prefsPrivateEditor.putString("resetScorePref", "reset score");
				// commit writes synchronously, so the marker is stored before finish closes the
				// screen.
				prefsPrivateEditor.commit();
				
				finish();
				// Returning true marks the click as handled.
				return true;
			}
			
		});
		
	}
	
	
	public static boolean getSound(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OPT_SOUND, OPT_SOUND_DEF);
	}
	
	public static String getVolume(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(OPT_VOLUME, OPT_VOLUME_DEF);
	}
	
	public static String getBgColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(OPT_BGCOLOR, OPT_BGCOLOR_DEF);
	}
	
	public static String getHandOrder(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(OPT_HANDORDER, OPT_HANDORDER_DEF);
	}
	
	/**
	 * Seats map as 0 north, 1 west, 2 south and 3 east; any other number falls back to the north
	 * key, so seat 7 reads northScore.
	 */
	public static int getScore(Context context, int seat) {
		String score_id = OPT_SCORE_NORTH;
		switch (seat) {
			case 0:
				score_id = OPT_SCORE_NORTH;
				break;
			case 1:
				score_id = OPT_SCORE_WEST;
				break;
			case 2:
				score_id = OPT_SCORE_SOUTH;
				break;
			case 3:
				score_id = OPT_SCORE_EAST;
				break;
		}
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(score_id, OPT_SCORE_ALL_DEF);
	}
	
	/**
	 * Uses the same seat-to-key mapping as getScore, so a stored score is read back from the same
	 * key; the result of commit is ignored.
	 */
	public static void setScore(Context context, int seat, int score) {
		String score_id = OPT_SCORE_NORTH;
		switch (seat) {
			case 0:
				score_id = OPT_SCORE_NORTH;
				break;
			case 1:
				score_id = OPT_SCORE_WEST;
				break;
			case 2:
				score_id = OPT_SCORE_SOUTH;
				break;
			case 3:
				score_id = OPT_SCORE_EAST;
				break;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(score_id, score);
		// Don't forget to commit your edits!!!
		prefsEditor.commit();
	}
}
