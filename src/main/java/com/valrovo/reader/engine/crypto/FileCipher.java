/*
 * Encrypts files in independent chunks and decrypts them whole, from a stream, or by plaintext
 * byte range. encryptFile cuts the plaintext into blockSize pieces and encrypts each with its own
 * AesCipher keyed by the base key plus a 4-byte chunk number starting at 1. Every decrypt method
 * rebuilds the same per-chunk keys, so chunk numbering must match on both sides. Because each full
 * piece encrypts to chunkSize bytes, a plaintext offset maps to a ciphertext offset by dividing by
 * blockSize and multiplying by chunkSize, which lets decryptRange read only the chunks it needs.
 */
package com.valrovo.reader.engine.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.valrovo.reader.engine.search.FileUtils;

public final class FileCipher {
	/**
	 * Base key bytes; each chunk appends its number to them, so the key handed to AesCipher is
	 * key.length + 4 bytes long.
	 */
	byte[] key;
	/**
	 * Plaintext bytes per chunk; with 16383 the chunk size below works out to (1023 + 1) * 16 =
	 * 16384 bytes.
	 */
	int blockSize = 16383;
	// Size of one plaintext block once encrypted with PKCS5 padding
	int chunkSize = (blockSize / 16 + 1) * 16;

	public FileCipher(byte[] key) {
		this.key = key;
	}

	/**
	 * Fills the buffer unless the stream ends first; then the rest keeps its prior contents, which
	 * for the fresh arrays in encryptFile are zeros.
	 */
	private static void readFully(FileInputStream inputStream, byte[] buffer) throws IOException {
		int offset = 0;
		while (offset < buffer.length) {
			int bytesRead = inputStream.read(buffer, offset, buffer.length - offset);
			if (bytesRead == -1) break;
			offset += bytesRead;
		}
	}

	/**
	 * streamLength counts ciphertext bytes, taken in chunkSize pieces; for example, 40000 bytes
	 * become pieces of 16384, 16384 and 7232 with chunk numbers 1, 2 and 3.
	 */
	public final void decryptStream(InputStream inputStream, int streamLength, String destinationPath) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int endBlock = 0;
		// endBlock is 0, so chunkNumber starts at 1 to match encryptFile.
		int chunkNumber = endBlock / blockSize + 1;
		int bytesToRead = streamLength;

		FileOutputStream outputStream = new FileOutputStream(destinationPath);
		try {
			int bytesRead = 0;
			while (bytesRead < bytesToRead) {
				// Each chunk is keyed with the key bytes followed by its 1-based chunk number
				ByteBuffer keyBuffer = ByteBuffer.allocate(key.length + 4);
				keyBuffer.put(key);
				// putInt writes big-endian, the ByteBuffer default, so chunk 2 appends the bytes
				// 00 00 00 02.
				keyBuffer.putInt(chunkNumber++);
				AesCipher aesCipher = new AesCipher(keyBuffer.array());
				int chunkLength = bytesToRead - bytesRead > chunkSize ? chunkSize : bytesToRead - bytesRead;
				bytesRead += chunkLength;
				byte[] inputArray = FileUtils.readStream(inputStream, chunkLength);
				byte[] decryptedArray = aesCipher.decrypt(inputArray);
				outputStream.write(decryptedArray);
			}
			outputStream.flush();
		} finally {
			// The output file is closed even when a chunk fails to decrypt, and plaintext from
			// earlier chunks stays written.
			outputStream.close();
		}
	}

	public final void decryptFile(String inputFilePath, String outputFilePath) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		File inputFile = new File(inputFilePath);
		int startChunk = 0;
		int chunkNumber = startChunk / blockSize + 1;
		// The length is cast to int, so the file must stay at or below Integer.MAX_VALUE bytes.
		int totalBytesToRead = (int) inputFile.length();

		FileOutputStream outputStream = new FileOutputStream(outputFilePath);
		try {
			int bytesRead = 0;
			while (bytesRead < totalBytesToRead) {
				ByteBuffer keyBuffer = ByteBuffer.allocate(key.length + 4);
				keyBuffer.put(key);
				keyBuffer.putInt(chunkNumber++);
				AesCipher cipher = new AesCipher(keyBuffer.array());
				int chunkSizeToRead = totalBytesToRead - bytesRead > chunkSize ? chunkSize : totalBytesToRead - bytesRead;
				bytesRead += chunkSizeToRead;
				// bytesRead is already advanced, so the range is the piece just counted: for the
				// second piece, 16384 to 32768.
				byte[] encryptedChunk = FileUtils.readFileRange(inputFilePath, bytesRead - chunkSizeToRead, bytesRead);
				byte[] decryptedData = cipher.decrypt(encryptedChunk);
				outputStream.write(decryptedData);
			}
			outputStream.flush();
		} finally {
			outputStream.close();
		}
	}

	/**
	 * Decrypts the whole file into memory, following the steps of decryptRange with the start
	 * fixed at 0.
	 */
	public final byte[] decryptToBytes(String inputFilePath) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		File inputFile = new File(inputFilePath);
		int inputFileSize = (int) inputFile.length();
		int startOffset = 0;
		int startChunkAlignedOffset = startOffset / blockSize * chunkSize;
		// inputFileSize is the ciphertext length, and the computed end rounds up past it and is
		// clipped, so the whole file is read: for 40000 bytes, (39999 / 16383 + 1) * 16384 =
		// 49152, clipped to 40000.
		int endOffset = ((inputFileSize - 1) / blockSize + 1) * chunkSize;
		if (endOffset > inputFile.length()) {
			endOffset = (int) inputFile.length();
		}
		int chunkNumber = startOffset / blockSize + 1;
		// Room for one plaintext block per chunk plus one: for 40000 bytes, 16383 * (40000 / 16384
		// + 1) = 49149.
		int outputFileSize = blockSize * ((endOffset - startChunkAlignedOffset) / chunkSize + 1);
		byte[] inputData = FileUtils.readFileRange(inputFilePath, startChunkAlignedOffset, endOffset);
		ByteBuffer inputBuffer = ByteBuffer.wrap(inputData);
		ByteBuffer outputBuffer = ByteBuffer.allocate(outputFileSize);

		int bytesProcessed = 0;
		// For an empty file the end is clipped to 0, so the range asked for is 0 to 0.
		while (bytesProcessed < inputData.length) {
			ByteBuffer decryptionKeyBuffer = ByteBuffer.allocate(key.length + 4);
			decryptionKeyBuffer.put(key);
			decryptionKeyBuffer.putInt(chunkNumber++);
			AesCipher decryptionCipher = new AesCipher(decryptionKeyBuffer.array());
			int chunkSizeToDecrypt = inputData.length - bytesProcessed > chunkSize ? chunkSize : inputData.length - bytesProcessed;
			bytesProcessed += chunkSizeToDecrypt;
			byte[] chunkToDecrypt = new byte[chunkSizeToDecrypt];
			inputBuffer.get(chunkToDecrypt);
			byte[] decryptedChunk = decryptionCipher.decrypt(chunkToDecrypt);
			outputBuffer.put(decryptedChunk);
		}
		// The result is sized from the buffer position before flip, which counts every decrypted
		// byte.
		byte[] decryptedData = new byte[outputBuffer.position()];
		outputBuffer.flip();
		// The skipped prefix is startOffset modulo blockSize, which is 0 here.
		outputBuffer.get(new byte[startOffset - startOffset / blockSize * blockSize]);
		outputBuffer.get(decryptedData);
		return decryptedData;
	}

	/**
	 * Offsets count plaintext bytes; endOffset must not be below startOffset, or the result length
	 * turns negative and the array allocation throws NegativeArraySizeException.
	 */
	public final byte[] decryptRange(String inputFilePath, int startOffset, int endOffset) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		File inputFile = new File(inputFilePath);
		if (startOffset < 0) {
			startOffset = 0;
		}
		if (endOffset > inputFile.length()) {
			endOffset = (int) inputFile.length();
		}

		// Example: startOffset 20000 lies in chunk index 1, whose ciphertext starts at 16384 and
		// is decrypted with chunk number 2.
		int startChunkAlignedOffset = (startOffset / blockSize) * chunkSize;

		// Rounded up to the end of the chunk holding endOffset - 1: for endOffset 30000, (29999 /
		// 16383 + 1) * 16384 = 32768, clipped to the file length when that chunk is the last.
		int endChunkAlignedOffset = ((endOffset - 1) / blockSize + 1) * chunkSize;
		if (endChunkAlignedOffset > inputFile.length()) {
			endChunkAlignedOffset = (int) inputFile.length();
		}
		int chunkNumber = startOffset / blockSize + 1;
		int outputFileSize = blockSize * ((endChunkAlignedOffset - startChunkAlignedOffset) / chunkSize + 1);

		byte[] inputData = FileUtils.readFileRange(inputFilePath, startChunkAlignedOffset, endChunkAlignedOffset);
		ByteBuffer inputBuffer = ByteBuffer.wrap(inputData);
		ByteBuffer outputBuffer = ByteBuffer.allocate(outputFileSize);

		int bytesProcessed = 0;
		while (bytesProcessed < inputData.length) {
			ByteBuffer decryptionKeyBuffer = ByteBuffer.allocate(key.length + 4);
			decryptionKeyBuffer.put(key);
			decryptionKeyBuffer.putInt(chunkNumber++);
			AesCipher decryptionCipher = new AesCipher(decryptionKeyBuffer.array());
			int remainingBytes = inputData.length - bytesProcessed;
			int chunkLength = (remainingBytes > chunkSize) ? chunkSize : remainingBytes;
			bytesProcessed += chunkLength;

			byte[] chunkToDecrypt = new byte[chunkLength];
			inputBuffer.get(chunkToDecrypt);
			byte[] decryptedChunkData = decryptionCipher.decrypt(chunkToDecrypt);
			outputBuffer.put(decryptedChunkData);
		}

		// Skip the part of the first decrypted block that lies before startOffset
		int bytesToSkip = startOffset - ((startOffset / blockSize) * blockSize);
		outputBuffer.flip();
		// For the example, 20000 - 16383 = 3617 bytes are dropped.
		outputBuffer.get(new byte[bytesToSkip]);
		// A range that runs past the end of the text ends with the text
		byte[] outputData = new byte[Math.min(endOffset - startOffset, outputBuffer.remaining())];
		// For the example, one chunk yields 16383 bytes, 12766 remain after the skip, and
		// min(10000, 12766) returns 10000 bytes.
		outputBuffer.get(outputData);

		return outputData;
	}

	/**
	 * Chunks are numbered from 1 in file order, and an empty input produces an empty output file;
	 * for example, 40000 bytes become pieces of 16383, 16383 and 7234.
	 */
	public final void encryptFile(String inputFilePath, String outputFilePath) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		int chunkNumber;
		int bytesProcessed = 0;
		FileInputStream inputStream = new FileInputStream(inputFilePath);
		FileOutputStream outputStream = new FileOutputStream(outputFilePath);
		int inputFileSize = (int) new File(inputFilePath).length();
		chunkNumber = 1;
		while (bytesProcessed < inputFileSize) {
			ByteBuffer encryptionKeyBuffer = ByteBuffer.allocate(key.length + 4);
			encryptionKeyBuffer.put(key);
			encryptionKeyBuffer.putInt(chunkNumber++);
			AesCipher encryptionCipher = new AesCipher(encryptionKeyBuffer.array());
			// Only the last piece can be shorter than blockSize, so each earlier chunk starts at
			// its index times chunkSize in the output.
			int blockLength = inputFileSize - bytesProcessed > blockSize ? blockSize : inputFileSize - bytesProcessed;
			bytesProcessed += blockLength;
			byte[] chunkData = new byte[blockLength];
			readFully(inputStream, chunkData);
			byte[] encryptedChunkData = encryptionCipher.encrypt(chunkData);
			outputStream.write(encryptedChunkData);
		}
		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}
}
