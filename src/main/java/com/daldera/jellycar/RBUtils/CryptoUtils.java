package com.daldera.jellycar.RBUtils;

import android.util.Log;

import org.mindrot.jbcrypt.BCrypt;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utilities used for password-based encryption using SHA-256 and AES-256-bit.
 */
public class CryptoUtils {

    private final static byte[] SALT = {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };


    /**
     * Ideally we want bcrypt (used to produce the encryption key) to take about 1 second to run
     * It uses a "cost" parameter, that operates on the logarithmic scale, so #iterations =
     * 2^cost. We will do some tests and make a decision
     *
     * @return optimal cost parameter
     */
    public static int calibrateRounds() {
        byte[] salt = randomSalt();
        int[] plaintext = {0x00000000, 0x00000000, 0x00000000, 0x00000000,
                0x00000000, 0x00000000, 0x00000000, 0x00000000};
        byte[] plaintextBytes = {1, 2, 3, 4, 5, 6, 7, 8};
        int cost = 4;
        int maxLatency = 900;

        BCrypt bcore = new BCrypt();

        // start off with cost = 4 (most precise)
        long start = System.currentTimeMillis();
        // Two runs at cost 4 are timed together and halved below to get the time of one run.
        bcore.crypt_raw(plaintextBytes, salt, cost, plaintext);
        bcore.crypt_raw(plaintextBytes, salt, cost, plaintext);
        long finish = System.currentTimeMillis();

        // Integer division: a total under 2 ms gives 0, so at least 1 ms is used to keep the
        // logarithm finite.
        long elapsed = Math.max(1, (finish - start) / 2); // runtime for a single bcrypt()

        // now we are looking to increase the cost to get elapsed time up to 1 sec.
        // logarithmic scale means we want to think of it as 2^cost = x,
        // where x = maxLatency / elapsed
        double optimal = (Math.log(maxLatency) - Math.log(elapsed)) / Math.log(2);

        // so the optimal # of rounds is 4 + whatever we have left
        cost = (int) (optimal + cost);

        // cost values are from 4 to 31
        if (cost < 4)
            cost = 4;
        else if (cost > 31)
            cost = 31;

        // Example: 10 ms per run gives log2(900/10) ≈ 6.49, so cost = (int) 10.49 = 10.
        return cost;
    }

    public static CipherResult createCiphers(String password, byte[] salt, int rounds) {
        CipherResult result = new CipherResult();
        Stopwatch sw = new Stopwatch();

        try {
            // terminate the password with a null byte
            password += '\0';

            // Either missing input replaces both, so a given salt with rounds 0 is discarded for a
            // fresh random salt.
            if (salt == null || rounds == 0) {
                salt = randomSalt();
                rounds = calibrateRounds();
            }

            int[] objectKey = {
                    0x00000000, 0x00000000, 0x00000000, 0x00000000,
                    0x00000000, 0x00000000, 0x00000000, 0x00000000
            };

            BCrypt core = new BCrypt();
            // The key depends on the appended terminator byte, so any change to how the password
            // is encoded changes every derived key.
            final byte[] key = core.crypt_raw(password.getBytes("UTF-8"), salt, rounds, objectKey);

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "PBEWITHSHA-256AND256BITAES-CBC-BC");
            result.encryptCipher = Cipher.getInstance("PBEWITHSHA-256AND256BITAES-CBC-BC");
            result.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            result.decryptCipher = Cipher.getInstance("PBEWITHSHA-256AND256BITAES-CBC-BC");
            result.decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            result.salt = salt;
            result.rounds = rounds;
        } catch (Exception ex) {
            Log.d("Secrets", "createCiphers", ex);
            // Any failure yields null rather than a partly filled result; callers must check for
            // null.
            result = null;
        }

        // Logged on success and failure alike; rounds shows the calibrated value when one was
        // computed.
        sw.logElapsed("Time to create ciphers rounds=" + rounds + ": ");

        return result;
    }

    private static byte[] randomSalt() {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return salt;
    }
}
