package com.daldera.jellycar.RBEMail.Services;

import android.content.Context;
import android.util.Log;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

import com.daldera.jellycar.RBEMail.account.EmailAccount;
import com.daldera.jellycar.RBUtils.AlarmService;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Lists the account's folders with their counts over a fresh store connection.
 */
public class FolderLister {

    public FolderLister(){}

    public ArrayList<FolderItem> getFolders(Context context, EmailAccount account){

        ArrayList<FolderItem> folders = null;

        // Changes the process-wide system properties, so the protocol setting is shared by every
        // later session.
        Properties props = System.getProperties();

        props.setProperty("mail.store.protocol", account.getProtocol());


        try{

            Store store = Session.getDefaultInstance(props, null).getStore(account.getProtocol());

            store.connect(account.getImapHost(), Integer.parseInt(account.getImapPort()), account.getAddress(), AlarmService.newMessages);

            // The "*" pattern lists every folder at all depths.
            Folder[] f = store.getDefaultFolder().list("*");
            folders = new ArrayList<>();
            for (Folder folder : f) {
                // Keeps only folders whose type flag has bit 1 set; the others are skipped.
                if ((folder.getType() & Folder.HOLDS_MESSAGES) != 0)
                    folders.add(new FolderItem(folder.getFullName(), folder.getMessageCount(), folder.getUnreadMessageCount(), folder.getNewMessageCount(), 0, null, null));
            }

        }catch (MessagingException mEX){
            mEX.printStackTrace();
            // Any messaging failure yields null rather than a partial list.
            folders = null;
            Log.d("GetFolders:","getFolders(): MessagingException: " + mEX.getMessage());
        }

        return folders;
    }
}
