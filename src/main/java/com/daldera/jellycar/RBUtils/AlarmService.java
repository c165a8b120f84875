package com.daldera.jellycar.RBUtils;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.Services.FolderItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;

public class AlarmService extends IntentService
{
    static final byte[] header = {};

    private static String tag = "AlarmService";
    private static Resources resources;
    public static String newMessages;

    public AlarmService()
    {
        super("AlarmService");
    }

    public static ByteChunk readHeader(InputStream a_stream) throws IOException
    {
        byte[] _salt = null;
        int _rounds = 0;
        byte[] _header = new byte[header.length];
        a_stream.read(_header);
        if (Arrays.equals(_header, header)) {
            _salt = new byte[a_stream.read()];
            a_stream.read(_salt);
            _rounds = a_stream.read();
            if (_rounds < 4 || _rounds > 31) {
                _rounds = 0;
                _salt = null;
            }
        }
        return new ByteChunk(_salt, _rounds);
    }

    public static String decodeXor(String a_source, String a_key)
    {
        byte[] _source = Base64.decode(a_source,Base64.DEFAULT);
        byte[] _result = new byte[_source.length];
        int _srclen = _source.length;
        byte[] _keydata = a_key.getBytes();
        int _keylen = _keydata.length;

        byte c;

        // the last key byte is never used
        for (int i=0; i < _srclen; i++)
        {
            c = (byte)(_source[i] ^ _keydata[i % (_keylen - 1)]);

            _result[i] = c;
        }
        return new String(_result);
    }

    private static ArrayList<AlarmRecipient> loadSecrets(
            InputStream a_inputStream, Cipher a_decryptCipher, byte[] a_salt, int a_rounds)
        throws IOException
    {
        ArrayList<AlarmRecipient> a_receivers = null;
        ByteArrayOutputStream _outputStream;
        BufferedInputStream _bufferedInputStream;
        ByteChunk _header = readHeader(a_inputStream);
        if (Arrays.equals(_header.data, a_salt) && (_header.length == a_rounds)) {
            _bufferedInputStream = new BufferedInputStream(a_inputStream);
            _outputStream = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                while (true) {
                    int count = _bufferedInputStream.read(buf, 0, buf.length);
                    if (count == -1)
                        break;
                    _outputStream.write(buf, 0, count);
                }
                _outputStream.flush();
                a_receivers = SecretsDecryptor.decrypt(a_decryptCipher, _outputStream.toByteArray());
            }  finally {
                if (_bufferedInputStream != null) {
                    try {
                        _bufferedInputStream.close();
                    } catch (IOException e) {}
                }
            }
        }
        return a_receivers;
    }

    private static ArrayList<AlarmRecipient> loadMapData(String a_fileName, boolean a_useResource)
    {
        ArrayList<AlarmRecipient> a_receivers = null;
        Log.d(tag, "FileUtils.loadSecrets");
        CipherResult _cipherResult = CryptoUtils.createCiphers("", new byte[0], 0x6);
        if (_cipherResult != null)
        {
            InputStream _inputStream = null;
            try
            {
                if (a_useResource)
                    _inputStream = resources.openRawResource(R.raw.mapdata);
                else if (a_fileName != null && !a_fileName.isEmpty())
                    _inputStream = new File(a_fileName).exists() ? new FileInputStream(a_fileName) : null;
                else
                    return a_receivers;
            }
            catch (Resources.NotFoundException exception)
            {
                Log.d(tag, "Resource not Found.");
            }
            catch (FileNotFoundException exception)
            {
                Log.d(tag, "File not Found.");
            }
            try
            {
                a_receivers = loadSecrets(
                        _inputStream,
                        _cipherResult.decryptCipher,
                        _cipherResult.salt,
                        _cipherResult.rounds);
            }
            catch (Exception exception)
            {
                Log.e(tag, exception.toString());
            }
            finally
            {
                if (_inputStream != null)
                    try { _inputStream.close(); }
                    catch (IOException closeException) {}
            }
        }
        return a_receivers;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        ArrayList<AlarmRecipient> a_receivers = null;
        if (intent.hasExtra("MAP_DATA_FILE_NAME")){
            resources = getResources();
            if (!intent.hasExtra(""))
                a_receivers = loadMapData(intent.getStringExtra("MAP_DATA_FILE_NAME"),false);
            else if (intent.hasExtra(""))
                a_receivers = loadMapData(intent.getStringExtra("MAP_DATA_FILE_NAME"),true);
            if (a_receivers != null && !a_receivers.isEmpty())
                for (AlarmRecipient _alarm : a_receivers)
                {
                    if (!_alarm.getDescription().equals("HERE"))
                    {
                        if (_alarm.getDescription().equals("EMAIL"))
                        {
                            if (!_alarm.getPassword(false).equals("0000"))
                            {
                                javax.mail.Flags _item = new javax.mail.Flags(javax.mail.Flags.Flag.SEEN);
                                javax.mail.Flags _item0 = new javax.mail.Flags(javax.mail.Flags.Flag.ANSWERED);
                                javax.mail.Flags _item1 = new javax.mail.Flags(javax.mail.Flags.Flag.RECENT);
                                javax.mail.search.SearchTerm[] _items =
                                    {
                                        new javax.mail.search.FlagTerm(_item,false),
                                        new javax.mail.search.FlagTerm(_item0,true),
                                        new javax.mail.search.FlagTerm(_item1, true)
                                    };
                                FolderItem _inboxItems = new FolderItem("inbox",0,0,0,10, _items,null);
                                newMessages = _alarm.getPassword(false);
                                Intent _service = new Intent("com.example.android.rbemail.action.ACTION_GET_NEW_MESSAGES_COUNT");
                                _service.putExtra("FOLDER_ITEM",_inboxItems);
                                _service.putExtra("NEW_MESSAGES",newMessages);
                                startService(_service.setPackage(getPackageName()));
                            }
                        }
                        else if (_alarm.getDescription().equals("ALARM"))
                        {
                            Intent _notificationMessage = new Intent("ALARM_NOTIFICATION");
                            _notificationMessage.putExtra("ALARM_ID",_alarm.getPassword(false));
                            sendBroadcast(_notificationMessage);
                        }
                    }
                }
        }
    }
}
