/*
 * Starts an AdsLoaderThread with the context, the listener and a Handler created on the calling
 * thread.
 */
package com.valrovo.reader.gui.store;

import android.content.Context;
import android.os.Handler;

public final class AdsLoader {	

	public final void load(Context context, final AdsListener listener) {

		final Handler handler = new Handler();

		new AdsLoaderThread(this, context, handler, listener).start();
	}
}
