/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key and IV
 * fixed at construction. Each call builds a fresh Cipher, so calls share no cipher state.
 */
package com.valrovo.reader.engine.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	private SecretKeySpec key;
	private IvParameterSpec iv;

	/**
	 * The key must hold at least 16 bytes or the IV slice throws. AES accepts only 16, 24 or 32
	 * bytes, which is checked later at cipher init.
	 */
	public AesCipher(byte[] key) {
		this.key = new SecretKeySpec(key, "AES");
		// The IV is taken from the first 16 bytes of the key material
		this.iv = new IvParameterSpec(key, 0, 16);
	}

	public final byte[] encrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		return cipher.doFinal(data);
	}

	public final byte[] decrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		// Input must be a multiple of 16 bytes. A wrong key or altered data usually fails the
		// padding check with BadPaddingException.
		return cipher.doFinal(data);
	}
}
