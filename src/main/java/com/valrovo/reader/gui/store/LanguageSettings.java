/*
 * Reads the language and book display preferences: applyLanguage switches the app locale, while
 * loadSettings snapshots the values that settingsChanged later compares against, so loadSettings
 * should run first.
 */
package com.valrovo.reader.gui.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class LanguageSettings {
	private String language, bookType;

	public static void applyLanguage(Context ctx) {
		SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(ctx);
		String lang = pf.getString("lang", "");

		Configuration config = ctx.getResources().getConfiguration();

		String defaultLang = config.locale.getLanguage();
		System.out.println("defaultLang " + defaultLang);

		// An empty or missing preference, or one matching the current locale's language, leaves
		// the configuration untouched.
		if (!"".equals(lang) && !defaultLang.equals(lang)) {
			Locale locale = new Locale(lang.toLowerCase());
			Locale.setDefault(locale);
			config.locale = locale;

			ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
		}
	}
	
	public final boolean settingsChanged(Context context) {
		boolean result = false;
		SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(context);
		if(pf.contains("lang")) {
			String lang = pf.getString("lang", "fa");
			String booktype = pf.getString("display_books_type", "Shelf");
			// Before any loadSettings the fields are null, so equals fails and the result is true;
			// without a "lang" key the result stays false.
			result = !lang.equals(language) || !booktype.equals(bookType);
		}
		
		return result;
	}
	
	public final void loadSettings(Context context) {
		SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(context);
		if(pf.contains("lang")) {
			language = pf.getString("lang", "fa");
			bookType = pf.getString("display_books_type", "Shelf");
		}
	}
}
