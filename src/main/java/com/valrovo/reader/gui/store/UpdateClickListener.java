/*
 * OK handler of the update dialog. It starts FileDownloader on the given URL with the downloading
 * message and passes it an ImportCallback built around this listener.
 */
package com.valrovo.reader.gui.store;

import android.content.DialogInterface;

import com.valrovo.reader.R;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateCallback owner;
    private final String url;

    UpdateClickListener(UpdateCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void onClick(DialogInterface dialog, int which) {
        new FileDownloader(this.owner.owner.context.getString(R.string.catalogue_downloading), this.owner.owner.context, this.url).start(new ImportCallback(this));
    }
}
