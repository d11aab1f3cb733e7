/*
 * Static helpers read and write booleans in the app's default shared preferences. The activity and
 * its listeners use them to store the cool-colour choice under a single key.
 */
package com.selnonor.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class PreferenceUtils extends PreferenceFragment{

	public static SharedPreferences getDefaultPrefs(Context c){
		return PreferenceManager.getDefaultSharedPreferences(c);
	}
	public static Boolean getBooleanPref(Context c, String key,boolean defaultBool){
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key,defaultBool);
	}

	public static void setBooleanPref(Context c, String key, Boolean boolValue) {
		SharedPreferences.Editor edit=PreferenceManager.getDefaultSharedPreferences(c).edit();
		edit.putBoolean(key, boolValue);
		// commit writes synchronously before returning, and its success result is discarded.
		edit.commit();
	}
}
