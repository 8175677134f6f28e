package com.valrovo.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrovo.reader.engine.BookIndexer;
import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.search.PageSearcher;
import com.valrovo.reader.gui.MainActivity;
import com.valrovo.reader.gui.settings.AppSettings;
import com.valrovo.user.UserSession;

import app.download.DownloadDatabase;
import app.download.DownloadManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import publisher.BookBuilder;
import store.StoreServer;

/**
 * The app under Robolectric, with the store stand-in up; each test starts with the app's singletons unset,
 * as a new process of the app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected StoreServer store;

    @Before
    public final void startApp() throws Exception {
        // Each class listed must keep a static field named "instance", or getDeclaredField throws
        // and every test fails.
        for (Class<?> type : new Class<?>[] {BookDatabase.class, DownloadDatabase.class, DownloadManager.class, UserSession.class, BookIndexer.class, PageSearcher.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // downloadDir keeps the path from class loading across tests. It is reset here to this
        // test's external storage.
        AppSettings.downloadDir = new File(Environment.getExternalStorageDirectory(), "epub/download").getPath();
        app = RuntimeEnvironment.getApplication();
        store = StoreServer.start();
    }

    /** Runs the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 20000 ms, so each wait gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the tasks that worker threads have posted to the main thread, so their
            // callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Pauses between polls to give the worker threads time.
            Thread.sleep(20);
        }
    }

    /** Launches MainActivity and waits for its start-up work: the default book listed, both update checks answered. */
    protected static MainActivity launch(int dialogsShown) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog count adds up over the test: a second launch in the same test waits for 5,
        // not 3.
        waitFor(() -> list(activity).getCount() == 1 && ShadowDialog.getShownDialogs().size() == dialogsShown);
        return activity;
    }

    /** The one list that MainActivity shows. */
    protected static ListView list(MainActivity activity) {
        // The first child of the content view.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** An archive of a folder of stubs/, made as the store makes it. */
    protected File archive(String folder) throws IOException {
        // Slashes become '-', so "www/files/catalogue" gives "www-files-catalogue.zip".
        File archive = new File(app.getFilesDir(), folder.replace('/', '-') + ".zip");
        try (OutputStream out = new FileOutputStream(archive)) {
            // Resolved against the working directory.
            BookBuilder.zipFolder(new File("stubs/" + folder), out);
        }
        return archive;
    }
}
