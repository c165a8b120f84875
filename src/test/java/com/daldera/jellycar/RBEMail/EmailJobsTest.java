package com.daldera.jellycar.RBEMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.Services.EMailService;
import com.daldera.jellycar.RBEMail.Services.FolderItem;
import com.daldera.jellycar.RBEMail.account.EmailAccount;
import com.daldera.jellycar.RBUtils.AlarmService;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.ByteChunk;
import com.daldera.jellycar.RBUtils.CryptoUtils;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.config.EmailConfigFragment;
import com.daldera.jellycar.menu.MainPageFragment;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.FlagTerm;
import javax.mail.search.SearchTerm;

/** The e-mail jobs from the main menu and the settings page, against GreenMail on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class EmailJobsTest {

    private GreenMail mail;
    private GreenMailUser user;
    private AppHost host;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        mail = new GreenMail(new ServerSetup[]{new ServerSetup(0, "127.0.0.1", "smtp"),
                new ServerSetup(0, "127.0.0.1", "imap"), new ServerSetup(0, "127.0.0.1", "pop3")});
        mail.start();
        user = mail.setUser("me@local.test", "me@local.test", "secret");
        host = new AppHost();
        activity = host.start();
        EMailService.lastFolderItem = null;
        // What the hidden secrets hand on at start: the account's password.
        AlarmService.newMessages = "secret";
        account("imap", mail.getImap().getPort());
    }

    @After
    public void tearDown() {
        host.controller.pause().stop().destroy();
        mail.stop();
    }

    private void account(String protocol, int port) {
        EmailAccount account = new EmailAccount();
        account.setName("Me");
        account.setAddress("me@local.test");
        account.setProtocol(protocol);
        account.setImapHost("127.0.0.1");
        account.setImapPort(String.valueOf(port));
        account.setSmtpHost("127.0.0.1");
        account.setSmtpPort(String.valueOf(mail.getSmtp().getPort()));
        account.setStartTls(false);
        AppSettings.getInstance().init(activity);
        AppSettings.saveEmailAccount(account);
    }

    private void deliver(String folder, int count, Flags.Flag flag) throws Exception {
        ImapHostManager imap = mail.getManagers().getImapHostManager();
        if (imap.getFolder(user, folder) == null) imap.createMailbox(user, folder);
        for (int i = 0; i < count; i++) {
            MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
            m.setFrom(new InternetAddress("alice@x.test", "Alice"));
            m.setRecipients(Message.RecipientType.TO, "me@local.test");
            m.setSubject(folder + " " + i);
            m.setText("Text " + i);
            m.setSentDate(new Date());
            imap.getFolder(user, folder).appendMessage(m, flag == null ? new Flags() : new Flags(flag), new Date());
        }
    }

    private void settle() {
        host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ListView openInbox() {
        host.openMenuItem("E-Mail");
        settle();
        return (ListView) activity.findViewById(R.id.eamilListView);
    }

    /** A row as the list draws it. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i), R.id.emailPersonal) + "|" + text(row(list, i), R.id.emailFrom) + "|" + text(row(list, i), R.id.emailSubject));
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void accountSettingsAreSavedShownAgainAndThePasswordGoesToTheEncryptedFile() throws Exception {
        AlarmService.newMessages = null;
        FragmentNavigator.replaceFragment(activity, null, EmailConfigFragment.class, R.id.center_fragment, null, null, null);
        settle();
        ((TextView) activity.findViewById(R.id.configEmailName)).setText("Bob");
        ((TextView) activity.findViewById(R.id.configEmailAddress)).setText("bob@local.test");
        ((TextView) activity.findViewById(R.id.configEmailImapHost)).setText("127.0.0.1");
        ((TextView) activity.findViewById(R.id.configEmailImapPort)).setText("3110");
        ((TextView) activity.findViewById(R.id.configEmailPW)).setText("pw-42");
        ((CheckBox) activity.findViewById(R.id.configEmailSmtpStartTLS)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.configEmailPOPCheckBox)).setChecked(true);
        FragmentNavigator.replaceFragment(activity, null, MainPageFragment.class, R.id.center_fragment, null, null, null);
        settle();

        EmailAccount saved = AppSettings.getEmailAccount();
        assertEquals(Arrays.asList("Bob", "bob@local.test", "127.0.0.1", "3110", "pop3", "127.0.0.1", String.valueOf(mail.getSmtp().getPort())),
                Arrays.asList(saved.getName(), saved.getAddress(), saved.getImapHost(), saved.getImapPort(),
                        saved.getProtocol(), saved.getSmtpHost(), saved.getSmtpPort()));

        FragmentNavigator.replaceFragment(activity, null, EmailConfigFragment.class, R.id.center_fragment, null, null, null);
        settle();
        assertEquals("bob@local.test", text(activity.getWindow().getDecorView(), R.id.configEmailAddress));
        assertEquals("3110", text(activity.getWindow().getDecorView(), R.id.configEmailImapPort));
        assertTrue(((CheckBox) activity.findViewById(R.id.configEmailPOPCheckBox)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.configEmailIMAPCheckBox)).isChecked());
        assertEquals("POP3 Port", text(activity.getWindow().getDecorView(), R.id.emailConfigProtocolPortTextView));

        // The save runs on its own thread and tells the backup manager when the file is written.
        for (int i = 0; i < 100 && shadowOf(new BackupManager(activity)).getDataChangedCount() < 2; i++) Thread.sleep(50);
        File file = activity.getFileStreamPath("mapData");
        byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
        ByteChunk header = AlarmService.readHeader(new FileInputStream(file));
        assertEquals(16, header.data.length);
        assertEquals(6, header.length);
        byte[] body = Arrays.copyOfRange(data, 18, data.length);
        assertFalse(new String(body, "ISO-8859-1").contains("pw-42"));
        String json = new String(CryptoUtils.createCiphers("PASSPHRASE_PLACEHOLDER", new byte[16], 6).decryptCipher.doFinal(body), "UTF-8");
        assertTrue(json, json.contains("\"description\":\"EMAIL\"") && json.contains("\"password\":\"pw-42\""));
    }

    @Test
    public void inboxShowsTheFirstPageWithSenderSubjectAndFlags() throws Exception {
        deliver("INBOX", 2, null);
        deliver("INBOX", 1, Flags.Flag.ANSWERED);
        ListView list = openInbox();

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("Alice|alice@x.test|INBOX 0", "Alice|alice@x.test|INBOX 1", "Alice|alice@x.test|INBOX 0"), rows(list));
        assertEquals(R.drawable.email_answered_blue,
                shadowOf(row(list, 2).findViewById(R.id.email_imageView).getBackground()).getCreatedFromResId());
        assertNull(row(list, 0).findViewById(R.id.email_imageView).getBackground());
    }

    @Test
    public void foldersAreListedWithCountsAndOneOpensByItsServerName() throws Exception {
        deliver("INBOX", 3, null);
        deliver("Sent Items", 2, Flags.Flag.SEEN);
        ListView list = openInbox();
        activity.findViewById(R.id.emailShowFolders).performClick();
        settle();

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("INBOX", text(row(list, 0), R.id.folderName));
        assertEquals("3", text(row(list, 0), R.id.folderNumAllMessages));
        View sent = row(list, 1);
        assertEquals("Sent Items", text(sent, R.id.folderName));
        assertEquals("2", text(sent, R.id.folderNumAllMessages));
        assertEquals("0", text(sent, R.id.folderNumUnreadMessages));

        list.performItemClick(sent, 1, 0);
        settle();
        assertEquals(Arrays.asList("Alice|alice@x.test|Sent Items 0", "Alice|alice@x.test|Sent Items 1"), rows(list));
        // Picking a message row as a list item (rotary knob, D-pad centre) keeps the list.
        list.performItemClick(row(list, 0), 0, 0);
        settle();
        assertEquals(Arrays.asList("Alice|alice@x.test|Sent Items 0", "Alice|alice@x.test|Sent Items 1"), rows(list));
    }

    @Test
    public void moreLoadsTheNextPageAndAppendsIt() throws Exception {
        deliver("INBOX", 13, null);
        ListView list = openInbox();
        assertEquals(11, list.getAdapter().getCount());
        list.setSelection(10);
        settle();
        View more = list.getChildAt(10 - list.getFirstVisiblePosition());
        assertEquals("More", text(more, R.id.emailDate));

        more.performClick();
        settle();

        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 13; i++) expected.add("Alice|alice@x.test|INBOX " + i);
        assertEquals(expected, rows(list));
        // The row that was "More" now shows the next message.
        View next = list.getChildAt(10 - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, next.findViewById(R.id.emailSubject).getVisibility());
        assertEquals("INBOX 10", text(next, R.id.emailSubject));
    }

    @Test
    public void readAndReplySendsOverSmtpAndReturnsToTheInbox() throws Exception {
        deliver("INBOX", 1, null);
        ListView list = openInbox();
        row(list, 0).performClick();
        settle();

        View root = activity.getWindow().getDecorView();
        assertEquals("alice@x.test", text(root, R.id.emailReplyAdress));
        assertEquals("RE: INBOX 0", text(root, R.id.emailReplySubject));
        assertEquals("Text 0", text(root, R.id.emailReplyContent));
        ((TextView) activity.findViewById(R.id.emailReplyContent)).append("\nThanks");
        activity.findViewById(R.id.btnBottombar_email_reply_send).performClick();
        settle();

        MimeMessage[] sent = mail.getReceivedMessagesForDomain("x.test");
        assertEquals(1, sent.length);
        assertEquals("INBOX 0", sent[0].getSubject());
        assertEquals("me@local.test", ((InternetAddress) sent[0].getFrom()[0]).getAddress());
        assertEquals("Alice", ((InternetAddress) sent[0].getRecipients(Message.RecipientType.TO)[0]).getPersonal());
        assertTrue(((String) sent[0].getContent()).matches("Text 0\\s+Thanks\\s*"));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof EmailMainFragment);
    }

    @Test
    public void newMessagesCountGivesTheUnreadCount() throws Exception {
        deliver("INBOX", 2, null);
        deliver("INBOX", 1, Flags.Flag.SEEN);
        // Another client selects the inbox, so nothing is recent any more.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", mail.getImap().getPort(), "me@local.test", "secret");
        store.getFolder("INBOX").open(Folder.READ_WRITE);
        store.close();
        final List<FolderItem> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add((FolderItem) intent.getParcelableExtra("EMAILS_INBOX"));
            }
        }, new IntentFilter("com.example.android.rbemail.action.EMAIL_NOTIFICATION"));

        // As AlarmService asks for it once the secrets give an e-mail password.
        SearchTerm[] terms = {new FlagTerm(new Flags(Flags.Flag.SEEN), false),
                new FlagTerm(new Flags(Flags.Flag.ANSWERED), true), new FlagTerm(new Flags(Flags.Flag.RECENT), true)};
        activity.startService(new Intent("com.example.android.rbemail.action.ACTION_GET_NEW_MESSAGES_COUNT")
                .setPackage(activity.getPackageName())
                .putExtra("FOLDER_ITEM", new FolderItem("inbox", 0, 0, 0, 10, terms, null))
                .putExtra("NEW_MESSAGES", "secret"));
        settle();

        assertEquals(1, results.size());
        assertEquals(2, results.get(0).getMessageCount());
    }

    @Test
    public void aPop3AccountOpensItsInbox() throws Exception {
        account("pop3", mail.getPop3().getPort());
        deliver("INBOX", 2, null);
        assertEquals(Arrays.asList("Alice|alice@x.test|INBOX 0", "Alice|alice@x.test|INBOX 1"), rows(openInbox()));
    }

    @Test
    public void anEmptyInboxShowsAnEmptyList() {
        ListView list = openInbox();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emailShowFolders).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsNoMessages() throws Exception {
        deliver("INBOX", 2, null);
        AlarmService.newMessages = "wrong";
        ListView list = openInbox();
        assertEquals(View.GONE, list.getVisibility());
        assertNull(list.getAdapter());
    }
}
