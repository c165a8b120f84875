/*
 * Keeps the static state for a license check started from an Activity. init stores the activity
 * and user id and checks that the manifest requests a decoded permission. It then collects two
 * device identifiers and the APK size, and hands off to a new SecureConnector, which sets SSL
 * defaults and checks registration. The identifiers and a launch counter are encrypted through
 * CryptoUtil with a fixed IV and a key rebuilt from decode, stored as hex in SharedPreferences,
 * and read back for comparison. prefs must be assigned by SecureConnector.checkConnectivity before
 * any save, verify or count call. All literal text is rebuilt at runtime by decode.
 */
package com.b.a.licensecheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.Tag;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import java.io.File;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.brarobex.keystore.KeyStorage;
import com.brarobex.keystore.KeyStoreAccess;
import com.brarobex.mifare.DefaultKeyStoreAccess;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

public final class LicenseGuard
{

   /**
    * Source bytes for decode: each string is a run of consecutive entries read as differences
    * between successive characters. Single entries are also read directly as decode arguments, so
    * changing, inserting or removing any entry alters strings and argument values across the
    * class.
    */
   private static final byte stringTable[] = {
           122,
           -68,
           -119,
           -10,
           12,
           -6,
           17,
           -15,
           -6,
           -1,
           30,
           -17,
           -1,
           -5,
           18,
           -15,
           19,
           9,
           53,
           -19,
           4,
           13,
           6,
           -9,
           8,
           1,
           -50,
           -24,
           46,
           8,
           -7,
           -6,
           -66,
           48,
           35,
           7,
           -82,
           67,
           3,
           12,
           -5,
           -67,
           86,
           -3,
           -77,
           73,
           0,
           17,
           -82,
           86,
           -10,
           -1,
           -67,
           84,
           -11,
           14,
           6,
           -14,
           16,
           3,
           -13,
           1,
           -66,
           82,
           -9,
           15,
           -3,
           -2,
           12,
           2,
           -8,
           8,
           1,
           7,
           -67,
           -3,
           -34,
           74,
           -5,
           20,
           -9,
           -70,
           69,
           7,
           -1,
           0,
           10,
           -73,
           81,
           1,
           -76,
           70,
           3,
           19,
           -11,
           -4,
           4,
           -67,
           72,
           -3,
           10,
           5,
           -5,
           1,
           53,
           -10,
           5,
           -6,
           -66,
           43,
           -3,
           -8,
           -24,
           2,
           2,
           3,
           1,
           3,
           -5,
           9,
           -4,
           8,
           -1,
           3,
           48,
           -46,
           5,
           1,
           45,
           5,
           -49,
           5,
           7,
           42,
           -47,
           9,
           1,
           48,
           -44,
           47,
           0,
           4,
           -49,
           2,
           -1,
           7,
           -15,
           20,
           -15,
           12,
           -11,
           12,
           0,
           6,
           -6,
           16,
           -1,
           10,
           -8,
           30,
           -5,
           -2,
           20,
           -12,
           -67,
           46,
           37,
           -12,
           5,
           -66,
           86,
           -10,
           -1,
           -67,
           45,
           28,
           22,
           -87,
           53,
           35,
           -3,
           5,
           -11,
           47,
           -8,
           16,
           -7,
           -3,
           -66,
           43,
           -3,
           -8,
           -24,
           19,
           4,
           10,
           -8,
           8,
           0,
           -67,
           48,
           21,
           14,
           -6,
           -67,
           48,
           35,
           7,
           -82,
           72,
           11,
           8,
           -5,
           -8,
           -52,
           30,
           15,
           -8,
           16,
           -1,
           -4,
           -3,
           -3,
           12,
           -3,
           -2,
           -1,
           -3,
           19,
           -11,
           16,
           -13,
           9,
           -41,
           48,
           12,
           -6,
           -64,
           55,
           14,
           0,
           17,
           -3,
           -41,
           53,
           24,
           19,
           -19,
           -41,
           -24,
           46,
           8,
           -7,
           -6,
           -66,
           48,
           35,
           7,
           -82,
           67,
           3,
           12,
           -5,
           -67,
           86,
           -3,
           -77,
           67,
           4,
           2,
           4,
           16,
           2,
           -81,
           86,
           -10,
           -1,
           -67,
           50,
           19,
           4,
           10,
           -8,
           8,
           0,
           -67,
           43,
           39,
           -6,
           11,
           -63,
           14,
           8,
           -5,
           8,
           -3,
           -34,
           74,
           -5,
           20,
           -9,
           -70,
           69,
           7,
           -1,
           0,
           10,
           -73,
           81,
           1,
           -76,
           70,
           3,
           19,
           -11,
           -4,
           4,
           -67,
           85,
           4,
           -16,
           2,
           4,
           16,
           2,
           -11,
           17,
           -7,
           -3,
           30,
           -5,
           -2,
           20,
           -12,
           -67,
           75,
           7,
           4,
           7,
           1,
           -82,
           86,
           -10,
           -1,
           -67,
           80,
           3,
           1,
           -76,
           80,
           9,
           -7,
           2,
           -74,
           43,
           -3,
           -34,
           53,
           35,
           0,
           -7,
           7,
           -5,
           13,
           -5,
           15,
           4,
           -50,
           3,
           2,
           2,
           4,
           -2,
           4,
           4,
           -2,
           4,
           2,
           0,
           5,
           6,
           -3,
           11,
           15,
           -8,
           16,
           -1,
           -4,
           -3,
           -52,
           68,
           -9,
           15,
           -3,
           -2,
           12,
           2,
           -8,
           8,
           1,
           -62,
           21,
           4,
           2,
           4,
           16,
           2,
           14,
           -15,
           -7,
           17,
           5,
           -6,
           5,
           -5,
           22,
           -10,
           3,
           -17,
           21,
           -13,
           30,
           -5,
           -2,
           20,
           -12,
           -67,
           71,
           11,
           -11,
           3,
           12,
           -5,
           -67,
           72,
           11,
           -1,
           2,
           5,
           10,
           -12,
           7,
           -5,
           -69,
           82,
           -9,
           15,
           -3,
           -2,
           12,
           2,
           -8,
           8,
           1,
           7,
           -81,
           75,
           7,
           -76,
           67,
           15,
           -8,
           16,
           -1,
           -4,
           -3,
           -66,
           79,
           -10,
           15,
           -3,
           -1,
           1,
           16,
           3,
           -82,
           67,
           15,
           -8,
           -66,
           84,
           -11,
           -1,
           21,
           -10,
           5,
           -6,
           -52,
           -12,
           -20,
           41,
           -6,
           -7,
           67,
           15,
           -8,
           16,
           -1,
           -4,
           -3,
           -52,
           68,
           -9,
           15,
           -3,
           -2,
           12,
           2,
           -8,
           8,
           1,
           -62,
           21,
           4,
           2,
           4,
           16,
           2,
           14,
           -15,
           -7,
           17,
           5,
           -6,
           5,
           -5,
           22,
           -10,
           3,
           -17,
           21,
           -13,
           -35,
           -20,
           42,
           -7,
           -7,
           67,
           15,
           -8,
           16,
           -1,
           -4,
           -3,
           -52,
           68,
           -9,
           15,
           -3,
           -2,
           12,
           2,
           -8,
           8,
           1,
           -62,
           29,
           7,
           8,
           -13,
           15,
           -2,
           -7,
           17
   };

   /**
    * bias is only read here, through shifts and ORs that form decode arguments. For example, bias
    * >>> 1 is 36 and bias | 0x30 is 121, so changing it changes every such call.
    */
   private static int bias = 73;

   // Rebuilds a string from the delta-encoded table.
   private static String decode(final int offset, final int index, final int keyConst) {
      int i = -1;
      // Output length is 144 - offset, so offset 129 yields 15 bytes. An offset of 144 or more
      // produces no string: a zero length fails on the first write and a negative length cannot be
      // allocated.
      final int count = 144 - offset;
      final byte[] table = stringTable;
      // The first output byte is 114 - keyConst, and every later byte builds on it cumulatively.
      int value = 114 - keyConst;
      // position is incremented before each read, so the first difference comes from table[421 -
      // index], and byte k adds up k entries from there.
      int position = 420 - index;
      final byte[] data = new byte[count];
      final int last = count - 1;
      while (true) {
         i++;
         position++;
         data[i] = (byte)value;
         if (i == last) {
            // The String(byte[], int) constructor puts each byte into the low 8 bits of a char
            // with a zero high byte, so a negative byte becomes a char from 128 to 255. intern
            // returns the pooled instance for equal text.
            return new String(data, 0).intern();
         }
         // Each next byte is the previous value plus the table entry minus 2. The (byte) cast on
         // the next pass keeps only the low 8 bits, so the running int may leave the byte range
         // without effect.
         value = value + table[position] - 2;
      }
   }

   /**
    * Returns the installed APK's size in bytes as a decimal string, read from the file at
    * publicSourceDir. If the package lookup fails, the error is logged and "0" is returned.
    */
   private static String getApkSize(Activity activity)
   {
       long size = 0L;
       String publicSourceDir = null;
       try
       {
           publicSourceDir = activity.getPackageManager().getApplicationInfo(
                   activity.getPackageName(), 0).publicSourceDir;
           File file = new File(publicSourceDir);
           // File.length returns 0 for a path that does not exist, so a missing file also yields
           // "0".
           size = file.length();
       }
       catch (PackageManager.NameNotFoundException noLycenceExist)
       {
		Logger.log(decode(129, 417, LicenseGuard.bias >>> 1), decode(LicenseGuard.bias|0x30, 228, -stringTable[76]));
       }
       return String.valueOf(size);
   }

   /**
    * Stores count as one encrypted block: 4 bytes from intToBytes, padded to 16, encrypted with
    * the shared iv and the decoded key, hex-encoded, and written under the same preference name
    * that getLaunchCount reads.
    */
   static void saveLaunchCount(int count) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] countBytes = CryptoUtil.padBytes(CryptoUtil.intToBytes(count, 4), 16);
		// key is rebuilt from the same decode call before every cipher use in this class, so all
		// encryptions and decryptions here share one key value.
		key = decode(128, 277, stringTable[46]).getBytes();
		String enCount = CryptoUtil.toHex(CryptoUtil.cipher(countBytes, Cipher.ENCRYPT_MODE, iv, key));
		final SharedPreferences.Editor edit = LicenseGuard.prefs.edit();
		edit.putString(decode(139, 130, stringTable[139]), enCount);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following getLaunchCount already sees the new value.
		edit.apply();
	}

   
   /**
    * Closing variant of showDialog: passes true, so the button listener is built with the
    * finishing flag.
    */
   static void showExitAlert(String message)
   {
	   showDialog(message, true);
   }


   /**
    * Encrypts and stores the device identity. verifyCredentials rebuilds the same bytes and
    * compares them, so padding, order, cipher settings and preference name must stay identical in
    * both methods.
    */
   static void saveCredentials(String deviceId, String serial) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
   {
       if (deviceId == null && serial == null)
       {
           throw new NullPointerException(decode(LicenseGuard.bias|0x24, 92, -stringTable[76]));
       }
       // deviceId comes first and serial second, each padded to 16 by padBytes. Swapping them here
       // would make every later verifyCredentials mismatch and clear the preferences.
       final byte[] deviceSerial = CryptoUtil.combine(CryptoUtil.padBytes(deviceId.getBytes(), 16), CryptoUtil.padBytes(serial.getBytes(), 16));

       key = decode(128, 277, stringTable[46]).getBytes();
       String enCredentials = CryptoUtil.toHex(CryptoUtil.cipher(deviceSerial, Cipher.ENCRYPT_MODE, iv, key));

       final SharedPreferences.Editor edit = LicenseGuard.prefs.edit();
       // Same decode arguments as the read in verifyCredentials; bias | 0x14 is 93.
       edit.putString(decode(142, LicenseGuard.bias|0x14, stringTable[490]), enCredentials);
       edit.apply();
   }
   
   /**
    * Builds a dialog on the stored activity with a decoded title and a single positive button, so
    * init must have set activity first. setCancelable(false) disables back and outside taps,
    * leaving the button as the only way to dismiss it.
    */
   private static void showDialog(String message, final boolean shouldFinish) {
      AlertDialog.Builder builder = new AlertDialog.Builder(LicenseGuard.activity);
      builder.setMessage(message)
      .setTitle(decode(135, 58, -stringTable[130]));
      builder.setCancelable(false);
      builder.setPositiveButton(decode(142, 206, stringTable[34]), new DialogClickListener(shouldFinish));
      
      AlertDialog dialog = builder.create();
      dialog.show();
   }
   
   /**
    * Non-closing variant; the listener is given false.
    */
   static void showMessage(String message) {
	   showDialog(message, false);
   }

   /**
    * Returns true only when the stored value decrypts to the same hex as the freshly padded and
    * joined identifiers. With nothing stored it returns false and writes nothing.
    */
   static boolean verifyCredentials(final String deviceId, final String serial) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
   {
       boolean flag = false;
       if(deviceId == null && serial == null)
       {
           throw new NullPointerException(decode(LicenseGuard.bias|0x24, 92, -stringTable[76]));
       }
       final byte[] mixedCredentials = CryptoUtil.combine(CryptoUtil.padBytes(deviceId.getBytes(), 16), CryptoUtil.padBytes(serial.getBytes(), 16));
       final String storedString = LicenseGuard.prefs.getString(decode(142, LicenseGuard.bias|0x14, stringTable[490]), null);

       key = decode(128, 277, stringTable[46]).getBytes();
       if(storedString != null)
       {
           // Decrypts the stored value and hex-encodes the plaintext, so the check is a string
           // comparison against toHex of the expected bytes.
           String storedHString = CryptoUtil.decryptToHex(storedString, iv, key);

           String desCredrEncodedHString = CryptoUtil.toHex(mixedCredentials);
           if(storedHString.equals(desCredrEncodedHString))
           {
               Logger.log(LicenseGuard.decode(129, 417, LicenseGuard.bias>>>1), decode(110, 126, stringTable[490]));
               flag = true;
           }
           else
           {
               Logger.log(LicenseGuard.decode(129, 417, LicenseGuard.bias >>> 1), decode(114, 346, stringTable[490]));

               SharedPreferences.Editor edit = LicenseGuard.prefs.edit();
               // clear empties the whole preference file, including the launch counter, not just
               // the credential entry. The next getLaunchCount therefore writes and returns 0.
               edit.clear();
               edit.apply();
           }
       }
       return flag;
   }

	/**
	 * Returns the decrypted launch counter. When none is stored, it first writes 0 through
	 * saveLaunchCount, so the entry exists afterwards and 0 is returned.
	 */
	static int getLaunchCount() throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int count = 0;
		final String storedString = prefs.getString(decode(139, 130, stringTable[139]), null);
		key = (decode(128, 277, stringTable[46]).getBytes());
		if (storedString != null) {
			// The decrypted hex is turned back into bytes for bytesToInt, mirroring the encoding
			// done in saveLaunchCount.
			count = CryptoUtil.bytesToInt(CryptoUtil.hexToBytes(CryptoUtil.decryptToHex(storedString, iv, key)));
		} else {
			saveLaunchCount(0);
		}
		
		return count;
	}
   /**LicenseGuard instance*/
   private static LicenseGuard instance = null;

   /**
    * Set by init and read by showDialog; these statics are shared by every caller in the process.
    */
   static Activity activity = null;
   static String userId = null;
   /**
    * Decoded once at class load. SecureConnector and PostTask compare userId with it to choose a
    * URL and decide whether to log or count trials.
    */
   static String defaultUserId = decode(112, 308, 59);
   /**
    * Index 0 holds the Settings.Secure value and index 1 Build.SERIAL. It stays null until init
    * finds the permission, and SecureConnector and PostTask index into it.
    */
   static String[] deviceIds = null;
   /**
    * Assigned by SecureConnector.checkConnectivity; the save, verify and count methods read it.
    */
   static SharedPreferences prefs = null;
   static String appSize = null;
   /**
    * One fixed IV is used for every encryption and decryption here, so stored values only decrypt
    * with these same bytes.
    */
   private static byte[] iv = {3, 1, 3, 3, 3, 1, 3, 3, 3, 1, 3, 3, 3, 1, 3, 3};
   private static byte[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   /**
    * Stores activity and userId before any check, so isReady can report true even when init stops
    * early. The rest runs only if the manifest requests the decoded permission, ending with
    * checkConnectivity on a new SecureConnector.
    */
   public final void init(Activity activity, String userId)
   {
       LicenseGuard.activity = activity;
       LicenseGuard.userId = userId;
       boolean hasPermission = false;
       try
       {
           PackageManager manager = activity.getPackageManager();
           // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
           // entries.
           PackageInfo info = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
           // With no package info or no requested permissions, init logs and returns without a
           // dialog or any network step.
           if(info == null)
           {
				Logger.log(decode(129, 417, LicenseGuard.bias>>>1), LicenseGuard.decode(102, 171, stringTable[139]));
               return;
           }
           else if(info.requestedPermissions == null)
           {
				Logger.log(LicenseGuard.decode(129, 417, LicenseGuard.bias >>> 1), LicenseGuard.decode(96, 393, stringTable[139]));
               return;
           }
           // Linear search that stops at the first match.
           for(int i=0; i<info.requestedPermissions.length; i++)
           {
              if(info.requestedPermissions[i].equals(decode(LicenseGuard.bias|0x20, stringTable[287] - 1, stringTable[6])))
               {
                   hasPermission = true;
                   break;
               }
           }

           // A missing permission shows a closing dialog. The code below then does nothing,
           // because hasPermission stays false.
           if(!hasPermission)
           {
                              // The same table entry serves as both offset and index for decode.
                              final byte termination = stringTable[46];
                              showDialog(decode(termination,  termination, -stringTable[76]), true);
           }
       }
       catch (PackageManager.NameNotFoundException noLycenceExist)
       {
		// Logs only; hasPermission is still false, so nothing further runs.
		Logger.log(decode(129, 417, LicenseGuard.bias>>>1), decode(LicenseGuard.bias|0x30, 228, -stringTable[76]));
       }

       if(hasPermission)
       {

           // The order matters: saveCredentials and verifyCredentials pass index 0 as deviceId and
           // index 1 as serial.
           deviceIds = new String[]{Settings.Secure.getString(activity.getContentResolver(), decode(134, LicenseGuard.bias|0x84, stringTable[6])), Build.SERIAL
           };

           Logger.log(decode(129, 417, LicenseGuard.bias>>>1), decode(133, 238, -stringTable[130]) + deviceIds[0]);
           Logger.log(decode(129, 417, LicenseGuard.bias>>>1), decode(134, 317, stringTable[33]) + deviceIds[1]);

           appSize = getApkSize(activity);
           Logger.log(decode(129, 417, LicenseGuard.bias>>>1), decode(134, 180, -stringTable[130]) + appSize);

           // Each init that gets this far replaces the shared connector.
           LicenseGuard.connector = new SecureConnector();
           try
           {
               // configureSsl changes process-wide HttpsURLConnection defaults. A failure is only
               // logged, and checkConnectivity still runs with whatever defaults are then in
               // place.
               LicenseGuard.connector.configureSsl();
           }
           catch (Exception ex)
           {
               final String tail = ex.getMessage();
			Logger.log(decode(129, 417, LicenseGuard.bias >>> 1), decode(133, 403, stringTable[128]) + tail);
           }

           // checkConnectivity assigns prefs before it calls verifyCredentials, which reads it.
           connector.checkConnectivity(activity);
       }
   }

   private Handler handler = null;

   /**
    * Creates the single instance on the first call; later calls return the same object.
    */
   public static LicenseGuard getInstance()
   {
       if(instance == null)
       {
           instance = new LicenseGuard();
       }
       return instance;
   }
   
   /**
    * Private, so getInstance is the only way to obtain an instance.
    */
   private LicenseGuard()
   {
   }

   static {
       decode(LicenseGuard.bias|0x36, 196, stringTable[101]);
   }

   /**
    * Returns the reader given to setReader, or throws NullPointerException with a decoded message
    * when none has been set.
    */
   public final KeyStoreAccess getReader() 
   {
       if(reader == null)
       {
           throw new NullPointerException(decode(-stringTable[2], 262, -stringTable[76]));
       }
       return reader;
   }

   public final void setReader(KeyStoreAccess reader) 
   {
       this.reader = reader;
   }

   public final KeyStorage getReaderType()
   {
       // Reports HARDWARE only for a DefaultKeyStoreAccess. Any other reader, or none, reports
       // SOFTWARE, since instanceof is false for null.
       return reader instanceof DefaultKeyStoreAccess ? KeyStorage.HARDWARE : KeyStorage.SOFTWARE;
   }

   public final boolean isReady()
   {
       // True once init has stored a non-null activity and userId, whether or not the permission
       // or registration checks passed.
       return LicenseGuard.activity != null &&
               LicenseGuard.userId != null;
   }

   private Tag tag = null;
   private KeyStoreAccess reader = null;
    /**
     * Shared across instances; created in init and used there for SSL setup and the connectivity
     * check.
     */
    private static SecureConnector connector;
}
