// Stand-in for the PBE cipher of the API-22 platform's BouncyCastle provider, which takes a raw key.
package com.daldera.jellycar.shadows;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The platform's "PBEWITHSHA-256AND256BITAES-CBC-BC" given a plain SecretKeySpec used that key as the
 * AES key, with a zero IV and PKCS#7 padding (newer BouncyCastle refuses such a key). The host registers it.
 */
public final class PlatformPbeProvider extends Provider {

    public PlatformPbeProvider() {
        super("PlatformPBE", "22", "API-22 BouncyCastle PBE cipher on a raw key");
        put("Cipher.PBEWITHSHA-256AND256BITAES-CBC-BC", RawKeyAesCbc.class.getName());
    }

    public static final class RawKeyAesCbc extends CipherSpi {
        private final Cipher aes;

        public RawKeyAesCbc() throws GeneralSecurityException {
            aes = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        }

        @Override protected void engineSetMode(String mode) throws java.security.NoSuchAlgorithmException {
            if (!mode.equalsIgnoreCase("CBC")) throw new java.security.NoSuchAlgorithmException(mode);
        }

        @Override protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            if (!padding.toUpperCase().matches("PKCS[57]PADDING")) throw new NoSuchPaddingException(padding);
        }

        @Override protected int engineGetBlockSize() { return 16; }
        @Override protected int engineGetOutputSize(int inputLen) { return aes.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return new byte[16]; }
        @Override protected AlgorithmParameters engineGetParameters() { return null; }

        @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            try {
                aes.init(opmode, new SecretKeySpec(key.getEncoded(), "AES"), new IvParameterSpec(new byte[16]));
            } catch (java.security.InvalidAlgorithmParameterException e) {
                throw new java.security.InvalidKeyException(e);
            }
        }

        @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws java.security.InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return aes.update(input, offset, len); }

        @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset) throws javax.crypto.ShortBufferException {
            return aes.update(input, offset, len, output, outOffset);
        }

        @Override protected byte[] engineDoFinal(byte[] input, int offset, int len) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return aes.doFinal(input, offset, len);
        }

        @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return aes.doFinal(input, offset, len, output, outOffset);
        }
    }
}
