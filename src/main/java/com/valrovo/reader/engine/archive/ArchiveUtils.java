/*
 * Reads single entries out of book zip archives and unpacks whole archives into a folder.
 * readBookInfo and readPicture scan entries in order until they meet an exact name, buffer that
 * entry in memory and return it, or return null if the name never occurs. extractZip and
 * extractEncryptedZip write every entry under a target folder, passing each name through entryFile
 * first. The encrypted variant sends five metadata entries through a cache file and
 * FileCipher.encryptFile, so those land on disk encrypted while every other entry is copied as is.
 */
package com.valrovo.reader.engine.archive;

import android.content.Context;

import com.valrovo.reader.engine.search.BookInfo;
import com.valrovo.reader.engine.crypto.FileCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class ArchiveUtils {
	/**
	 * Only an entry named exactly bookinfo.xml at the root of the archive matches, and names here
	 * are compared without the backslash conversion the extract methods apply; the raw bytes are
	 * handed to BookInfo.parseAll.
	 */
	public static ArrayList readBookInfo(String filePath) throws IOException, ParserConfigurationException, SAXException {
		ZipEntry zipEntry;
		ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(filePath));
		do {
			zipEntry = zipInputStream.getNextEntry();
			if (zipEntry == null) {
				zipInputStream.close();
				return null;
			}
		} while (!zipEntry.getName().equals("bookinfo.xml"));

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (true) {
			int bytesRead = zipInputStream.read(buffer);
			// ZipInputStream.read returns -1 at the end of the current entry, so the loop stops
			// there rather than at the end of the whole archive.
			if (bytesRead <= 0)
				break;
			output.write(buffer, 0, bytesRead);
		}
		output.flush();
		output.close();
		zipInputStream.closeEntry();
		zipInputStream.close();
		return BookInfo.parseAll(output.toByteArray());
	}

	/** The file an archive entry extracts to; an entry whose name leads out of the folder is refused. */
	private static File entryFile(String folderPath, String entryName) throws IOException {
		File outputFile = new File(folderPath + File.separator + entryName);
		// The separator is appended before the prefix test so that a sibling such as /books/a2 is
		// not accepted for the folder /books/a; an entry that resolves to the folder itself, such
		// as an empty name, is refused too.
		if (!outputFile.getCanonicalPath().startsWith(new File(folderPath).getCanonicalPath() + File.separator))
			throw new IOException("Archive entry outside its folder: " + entryName);
		return outputFile;
	}

	public static void extractZip(InputStream inputStream, String folderPath) throws IOException {
		// mkdir creates only the last folder level; deeper folders come from mkdirs on each
		// entry's parent below.
		new File(folderPath).mkdir();
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		int bufferSize = 8192;
		byte[] buffer = new byte[bufferSize];

		while (true) {
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			if (zipEntry == null) {
				// Closing the ZipInputStream also closes the caller's inputStream.
				zipInputStream.close();
				return;
			}
			// Backslashes become slashes so a name such as images\cover.jpg forms the subfolder
			// images, and the check in entryFile sees that real path.
			String entryName = zipEntry.getName().replaceAll("\\\\", "/");
			File outputFile = entryFile(folderPath, entryName);
			if (!outputFile.exists()) {
				File parentFolder = outputFile.getParentFile();
				parentFolder.mkdirs();
				outputFile.createNewFile();
			}

			// FileOutputStream truncates an existing file, so an entry replaces any earlier
			// content at that path.
			FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
			while (true) {
				int bytesRead = zipInputStream.read(buffer);
				if (bytesRead <= 0) {
					fileOutputStream.flush();
					fileOutputStream.close();
					zipInputStream.closeEntry();
					break;
				}
				fileOutputStream.write(buffer, 0, bytesRead);
			}
		}
	}

	/**
	 * Same walk as extractZip, but the archive is opened from a path and the context supplies the
	 * cache folder for plaintext temporaries.
	 */
	public static void extractEncryptedZip(String zipFilePath, String outputFolderPath, FileCipher fileCipher, Context context) throws IOException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		new File(outputFolderPath).mkdir();
		ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFilePath));
		int bufferSize = 8192;
		byte[] buffer = new byte[bufferSize];

		while (true) {
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			if (zipEntry == null) {
				zipInputStream.close();
				return;
			}
			String entryName = zipEntry.getName().replaceAll("\\\\", "/");
			File outputFile = entryFile(outputFolderPath, entryName);
			if (!outputFile.exists()) {
				File parentFolder = outputFile.getParentFile();
				parentFolder.mkdirs();
				outputFile.createNewFile();
			}
			// Metadata entries are written through a temporary file and stored encrypted
			if (entryName.equals("bookinfo.xml") || entryName.equals("map") || entryName.equals("map-pos") || entryName.equals("out.xml") || entryName.equals("toc.xml")) {
				// Names are compared after backslash conversion and must match whole, so a toc.xml
				// inside a subfolder is copied unencrypted.
				Random random = new Random();
				// The plaintext goes to a separate cache file because encryptFile works from one
				// file path to another.
				File tempFile = new File(context.getCacheDir(), "" + random.nextInt());
				FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
				while (true) {
					int bytesRead = zipInputStream.read(buffer);
					if (bytesRead <= 0) {
						fileOutputStream.flush();
						fileOutputStream.close();
						zipInputStream.closeEntry();
						break;
					}
					fileOutputStream.write(buffer, 0, bytesRead);
				}
				// Encryption writes straight to the entry's final path, replacing the empty file
				// created above.
				fileCipher.encryptFile(tempFile.getAbsolutePath(), outputFolderPath + File.separator + entryName);
				tempFile.delete();
			} else {
				outputFile = new File(outputFolderPath + File.separator + entryName);
				FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
				while (true) {
					int bytesRead = zipInputStream.read(buffer);
					if (bytesRead <= 0) {
						break;
					}
					fileOutputStream.write(buffer, 0, bytesRead);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
				zipInputStream.closeEntry();
			}
		}
	}

	/**
	 * Same search as readBookInfo for an entry named pic, returning its bytes unparsed, or null
	 * when the archive has none.
	 */
	public static byte[] readPicture(String filePath) throws IOException {
		ZipEntry zipEntry;
		ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(filePath));
		do {
			zipEntry = zipInputStream.getNextEntry();
			if (zipEntry == null) {
				zipInputStream.close();
				return null;
			}
		} while (!zipEntry.getName().equals("pic"));

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (true) {
			int bytesRead = zipInputStream.read(buffer);
			if (bytesRead <= 0)
				break;
			output.write(buffer, 0, bytesRead);
		}
		output.flush();
		output.close();
		zipInputStream.closeEntry();
		zipInputStream.close();
		return output.toByteArray();
	}
}
