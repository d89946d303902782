/*
 * Counts uses in an AES-encrypted file under the app's files directory, so a caller can cap how
 * many times a feature runs. The constructor creates the folder and derives the key from the
 * device's Android ID, so only data written with that same ID decrypts. incrementAndGetUsage reads
 * the stored count, adds one and writes it back, while isTrialExpired compares the count with the
 * cap of five. Both the read and the write go through encrypt and decrypt, which store Base64 text
 * on a single line.
 */
package com.alnetor.hotspot;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TrialGuard {
	private static final String DIR_NAME = ".sysdata";
	private static final String FILE_NAME = "usage.dat";
	private static final int MAX_USAGE = 5; // atur jumlah maksimum

	private final Context context;
	private final File file;

	private final SecretKeySpec key;

	public TrialGuard(Context context) throws Exception {
		this.context = context;
		File dir = new File(context.getFilesDir(), DIR_NAME);
		if (!dir.exists()) dir.mkdirs();
		file = new File(dir, FILE_NAME);
		key = generateKey(getAndroidId());
	}

	// Cek apakah trial sudah expired
	public boolean isTrialExpired() {
		try {
			// Any read, decrypt or parse failure lands in the catch, which treats the trial as
			// used up.
			return getUsageCount() >= MAX_USAGE;
		} catch (Exception e) {
			return true; // jika gagal baca, dianggap expired
		}
	}

	public int incrementAndGetUsage() throws Exception {
		// A missing file counts as zero, so the first call stores 1 and returns 1.
		int used = getUsageCount() + 1;
		saveUsageCount(used);
		return used;
	}

	public int getUsageCount() throws Exception {
		if (!file.exists()) return 0;
		String encrypted = readFile(file);
		// trim drops whitespace around the decrypted digits; text that is not a number throws
		// NumberFormatException to the caller.
		return Integer.parseInt(decrypt(encrypted, key).trim());
	}

	private void saveUsageCount(int count) throws Exception {
		String encrypted = encrypt(String.valueOf(count), key);
		writeFile(file, encrypted);
	}

	private String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The key is the first 16 bytes of the SHA-256 digest of the ID, giving a 128-bit AES key.
	 */
	private SecretKeySpec generateKey(String id) throws Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		byte[] key = id.getBytes("UTF-8");
		sha.update(key, 0, key.length);
		byte[] digest = new byte[16];
		System.arraycopy(sha.digest(), 0, digest, 0, 16);
		return new SecretKeySpec(digest, "AES");
	}

	private String encrypt(String data, SecretKeySpec key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	private String decrypt(String encryptedData, SecretKeySpec key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] decrypted = cipher.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP));
		return new String(decrypted);
	}

	private void writeFile(File file, String data) throws IOException {
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		writer.write(data);
		writer.close();
	}

	private String readFile(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		// Only the first line is read, which is enough because encrypt uses NO_WRAP and its Base64
		// text has no line breaks; an empty file gives null here.
		String line = reader.readLine();
		reader.close();
		return line;
	}

	public int getMaxUsage() {
		return MAX_USAGE;
	}
}
