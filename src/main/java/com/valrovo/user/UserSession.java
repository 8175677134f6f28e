package com.valrovo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.valrovo.reader.engine.EngineUtils;
import com.valrovo.reader.gui.store.HexSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide singleton for the signed-in user. Session, name, email, credit and purchases are
 * mirrored into last_config.xml so restoreSession can rebuild them after a restart.
 */
public final class UserSession {
	String session;
	public String name;
	public String email;
	public int credit;
	public ArrayList purchases;
	private static UserSession instance;
	private boolean loggedIn = false;
	/**
	 * Bound to the looper of the thread that first calls getInstance, and every HTTP result is
	 * posted back there. That thread must have a looper, or construction throws.
	 */
	Handler handler = new Handler();
	Context context;
	
	private UserSession(Context context) {
		this.context = context;
	}
	
	public final void showLoginDialog(Activity activity) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		View view = View.inflate(activity, R.layout.layout_signin, null);
		EditText etName = (EditText) view.findViewById(R.id.email_address_login);
		EditText etPhone = (EditText) view.findViewById(R.id.password_login);
		Button btnLogin = (Button) view.findViewById(R.id.email_sign_in_button);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		
		btnLogin.setText(EngineUtils.formatText(activity.getString(R.string.apx_login), context));

		alert.setView(view);

		AlertDialog dialog = alert.create();
		// Set after create, because the window only exists from then on, and before show, so the
		// first appearance uses it.
		dialog.getWindow().getAttributes().windowAnimations = R.anim.fade_in;
		dialog.show();

		((ViewGroup) view.getParent()).setPadding(0, 0, 0, 0);

		btnLogin.setOnClickListener(new LoginClickListener(this, etName, activity, progressBar, etPhone, dialog));
	}

	public final void setCredit(int credit) {
		this.credit = credit;

		// commit writes synchronously, so the value is on disk when this returns.
		context.getSharedPreferences("last_config.xml", Context.MODE_PRIVATE).edit().putInt("credit", credit).commit();
	}

	/**
	 * Every element must be a string. A non-string throws ClassCastException out of this method.
	 * If serialization fails, the in-memory list is still replaced but the stored one is not.
	 */
	public final void setPurchases(JSONArray purchases) {
		this.purchases = new ArrayList(purchases.length());

		for (int i = 0; i < purchases.length(); ++i) {
			try {
				this.purchases.add((String) purchases.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		SharedPreferences sp = context.getSharedPreferences("last_config.xml", Context.MODE_PRIVATE);
		try {
			sp.edit().putString("purchase", HexSerializer.serialize(this.purchases)).commit();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public final void setName(String name) {
		this.name = name;

		SharedPreferences sp = context.getSharedPreferences("last_config.xml", Context.MODE_PRIVATE);
		sp.edit().putString("name", name).commit();
	}

	/**
	 * Clears memory and every key loadUser writes, so restoreSession returns false until the next
	 * login.
	 */
	public final void logout() {
		this.loggedIn = false;
		this.session = null;
		this.name = null;
		this.email = null;
		this.credit = 0;
		this.purchases = null;
		this.context.getSharedPreferences("last_config.xml", Context.MODE_PRIVATE).edit().remove("session").remove("name").remove("email").remove("credit").remove("purchase").commit();
	}

	public final String getSession() {
		return this.session;
	}

	/**
	 * Memory wins over disk: if session and email are already set, nothing is reread. A stored
	 * session without an email loads the other fields but still returns false.
	 */
	public final boolean restoreSession() {
		if (this.session != null && this.email != null) {
			this.loggedIn = true;

			return true;
		}

		SharedPreferences sp = this.context.getSharedPreferences("last_config.xml", Context.MODE_PRIVATE);

		if (!sp.contains("session")) {
			return false;
		}
		this.session = sp.getString("session", null);
		this.name = sp.getString("name", null);
		this.credit = sp.getInt("credit", 0);
		this.email = sp.getString("email", null);
		try {
			// If deserializing throws IOException, purchases keeps its previous value, which is
			// null on first start.
			this.purchases = ((ArrayList) HexSerializer.deserialize(sp.getString("purchase", "")));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (this.session != null && this.email != null) {
			this.loggedIn = true;

			return true;
		}
		return false;
	}

	/**
	 * Needs session, name, credit, email and purchase in the reply. If one is missing, a
	 * JSONException escapes before anything is written, but loggedIn and the fields read so far
	 * are already changed.
	 */
	public final void loadUser(JSONObject json) throws JSONException {
		SharedPreferences sp = this.context.getSharedPreferences("last_config.xml", Context.MODE_PRIVATE);
		this.loggedIn = true;
		this.session = json.getString("session");
		this.name = json.getString("name");
		this.credit = json.getInt("credit");
		this.email = json.getString("email");

		// Stays empty if serialization fails, so an empty string is then stored under purchase.
		String jsonPurchases = "";
		try {
			JSONArray purchases = json.getJSONArray("purchase");
			this.purchases = new ArrayList(purchases.length());
			for (int i = 0; i < purchases.length(); ++i)
				this.purchases.add((String) purchases.get(i));
			jsonPurchases = HexSerializer.serialize(this.purchases);
		} catch (IOException e) {
			e.printStackTrace();
		}

		sp.edit().putString("session", this.session).putString("name", this.name).putInt("credit", this.credit).putString("purchase", jsonPurchases).putString("email", this.email).commit();
	}

	/**
	 * Each request gets its own thread. Whatever the endpoint, the reply is decoded by
	 * LoginResponseHandler and delivered on the handler's thread.
	 */
	final void executeRequest(String url, ResultCallback callback) {
		LoginResponseHandler listener = new LoginResponseHandler(this, callback);
		HttpRequestThread thread = new HttpRequestThread(this, listener, url);

		thread.start();
	}

	public final String toString() {
		String result = "[User] name: " + this.name + " email: " + this.email + " Credit: " + this.credit + " isLogin: " + this.loggedIn + " purchase : ";

		if (this.purchases != null) {
			for (Iterator it = this.purchases.iterator(); it.hasNext();) {
				String elem = (String) it.next();
				result = result + " " + elem;
			}
		}

		return result;
	}

	/**
	 * Like the other request methods, this does nothing when callback is null. It reports 3 at
	 * once, on the caller's thread, when a required argument is null.
	 */
	public final void login(String email, String password, ResultCallback callback) {
		if (callback != null) {
			if ((email == null) || (password == null)) {
				callback.onResult(3, null);
			} else {
				String query = "https://bookstore.example/index.php?r=soap/login&username=" + URLEncoder.encode(email) + "&password=" + URLEncoder.encode(password);
				executeRequest(query, callback);
			}
		}
	}

	public final void register(String email, String password, String deviceId, String name, ResultCallback callback) {
		if (callback != null) {
			if ((email == null) || (password == null) || (name == null)) {
				callback.onResult(3, null);
			} else {
				String query = "https://bookstore.example/index.php?r=soap/register&email=" + URLEncoder.encode(email) + "&password=" + URLEncoder.encode(password) + "&deviceId=" + deviceId + "&name=" + URLEncoder.encode(name);
				executeRequest(query, callback);
			}
		}
	}

	/**
	 * Only sets the flag. Nothing is checked or persisted.
	 */
	public final void setLogin() {
		this.loggedIn = true;
	}

	public final void resetPassword(String email, ResultCallback callback) {
		if (callback != null) {
			if (email == null) {
				callback.onResult(3, null);
			} else {
				String query = "https://bookstore.example/index.php?r=soap/resetPass&email=" + URLEncoder.encode(email);
				executeRequest(query, callback);
			}
		}
	}

	public final void activateUser(String email, String puzzle, ResultCallback callback) {
		if (callback != null) {
			if ((email == null) || (puzzle == null)) {
				callback.onResult(3, null);
			} else {
				String query = "https://bookstore.example/index.php?r=soap/activeuser&id=" + URLEncoder.encode(email) + "&puzzle=" + puzzle;
				executeRequest(query, callback);
			}
		}
	}

	public final void checkActiveUser(String email, String key, ResultCallback callback) {
		if (callback != null) {
			if ((email == null) || (key == null)) {
				callback.onResult(3, null);
			} else {
				String query = "https://bookstore.example/index.php?r=soap/isActiveUser&id=" + URLEncoder.encode(email) + "&pass=" + URLEncoder.encode(key);
				executeRequest(query, callback);
			}
		}
	}

	public final void checkCredit(ResultCallback callback) {
		if (callback != null) {
			String query = "https://bookstore.example/index.php?r=soap/checkcredit&session=" + this.session;
			executeRequest(query, new CreditCallback(this, callback));
		}
	}

	public final void addReview(long bookId, String text, int score, ResultCallback callback) {
		if (callback != null) {
			// Empty text, a single space, bookId -1 or a negative score is rejected with 3 and no
			// request is sent.
			if ((text == null) || (text.equals("")) || (text.equals(" ")) || (bookId == -1L) || (score < 0)) {
				callback.onResult(3, null);
			} else {
				String query = "https://bookstore.example/index.php?r=soap/addreview&session=" + this.session + "&bookId=" + bookId + "&review=" + URLEncoder.encode(text) + "&rate=" + score;
				executeRequest(query, callback);
			}
		}
	}

	public final void buyBook(String id, ResultCallback callback) {
		if (callback != null) {
			if (id == null) {
				callback.onResult(3, null);
			} else {
				String query = "https://bookstore.example/index.php?r=soap/buybook&session=" + this.session + "&bookId=" + id;
				executeRequest(query, callback);
			}
		}
	}

	public final void changePassword(String oldPassword, String newPassword, ResultCallback callback) {
		if (callback != null) {
			if ((oldPassword == null) || (newPassword == null)) {
				callback.onResult(3, null);
			} else {
				String query = "https://bookstore.example/index.php?r=soap/changePass&session=" + this.session + "&oldPass=" + URLEncoder.encode(oldPassword) + "&newPass=" + URLEncoder.encode(newPassword);
				executeRequest(query, callback);
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The context from the
	 * first call is kept for the life of the process, and later contexts are ignored.
	 */
	public static synchronized UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession(context);

			instance.restoreSession();
		}
		return instance;
	}
}
