package com.brarobex.sdk.util;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.ECDSASigner;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Byte, hex and crypto helpers shared by the SDK's tag readers, key store and licence check.
 */
public class CryptoUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 15]).append(HEX[b & 15]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }

    public static String bytesToHexString(byte[] data) {
        return toHex(data);
    }

    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Label followed by the bytes in hex, separated by sep. */
    public static String formatBytes(byte[] data, String label, String sep) {
        StringBuilder sb = new StringBuilder(label);
        for (int i = 0; data != null && i < data.length; i++) {
            sb.append(i == 0 ? "" : sep).append(toHex(new byte[] {data[i]}));
        }
        return sb.toString();
    }

    public static String formatByte(byte b, String label) {
        return label + toHex(new byte[] {b});
    }

    /** Joins the parts in order; null parts count as empty. */
    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }

    public static byte[] concatAll(byte[][] parts) {
        return concat(parts);
    }

    public static byte[] combine(byte[]... parts) {
        return concat(parts);
    }

    public static byte[] append(byte[] data, byte[] tail) {
        return concat(data, tail);
    }

    public static byte[] prepend(byte head, byte[] data) {
        return concat(new byte[] {head}, data);
    }

    public static byte[] prependAll(byte head, byte[][] parts) {
        return concat(new byte[] {head}, concat(parts));
    }

    /** A tag command: command byte, argument byte, then the data parts. */
    public static byte[] buildCommand(byte command, byte argument, byte[]... data) {
        return concat(new byte[] {command, argument}, concat(data));
    }

    public static boolean isInRange(int low, int high, int value) {
        return value >= low && value <= high;
    }

    /** Shifts the whole array left by one bit (CMAC subkeys). */
    public static byte[] shiftLeft(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) ((data[i] << 1) | (i + 1 < data.length ? (data[i + 1] & 0xFF) >>> 7 : 0));
        }
        return out;
    }

    public static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /** Zero-fills data up to the next multiple of size. */
    public static byte[] padBytes(byte[] data, int size) {
        return Arrays.copyOf(data, Math.max(size, (data.length + size - 1) / size * size));
    }

    /** The low length bytes of value, most significant first. */
    public static byte[] intToBytes(int value, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[length - 1 - i] = (byte) (value >>> (8 * i));
        }
        return out;
    }

    /** Reads an int from the first four bytes, most significant first. */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        for (int i = 0; i < Math.min(4, data.length); i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /** AES in CBC mode on data already padded to the block size. */
    public static byte[] cipher(byte[] data, int mode, byte[] iv, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static String decryptToHex(String hex, byte[] iv, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        return toHex(cipher(hexToBytes(hex), Cipher.DECRYPT_MODE, iv, key));
    }

    /**
     * Checks a chip's originality signature: raw ECDSA (no hash) over the UID on secp128r1, the
     * signature being r followed by s, the key an EC point in hex.
     */
    public static boolean verifySignature(String publicKey, byte[] signature, byte[] uid) throws NoSuchAlgorithmException {
        X9ECParameters curve = CustomNamedCurves.getByName("secp128r1");
        if (curve == null) {
            throw new NoSuchAlgorithmException("secp128r1");
        }
        if (publicKey == null || signature == null || uid == null || signature.length < 2 || signature.length % 2 != 0) {
            return false;
        }
        try {
            ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
            ECDSASigner signer = new ECDSASigner();
            signer.init(false, new ECPublicKeyParameters(curve.getCurve().decodePoint(hexToBytes(publicKey)), domain));
            int half = signature.length / 2;
            return signer.verifySignature(uid, new BigInteger(1, Arrays.copyOfRange(signature, 0, half)),
                    new BigInteger(1, Arrays.copyOfRange(signature, half, signature.length)));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean verify(String publicKey, byte[] signature, byte[] uid) throws NoSuchAlgorithmException {
        return verifySignature(publicKey, signature, uid);
    }
}
