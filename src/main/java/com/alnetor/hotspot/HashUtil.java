/*
 * Returns the lowercase hex MD5 of the text's UTF-8 bytes, as PortalTest uses for portal config
 * data.
 */
package com.alnetor.hotspot;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	// Hex MD5 huruf kecil dari teks UTF-8
	public static String toMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Sign 1 keeps the digest positive, and %032x puts back the leading zero digits that
			// BigInteger would drop.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
