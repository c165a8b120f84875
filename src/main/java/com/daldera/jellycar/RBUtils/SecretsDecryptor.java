package com.daldera.jellycar.RBUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import javax.crypto.Cipher;

/**
 * Turns the encrypted body of a secrets file back into its recipients: the plain text is a JSON
 * array of AlarmRecipient objects.
 */
class SecretsDecryptor {

    static ArrayList<AlarmRecipient> decrypt(Cipher cipher, byte[] encrypted) throws IOException {
        try {
            JSONArray array = new JSONArray(new String(cipher.doFinal(encrypted), "UTF-8"));
            ArrayList<AlarmRecipient> recipients = new ArrayList<AlarmRecipient>();
            for (int i = 0; i < array.length(); i++) {
                recipients.add(AlarmRecipient.fromJson(array.getJSONObject(i)));
            }
            return recipients;
        } catch (GeneralSecurityException | JSONException e) {
            throw new IOException(e);
        }
    }
}
