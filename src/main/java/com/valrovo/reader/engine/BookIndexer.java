package com.valrovo.reader.engine;

import android.content.Context;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.archive.ArchiveUtils;
import com.valrovo.reader.engine.crypto.FileCipher;
import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.database.BookRecord;
import com.valrovo.reader.engine.search.BookInfo;
import com.valrovo.reader.gui.settings.AppSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Adds book archives to the library.
 */
public final class BookIndexer {
	/**
	 * Built with the first context handed to getInstance. Contexts passed later are ignored.
	 */
	private static BookIndexer instance;
	private final Context context;
	private final FileCipher cipher;

	private BookIndexer(Context context) {
		this.context = context;
		this.cipher = new FileCipher(context.getString(R.string.book_key).getBytes());
	}

	public static synchronized BookIndexer getInstance(Context context) {
		if (instance == null) {
			instance = new BookIndexer(context);
		}
		return instance;
	}

	/** Extracts a book archive into a folder of its own, its text encrypted, and adds the book to the library. */
	public final synchronized BookRecord importFile(String path) throws IOException, GeneralSecurityException, ParserConfigurationException, SAXException {
		// Only the first BookInfo in the archive is used.
		BookInfo info = (BookInfo) ArchiveUtils.readBookInfo(path).get(0);
		// The folder is named by book number, so importing the same number again extracts into the
		// same folder.
		File folder = new File(AppSettings.getBookFolder(), String.valueOf(info.bookNumber));
		ArchiveUtils.extractEncryptedZip(path, folder.getPath(), cipher, context);

		BookRecord book = new BookRecord(info.title, info.author, info.year, folder.getPath(), folder.getPath() + "/pic", info.bookNumber, -1, -1, -1, info.description);
		// The book is inserted only after extraction succeeds. If extraction throws, the library
		// is unchanged.
		BookDatabase.getInstance(context).insertBook(book);
		return book;
	}

	/** Imports an archive that is itself encrypted with the book cipher, as the app's assets hold it. */
	public final synchronized BookRecord importBook(InputStream input, int length) throws IOException, GeneralSecurityException, ParserConfigurationException, SAXException {
		File temp = new File(context.getCacheDir(), "epub/tempfile");
		temp.getParentFile().mkdirs();
		try {
			// If the data does not decrypt, this throws before anything reaches the library.
			cipher.decryptStream(input, length, temp.getPath());
			return importFile(temp.getPath());
		} finally {
			// The decrypted archive is deleted whether the import succeeds or fails.
			temp.delete();
		}
	}
}
