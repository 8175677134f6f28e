package com.valrovo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.ListView;

import com.valrovo.reader.gui.store.LanguageSettings;
import com.valrovo.user.SmsVerificationDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

public final class StartTest extends AppTest {

    @Test
    public void firstStartInstallsTheDefaultBookOnce() throws Exception {
        // The first launch shows 3 dialogs. The count keeps adding up, so the second waits for 5.
        ListView list = list(launch(3));
        assertEquals("لغت‌نامه دهخدا، برگزیده", list.getItemAtPosition(0));
        list = list(launch(5));
        // The second start does not add the default book again.
        assertEquals(1, list.getCount());
        assertTrue(app.getSharedPreferences("last_config.xml", 0).getBoolean("install_default_book", false));
    }

    @Test
    public void savedLanguageIsApplied() {
        // commit writes at once, so the value is there when applyLanguage reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lang", "fa").commit();
        LanguageSettings.applyLanguage(app);
        assertEquals("fa", app.getResources().getConfiguration().locale.getLanguage());
        LanguageSettings settings = new LanguageSettings();
        settings.loadSettings(app);
        // Right after loadSettings, nothing counts as changed. Changing "lang" is then detected.
        assertFalse(settings.settingsChanged(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lang", "en").commit();
        assertTrue(settings.settingsChanged(app));
    }

    private ShadowSmsManager.TextSmsParams register(int status) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor shows the dialog itself.
        new SmsVerificationDialog(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work that sends the SMS.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Reports the given result as the outcome of sending the SMS.
        sms.getSentIntent().send(status);
        shadowOf(Looper.getMainLooper()).idle();
        return sms;
    }

    @Test
    public void registrationSmsSentIsRemembered() throws Exception {
        ShadowSmsManager.TextSmsParams sms = register(Activity.RESULT_OK);
        assertEquals("5550100000000", sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("00-reader-"));
        // Only a successful send sets send_sms.
        assertTrue(app.getSharedPreferences("config.xml", 0).getBoolean("send_sms", false));
    }

    @Test
    public void registrationSmsNotSentShowsTheProblem() throws Exception {
        register(Activity.RESULT_CANCELED);
        assertEquals(app.getString(R.string.verification_problem), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A failed send leaves send_sms unset.
        assertFalse(app.getSharedPreferences("config.xml", 0).getBoolean("send_sms", false));
    }
}
