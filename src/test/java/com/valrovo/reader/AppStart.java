package com.valrovo.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.valrovo.reader.gui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, under Robolectric, and prints what its screen lists.
 * Left out of the test run (its name is not a test's): README tells how to run it.
 */
public final class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // Waits for the default book and three dialogs shown at start-up.
        MainActivity activity = launch(3);
        ListView list = list(activity);
        System.out.println("== " + activity.getTitle());
        for (int i = 0; i < list.getCount(); i++)
            System.out.println("- " + list.getItemAtPosition(i));
        // Only dialogs still showing are printed. Each one is cast to AlertDialog, so any other
        // kind of dialog would throw.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                System.out.println("[dialog] " + shadowOf((AlertDialog) dialog).getMessage());
    }
}
