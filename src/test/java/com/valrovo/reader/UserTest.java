package com.valrovo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.valrovo.user.ResultCallback;
import com.valrovo.user.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public final class UserTest extends AppTest {

    private Object[] result;

    /**
     * Clears the previous answer before handing out a new callback, so code() waits for this
     * call's answer instead of returning the last one at once.
     */
    private ResultCallback answer() {
        result = null;
        return (code, json) -> result = new Object[] {code, json};
    }

    /**
     * Blocks until the callback has filled result, then gives the code it was passed. Call
     * answer() first for each request, or a stale result is read.
     */
    private int code() throws Exception {
        waitFor(() -> result != null);
        return (Integer) result[0];
    }

    /** A new account, signed in as the app keeps it. */
    private UserSession register(String email) throws Exception {
        UserSession user = UserSession.getInstance(app);
        user.register(email, "secret", "device", "نرگس", answer());
        assertEquals(5, code());
        // The register answer's JSON is loaded into the session, so the calls that follow run as
        // this new account.
        user.loadUser((JSONObject) result[1]);
        return user;
    }

    @Test
    public void accountCallsAnswerAsTheStoreDoes() throws Exception {
        UserSession user = register("narges@example.org");
        assertTrue(user.getSession() != null && user.restoreSession());
        // an account not yet activated is answered, and signed out
        user.login("narges@example.org", "secret", answer());
        assertEquals(6, code());
        assertFalse(user.restoreSession());
        user.activateUser("narges@example.org", "puzzle", answer());
        assertEquals(5, code());
        user.login("narges@example.org", "wrong", answer());
        assertEquals(6, code());
        user.login("narges@example.org", "secret", answer());
        assertEquals(5, code());
        user.loadUser((JSONObject) result[1]);
        user.changePassword("secret", "newer", answer());
        assertEquals(5, code());
        user.checkActiveUser("narges@example.org", "newer", answer());
        assertEquals(5, code());
        user.resetPassword("narges@example.org", answer());
        assertEquals(5, code());
        user.addReview(101, "روشن و کوتاه", 5, answer());
        assertEquals(5, code());
        user.addReview(101, " ", 5, answer());
        // Reads result directly, without code(): a blank review is expected to be answered before
        // addReview returns, or result would still be null here.
        assertEquals(3, result[0]);
        user.checkCredit(answer());
        assertEquals(5, code());
        // A new account's credit, 0, must have been written to last_config.xml; the -1 default
        // shows when the key was never stored.
        assertEquals(0, app.getSharedPreferences("last_config.xml", 0).getInt("credit", -1));
        user.buyBook("103", answer());
        assertEquals("unpaid", 6, code());
    }

    @Test
    public void unknownAccountIsSignedOut() throws Exception {
        UserSession user = register("sara@example.org");
        user.login("nobody@example.org", "secret", answer());
        assertEquals(6, code());
        assertEquals(app.getString(com.valrovo.user.R.string.account_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("last_config.xml", 0).contains("session"));
    }

    @Test
    public void loginDialogAsksForANameThenSendsIt() throws Exception {
        // the menu's Login on a fresh install, with no session
        shadowOf(launch(3)).clickMenuItem(4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With empty fields the click must only raise the insert_name_alert toast.
        dialog.findViewById(com.valrovo.user.R.id.email_sign_in_button).performClick();
        assertEquals(app.getString(com.valrovo.user.R.string.insert_name_alert), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(com.valrovo.user.R.id.email_address_login)).setText("ژاله");
        ((EditText) dialog.findViewById(com.valrovo.user.R.id.password_login)).setText("09120000000");
        dialog.findViewById(com.valrovo.user.R.id.email_sign_in_button).performClick();
        // The toast and stored name are checked only once the dialog has closed.
        waitFor(() -> !dialog.isShowing());
        assertEquals(app.getString(com.valrovo.user.R.string.login_greeting), ShadowToast.getTextOfLatestToast());
        assertEquals("ژاله", UserSession.getInstance(app).name);
        assertEquals("ژاله", app.getSharedPreferences("last_config.xml", 0).getString("name", null));
    }
}
