/*
 * Pairs an encrypt and a decrypt cipher with the salt and bcrypt cost that produced their key.
 */
package com.daldera.jellycar.RBUtils;

import javax.crypto.Cipher;

public class CipherResult {
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    public byte[] salt;
    public int rounds;
}
