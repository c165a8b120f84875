package com.daldera.jellycar.RBEMail.Services;

import android.content.Context;
import android.util.Log;

import b.b.ae;
import b.b.am;
import b.b.i;
import b.b.r;

import com.daldera.jellycar.RBEMail.account.MailWithBody;
import com.daldera.jellycar.RBUtils.AlarmService;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Lists the account's folders with their counts over a fresh store connection.
 */
public class FolderLister {

    public FolderLister(){}

    public ArrayList<FolderItem> getFolders(Context context, MailWithBody account){

        ArrayList<FolderItem> folders = null;

        // Changes the process-wide system properties, so the protocol setting is shared by every
        // later session.
        Properties props = System.getProperties();

        props.setProperty("mail.store.protocol", account.getProtocol());


        try{

            am store = ae.b(props, null).b(account.getProtocol());

            store.a(account.getUsername(), account.getBody(), AlarmService.emailPassword);

            // The "*" pattern lists every folder at all depths.
            i[] f = store.k().a("*");
            folders = new ArrayList<>();
            for (i folder : f) {
                // Keeps only folders whose type flag has bit 1 set; the others are skipped.
                if ((folder.e() & 1) != 0)
                    folders.add(new FolderItem(folder.b(), folder.j(), folder.h(), folder.i(), 0, null, null));
            }

        }catch (r mEX){
            mEX.printStackTrace();
            // Any messaging failure yields null rather than a partial list.
            folders = null;
            Log.d("GetFolders:","getFolders(): MessagingException: " + mEX.getMessage());
        }

        return folders;
    }
}
