/*
 * Launcher activity with one list that shows either the library's books or entries of the offline
 * store's catalogue. onCreate starts the installer, update checks and store sync, then registers
 * as a database observer so library changes redraw the list. show keeps the shown objects in items
 * at the same indexes as the adapter's titles, and onItemClick uses the tapped position to open a
 * book, descend into a topic, or download a free book. Store queries report back through
 * onFeedLoaded.
 */
package com.valrovo.reader.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.database.BookRecord;
import com.valrovo.reader.engine.engine.ReaderActivity;
import com.valrovo.reader.gui.store.BookEntry;
import com.valrovo.reader.gui.store.BookLauncher;
import com.valrovo.reader.gui.store.FeedListener;
import com.valrovo.reader.gui.store.LanguageSettings;
import com.valrovo.reader.gui.store.OfflineBookStore;
import com.valrovo.reader.gui.store.StartupInstaller;
import com.valrovo.reader.gui.store.UpdateChecker;
import com.valrovo.user.SmsVerificationDialog;
import com.valrovo.user.UserSession;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The launcher: one list, the library or the offline store's catalogue.
 */
public final class MainActivity extends Activity implements FeedListener, Observer, AdapterView.OnItemClickListener {

	private ListView list;
	/**
	 * Parallel to the adapter's rows, so a tapped position indexes it directly; it starts empty.
	 */
	private Object[] items = new Object[0];

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before any view is made.
		LanguageSettings.applyLanguage(this);
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		list.setOnItemClickListener(this);
		setContentView(list);

		new StartupInstaller(this, new Handler(), null);
		new UpdateChecker(this, true).checkForUpdate();
		new OfflineBookStore(this).checkForUpdates(true);

		// Paired with removeObserver in onDestroy, so the database stops holding this activity
		// once it is gone.
		BookDatabase.getInstance(this).addObserver(this);
		showLibrary();
	}

	@Override
	protected final void onDestroy() {
		BookDatabase.getInstance(this).removeObserver(this);
		super.onDestroy();
	}

	final void showLibrary() {
		BookRecord[] books = BookDatabase.getInstance(this).getBooks();
		// A null result from the database shows an empty list instead of failing.
		show(books == null ? new Object[0] : books);
	}

	/**
	 * Replaces items and the adapter together, keeping both at the same indexes; any element that
	 * is not a BookRecord is cast to BookEntry and throws ClassCastException otherwise.
	 */
	private void show(Object[] shown) {
		items = shown;
		String[] titles = new String[shown.length];
		for (int i = 0; i < shown.length; i++)
			titles[i] = shown[i] instanceof BookRecord ? ((BookRecord) shown[i]).title : ((BookEntry) shown[i]).title;
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	// the library changed, on the thread that changed it
	public final void update(Observable observable, Object book) {
		// The change may arrive on a worker thread, and views may only be touched on the UI
		// thread, so the redraw is posted there.
		runOnUiThread(new LibraryRefresher(this));
	}

	public final void onFeedLoaded(ArrayList<BookEntry> entries) {
		// A null feed clears the list to empty.
		show(entries == null ? new Object[0] : entries.toArray());
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (items[position] instanceof BookRecord) {
			startActivity(new Intent(this, ReaderActivity.class).putExtra("bookid", ((BookRecord) items[position]).id));
			return;
		}
		BookEntry entry = (BookEntry) items[position];
		// A topic passes its rssLink to a new query with this activity as listener, so its
		// contents return through onFeedLoaded and replace the list.
		if ("TopicList".equals(entry.type))
			new OfflineBookStore(this).queryBooks(false, entry.rssLink, this);
		else if (entry.fileLink != null) // a book with a price has no free file
			BookLauncher.openBook(this, entry, new BookDownloadListener(this));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Item ids equal the array indexes, so the order of main_menu entries must match the cases
		// in onOptionsItemSelected.
		String[] titles = getResources().getStringArray(R.array.main_menu);
		for (int i = 0; i < titles.length; i++)
			menu.add(0, i, i, titles[i]);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Ids 0 to 4 have their own cases; any other id, such as a sixth entry with id 5, falls to
		// default and opens the SMS verification dialog.
		switch (item.getItemId()) {
			case 0:
				showLibrary();
				break;
			case 1:
				new OfflineBookStore(this).queryBooks(false, null, this);
				break;
			case 2:
				new OfflineBookStore(this).checkForUpdates(false);
				break;
			case 3:
				new UpdateChecker(this, false).checkForUpdate();
				break;
			case 4:
				UserSession.getInstance(this).showLoginDialog(this);
				break;
			default:
				new SmsVerificationDialog(this);
		}
		return true;
	}
}
