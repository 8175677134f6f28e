package com.valrovo.reader.engine.engine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.crypto.FileCipher;
import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.database.BookRecord;

/**
 * Shows the text of the book given in the extra "bookid".
 */
public final class ReaderActivity extends Activity {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BookDatabase database = BookDatabase.getInstance(this);
		// The id is -1 when the intent has no "bookid" extra.
		BookRecord book = database.getBook(getIntent().getLongExtra("bookid", -1));
		setTitle(book.title);

		TextView textView = new TextView(this);
		try {
			// The whole of out.xml is decrypted into memory. For example, "<p>a</p> <p>b</p>" is
			// shown as "a\nb".
			byte[] text = new FileCipher(getString(R.string.book_key).getBytes()).decryptToBytes(book.dirPath + "/out.xml");
			// each run of tags ends a line
			textView.setText(new String(text, "UTF-8").replaceAll("(\\s*<[^>]*>\\s*)+", "\n").trim());
		} catch (Exception e) {
			e.printStackTrace();
			// an unreadable book is not shown, nor recorded as read
			Toast.makeText(this, R.string.book_unreadable, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textView);
		setContentView(scrollView);

		// Set only once the text is on screen, which puts this book first among the recent books.
		book.lastReadTime = System.currentTimeMillis();
		database.saveBook(book);
	}
}
