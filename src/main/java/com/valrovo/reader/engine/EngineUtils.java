package com.valrovo.reader.engine;

import android.content.Context;
import android.widget.Toast;

import app.util.ArabicShaper;

public final class EngineUtils {

	/** The text as the reader displays it: Persian letters in their joined presentation forms. */
	public static String formatText(String text, Context context) {
		return ArabicShaper.toPresentationForms(text);
	}

	/** Shows the message as a toast and returns it. */
	public static String showMessage(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		return message;
	}
}
