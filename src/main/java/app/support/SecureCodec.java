/*
 * Encrypts and decrypts strings with DES, using the fixed key bytes, and turns the ciphertext into
 * text with a nested Base64 codec. encrypt converts the string to UTF-8, runs the cipher, then
 * Base64-encodes the result. decrypt reverses these steps. Each call builds a fresh key and
 * Cipher, and every checked failure is rethrown as a RuntimeException.
 */
package app.support;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecureCodec {

	// base64 codec
	private static class Base64 {

		static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		static byte[] encodeTable = new byte[64];

		static {
			for (int i = 0; i < 64; i++) {
				encodeTable[i] = (byte) alphabet.charAt(i);
			}
		}

		public static String encode(byte[] input) {
			return encode(input, 0, input.length);
		}

		/**
		 * Three input bytes become four characters, driven by state 1 to 3. A newline is added
		 * after every 72 input bytes, not every 72 output characters. Masks such as (c >> 2) &
		 * 0x3f strip the sign bits of negative bytes. For example, the single byte 0x4D gives 'T'
		 * in state 1, then the tail adds 'Q' and "==", producing "TQ==".
		 */
		public static String encode(byte[] input, int offset, int length) {
			StringBuilder builder = new StringBuilder((length + 2) / 3 * 4
					+ length / 72);
			int state = 0;
			byte previous = 0;
			int endIndex = offset + length;
			int column = 0;
			int i = offset;
			while (i < endIndex) {
				byte c = input[i];
				switch (++state) {
				case 1:
					builder.append((char) encodeTable[(c >> 2) & 0x3f]);
					break;
				case 2:
					builder.append((char) encodeTable[((previous << 4) & 0x30)
							+ ((c >> 4) & 0xf)]);
					break;
				case 3:
					builder.append((char) encodeTable[((previous << 2) & 0x3c)
							+ ((c >> 6) & 3)]);
					builder.append((char) encodeTable[c & 0x3f]);
					state = 0;
					break;
				}
				if (++column >= 72) {
					builder.append('\n');
					column = 0;
				}
				previous = c;
				i++;
			}
			// The tail pads a leftover group: one pending byte gets a final character and "==",
			// two pending bytes get a final character and "=".
			switch (state) {
			case 1:
				builder.append((char) encodeTable[(previous << 4) & 0x30]);
				builder.append("==");
				break;
			case 2:
				builder.append((char) encodeTable[(previous << 2) & 0x3c]);
				builder.append('=');
				break;
			}
			return builder.toString();
		}

		public static byte[] decode(String input) {
			input = input.replace("\n", "");
			int equalsCount = 0;
			if (input.endsWith("=")) {
				equalsCount++;
			}
			if (input.endsWith("==")) {
				equalsCount++;
			}
			// The array size is four characters per three bytes, minus one per trailing '=';
			// "TQ==" gives (4 + 3) / 4 * 3 - 2 = 1 byte.
			byte[] data = new byte[(input.length() + 3) / 4 * 3 - equalsCount];
			try {
				int pos = 0;
				for (int i = 0; i < input.length(); i++) {
					int index = alphabet.indexOf(input.charAt(i));
					// Any character outside the alphabet, including '=', ends decoding and returns
					// the bytes filled so far.
					if (index == -1) {
						return data;
					}
					// A padded final group writes one position past the array end. For "TQ==", 'Q'
					// completes byte 0 and then writes byte 1. The ArrayIndexOutOfBoundsException
					// this raises is caught and the already complete data is returned.
					switch (i % 4) {
					case 0:
						data[pos] = (byte) (index << 2);
						break;
					case 1:
						data[pos++] |= (byte) ((index >> 4) & 3);
						data[pos] = (byte) (index << 4);
						break;
					case 2:
						data[pos++] |= (byte) ((index >> 2) & 0xf);
						data[pos] = (byte) (index << 6);
						break;
					case 3:
						data[pos++] |= (byte) (index & 0x3f);
						break;
					}
				}
				return data;
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			return data;
		}

		public static String encode(String input) {
			// getBytes here uses the platform default charset, unlike the outer methods, which use
			// UTF-8.
			return encode(input.getBytes());
		}
	}

	private static final String algorithm = "DES";
	private static final byte[] key = "CHANGEME".getBytes();

	private SecureCodec() {
	}

	/**
	 * The input must be text produced by encrypt; newlines from line wrapping are removed by
	 * decode.
	 */
	public static String decrypt(String data) {
		try {
			return new String(decrypt(Base64.decode(data)), "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Cipher.getInstance("DES") uses the provider's default mode and padding, so encrypt and
	 * decrypt must run against the same provider defaults.
	 */
	public static byte[] decrypt(byte[] data) {
		try {
			SecureRandom sr = new SecureRandom();
			DESKeySpec spec = new DESKeySpec(key);
			SecretKeyFactory factory = SecretKeyFactory
					.getInstance(algorithm);
			SecretKey secretKey = factory.generateSecret(spec);
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String encrypt(String data) {
		try {
			return Base64.encode(encrypt(data.getBytes("utf-8")));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] encrypt(byte[] data) {
		try {
			SecureRandom sr = new SecureRandom();
			DESKeySpec spec = new DESKeySpec(key);
			SecretKeyFactory factory = SecretKeyFactory
					.getInstance(algorithm);
			SecretKey secretKey = factory.generateSecret(spec);
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
