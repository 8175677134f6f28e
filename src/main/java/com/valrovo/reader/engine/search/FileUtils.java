/*
 * Loads a whole file, a byte range of a file, or a set number of stream bytes into arrays, and
 * gives out a new path in the temp directory after emptying it.
 */
package com.valrovo.reader.engine.search;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Random;

import com.valrovo.reader.gui.settings.AppSettings;

public final class FileUtils {
	
	/**
	 * Deletes each entry in the temp directory, then returns a path named by a random int; the
	 * file is not created here.
	 */
	public static File prepareEmptyTempFile() {
		String tmpPath = AppSettings.getTempDir();		
		for(String fileName : new File(tmpPath).list())
			new File(tmpPath + File.separator + fileName).delete();
		
		String filename = "" + (new Random().nextInt());
		return new File(AppSettings.getTempDir(), filename);
	}

	/**
	 * Reads until size bytes are filled or the stream ends; any bytes not reached stay zero.
	 */
	public static byte[] readStream(InputStream in, long size) throws IOException {
		final byte[] buffer = new byte[(int)size];
		int readed = 0, count, total = (int)size;
		while (((count = in.read(buffer, readed, total - readed)) != -1) && ((total - readed) != 0))
			readed += count;
		return buffer;
	}

	public static byte[] readFile(String fileName) throws IOException {
        File file = new File(fileName);
        FileInputStream in = new FileInputStream(file);
		final byte[] buffer = new byte[(int)file.length()];
		int readed = 0, count, total = (int)file.length();
		while (((count = in.read(buffer, readed, total - readed)) != -1) && ((total - readed) != 0))
			readed += count;
		in.close();
		return buffer;
	}

	public static byte[] readFileRange(String fileName, int fromPos, int toPos) throws IOException {
		File file = new File(fileName);
        RandomAccessFile in = new RandomAccessFile(file, "r");
		// The buffer is sized from the range as passed, so with a file length of 10 and range
		// 4..16, six bytes are read and the last six stay zero.
		final byte[] buffer = new byte[toPos - fromPos];
		if (fromPos < 0)
			fromPos = 0;
		final int endPos = (toPos > file.length() ? (int) file.length() : toPos);
		in.seek(fromPos);
		int readed = 0, count;
		final int total = endPos - fromPos;
		while ((total != readed) && ((count = in.read(buffer, readed, total - readed)) != -1))
			readed += count;
		in.close();
		return buffer;
	}

}
