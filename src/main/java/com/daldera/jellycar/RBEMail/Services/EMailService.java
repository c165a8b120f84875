/*
 * Runs mail jobs on the IntentService worker thread. Each intent reloads the stored account, maps
 * its action string to a code, and runs one job. Sending builds an SMTP session, then a message,
 * then calls the transport, and on success swaps the center fragment. The inbox, folder, paging
 * and count jobs delegate to InboxFetcher, FolderLister and MessageLister. Their results go back
 * as a local broadcast with the email-notification action, under an extra key that tells the
 * receiver which job answered. Exceptions are printed or logged and then no broadcast is sent.
 */
package com.daldera.jellycar.RBEMail.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.EmailMainFragment;
import com.daldera.jellycar.RBEMail.account.EmailAccount;
import com.daldera.jellycar.RBUtils.AlarmService;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class EMailService extends IntentService {

    /**
     * Holds the folder returned by the most recent inbox job; the count-only job never updates it.
     * It is static, so it is shared across service instances and threads.
     */
    public static FolderItem lastFolderItem;

    /**
     * Set at the start of every intent. createSession, createMessage and EMailAuthenticator all
     * read it, so they depend on onHandleIntent having run first.
     */
    EmailAccount account;

    public EMailService() {
        super("EMailService");
    }

    @Override
    public IBinder onBind(Intent intent) {

        // The service is started, not bound; returning null refuses any bind request.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String action = intent.getAction();

        Bundle b = intent.getExtras();

        // The settings get the application context before the account is read from them, and both
        // steps repeat on each intent.
        AppSettings.getInstance().init(this.getApplicationContext());
        account = AppSettings.getInstance().getEmailAccount();

        // Any action string not listed keeps -1, and the second switch has no case for it, so that
        // intent does nothing.
        int actionCode = -1;

        switch (action) {
            case "com.example.android.rbemail.action.ACTION_SEND_MAIL":
                actionCode = 0;
                break;
            case "com.example.android.rbemail.action.ACTION_TEST_ACCOUNT":
                actionCode = 1;
                break;
            case "com.example.android.rbemail.action.ACTION_GET_INBOX":
                actionCode = 2;
                break;
            case "com.example.android.rbemail.action.ACTION_GET_FOLDERS":
                actionCode = 3;
                break;
            case "com.example.android.rbemail.action.ACTION_GET_NEXT_X_MESSAGES":
                actionCode = 4;
                break;
            case "com.example.android.rbemail.action.ACTION_GET_NEW_MESSAGES_COUNT":
                actionCode = 5;
                break;
        }

        switch (actionCode) {
            case 0:
                // All four extras must be present, or nothing is sent. sendMail returns nothing,
                // so the sender of the intent gets no result either way.
                if (b != null && b.containsKey("EMAIL_TO") && b.containsKey("EMAIL_SUBJECT") && b.containsKey("EMAIL_CONTENT") && b.containsKey("EMAIL_PERSONAL")) {
                    String to = b.getString("EMAIL_TO");
                    String subject = b.getString("EMAIL_SUBJECT");
                    String text = b.getString("EMAIL_CONTENT");
                    String personal = b.getString("EMAIL_PERSONAL");
                    sendMail(to, personal, subject, text);
                }

                break;
            case 2:
                if (b != null && b.containsKey("FOLDER_ITEM")) {
                    FolderItem f = b.getParcelable("FOLDER_ITEM");
                   String newMessages = b.getString("NEW_MESSAGES");
                    InboxFetcher i = new InboxFetcher();

                    try {
                        // The chained assignment stores the fetched folder both locally and in the
                        // static lastFolderItem before broadcasting it. Passing false makes fetch
                        // load messages for the folder's index window. The NEW_MESSAGES extra is
                        // passed through as fetch's last argument. A null result is stored and
                        // broadcast as EMAILS_INBOX unchanged.
                        f = lastFolderItem = i.fetch(f, account, false,newMessages);
                        Intent reademail = new Intent("com.example.android.rbemail.action.EMAIL_NOTIFICATION");
                        reademail.putExtra("EMAILS_INBOX", f);
                        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(reademail);
                    } catch (MessagingException mEX) {
                        mEX.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 3:
                FolderLister fList = new FolderLister();
                // The list is cast to ArrayList for putExtra, which throws if getFolders returns
                // any other List type. A null or empty result sends no broadcast.
                List<FolderItem> folders = fList.getFolders(getApplicationContext(), account);

                if (folders != null && !folders.isEmpty()) {
                    Intent reademail = new Intent("com.example.android.rbemail.action.EMAIL_NOTIFICATION");
                    reademail.putExtra("FOLDER_ITEMS", (ArrayList<FolderItem>) folders);
                    android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(reademail);
                }
                break;
            case 4:
                if (b != null && b.containsKey("FOLDER_ITEM")) {
                    FolderItem f = b.getParcelable("FOLDER_ITEM");
                    MessageLister m = new MessageLister();
                    try {
                        // The rows go out under NEXTXMESSAGES. listMessages can return null, and
                        // that null is then put as the extra.
                        ArrayList<MessageItem> next = m.listMessages(getApplicationContext(), f, account);
                        Intent reademail = new Intent("com.example.android.rbemail.action.EMAIL_NOTIFICATION");
                        reademail.putParcelableArrayListExtra("NEXTXMESSAGES", next);
                        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(reademail);
                    } catch (MessagingException mEX) {
                        mEX.printStackTrace();
                    } catch (IOException ioEX) {
                        ioEX.printStackTrace();
                    }
                }
                break;
            case 5:
                if (b != null && b.containsKey("FOLDER_ITEM")) {
                    FolderItem f = b.getParcelable("FOLDER_ITEM");
                   String newMessages = b.getString("NEW_MESSAGES");
                    InboxFetcher i = new InboxFetcher();
                    try {
                        // Passing true makes fetch stop once the search matches are counted, so
                        // the folder comes back with only messageCount updated. A null result
                        // sends nothing. Unlike the inbox job, this one leaves lastFolderItem
                        // alone.
                        f = i.fetch(f, account, true,newMessages);
                        if (f != null) {
                            Intent reademail = new Intent("com.example.android.rbemail.action.EMAIL_NOTIFICATION");
                            reademail.putExtra("EMAILS_INBOX", f);
                            android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(reademail);
                        }
                    } catch (MessagingException mEX) {
                        mEX.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }

    }

    private Session createSession() {
        // While AlarmService.newMessages is null, no session is made and so no mail is sent,
        // because the authenticator hands that value over as the password.
        if (AlarmService.newMessages == null) return null;

        final Session session;
        Properties props = new Properties();

        // Authentication is always requested, so every send goes through EMailAuthenticator.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", account.isStartTls());
        props.put("mail.smtp.host", account.getSmtpHost());
        props.put("mail.smtp.port", account.getSmtpPort());

        // Session.getInstance builds a new session on each call rather than reusing the shared
        // default one, so each send uses the account values read for the current intent.
        session = Session.getInstance(props,
                new EMailAuthenticator(this));

        return session;
    }

    private Message createMessage(String to, String personal, String subject, String content, Session session) {

        try {
            //specify sender
            Message message = new MimeMessage(session);
            // The sender's display name is the account name. Building an InternetAddress with a
            // personal name can throw UnsupportedEncodingException, which is caught below.
            message.setFrom(new InternetAddress(account.getAddress(), account.getName()));
            //specify reciever
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(to, personal));
            //add subject
            message.setSubject(subject);
            //add email content
            message.setText(content);
            return message;
        } catch (MessagingException e) {
            Log.d("EmailService:", "createMessage: MessagingException: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.d("EmailService:", "createMessage: UnsupportedEncodingException: " + e.getMessage());
        }

        // Either exception is logged and null is returned, which makes sendMail stop without
        // sending or reporting.
        return null;
    }

    private boolean sendMessage(Message message) {

        boolean messageSuccessfullySentFlag = true;
        try {
            // Transport.send connects, sends and closes using the message's own session, so the
            // authenticator is consulted during this call.
            Transport.send(message);
        } catch (MessagingException e) {
            e.printStackTrace();
            messageSuccessfullySentFlag = false;
            Log.d("SendEmailAsyncTask: ", "doInBackground: Transport.send(messages[0): Messaging Exception: " + e.getMessage());
        }

        return messageSuccessfullySentFlag;
    }

    private void sendMail(String to, String personal, String subject, String content) {

        Session session = createSession();

        if (session != null) {

            Message message = createMessage(to, personal, subject, content, session);

            if (message != null) {

                if (sendMessage(message)) {

                    // Only after a successful send does the center container switch to
                    // EmailMainFragment, through the navigator's static activity. This call runs
                    // on the service's worker thread.
                    FragmentNavigator.replaceFragment(FragmentNavigator.activity, null, EmailMainFragment.class, R.id.center_fragment, null, null, null);
                }
            }
        }
    }

}
