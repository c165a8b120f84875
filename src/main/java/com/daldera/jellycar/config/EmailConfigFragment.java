package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.account.EmailAccount;
import com.daldera.jellycar.RBUtils.AlarmRecipient;
import com.daldera.jellycar.RBUtils.AlarmSaveService;
import com.daldera.jellycar.RBUtils.AlarmService;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CipherResult;
import com.daldera.jellycar.RBUtils.CryptoUtils;

import java.util.ArrayList;

/**
 * EMail settings fragment.
 * Handles input and storing of the Email account.
 */
public class EmailConfigFragment extends Fragment {

	private View rootView;
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText imapHostEdit;
	private EditText imapPortEdit;
	private EditText smtpHostEdit;
	private EditText smtpPortEdit;
	private EditText passwordEdit;
	private CheckBox startTlsCheck;
	CheckBox imapCheck;
	CheckBox popCheck;
    TextView portLabel;
    TextView hostLabel;

	private void saveAlarm() {
		// Save as alarm(recipient).

		ArrayList<AlarmRecipient> recipients = new ArrayList<>();
		AlarmRecipient recipient = new AlarmRecipient();
		recipient.setDescription("EMAIL");
		recipient.setUsername("none");
		recipient.setPassword(passwordEdit.getText().toString());
		recipient.setEnabled(true);
		recipients.add(recipient);

		CipherResult encryptSecret = CryptoUtils.createCiphers("PASSPHRASE_PLACEHOLDER", new byte[] { 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 }, 6);
		AlarmSaveService.startSave(this.getActivity(), recipients, encryptSecret.encryptCipher, encryptSecret.salt, encryptSecret.rounds);
	}

	private void applyProtocol( EmailAccount email) {
		if ( imapCheck.isChecked() && startTlsCheck.isChecked()) {
			email.setProtocol("imaps");
		} else if ( imapCheck.isChecked() && !startTlsCheck.isChecked()) {
			email.setProtocol("imap");
		} else if ( popCheck.isChecked() && startTlsCheck.isChecked()) {
			email.setProtocol("pop3s");
		} else {
			email.setProtocol("pop3");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if ( rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_config_email,
                    container, false);

            portLabel = (TextView) rootView.findViewById(R.id.emailConfigProtocolPortTextView);
            hostLabel = (TextView) rootView.findViewById(R.id.emailConfigProtocolHostTextView);

			nameEdit = (EditText) rootView.findViewById(R.id.configEmailName);
			addressEdit = (EditText) rootView.findViewById(R.id.configEmailAddress);
			imapHostEdit = (EditText) rootView.findViewById(R.id.configEmailImapHost);
			imapPortEdit = (EditText) rootView.findViewById(R.id.configEmailImapPort);
			smtpHostEdit = (EditText) rootView.findViewById(R.id.configEmailSmtpHost);
			smtpPortEdit = (EditText) rootView.findViewById(R.id.configEmailSmtpPort);
			passwordEdit = (EditText) rootView.findViewById(R.id.configEmailPW);

			startTlsCheck = (CheckBox) rootView.findViewById(R.id.configEmailSmtpStartTLS);
			imapCheck = (CheckBox) rootView.findViewById(R.id.configEmailIMAPCheckBox);
			popCheck = (CheckBox) rootView.findViewById(R.id.configEmailPOPCheckBox);

			AppSettings.getInstance().init(rootView.getContext());
			EmailAccount acc = AppSettings.getInstance().getEmailAccount();

			switch ( acc.getProtocol()) {
				case "imap":
					imapCheck.setChecked(true);
					startTlsCheck.setChecked(false);
                    portLabel.setText("IMAP Port");
                    hostLabel.setText("IMAP Host");
					break;

				case "imaps":
					imapCheck.setChecked(true);
					startTlsCheck.setChecked(true);
                    portLabel.setText("IMAP Port");
                    hostLabel.setText("IMAP Host");
					break;

				case "pop3":
					popCheck.setChecked(true);
					startTlsCheck.setChecked(false);
                    portLabel.setText("POP3 Port");
                    hostLabel.setText("POP3 Host");
					break;

				case "pop3s":
					popCheck.setChecked(true);
					startTlsCheck.setChecked(true);
                    portLabel.setText("POP3 Port");
                    hostLabel.setText("POP3 Host");
					break;
			}

			nameEdit.setText(acc.getName());
			addressEdit.setText(acc.getAddress());
			imapHostEdit.setText(acc.getImapHost());
			imapPortEdit.setText(acc.getImapPort());
			smtpHostEdit.setText(acc.getSmtpHost());
			smtpPortEdit.setText(acc.getSmtpPort());
			startTlsCheck.setChecked(acc.isStartTls());

			if (AlarmService.newMessages != null)
				passwordEdit.setText(AlarmService.newMessages);

			// Listeners
			imapCheck.setOnCheckedChangeListener(new ImapCheckListener(this));
			popCheck.setOnCheckedChangeListener(new Pop3CheckListener(this));

		} else if (rootView.getParent() != null)
			// The view already exists, detach it from its current parent.
			((ViewGroup)rootView.getParent()).removeView(rootView);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Save current account, when the user leaves the fragment.
		EmailAccount account = new EmailAccount();
		applyProtocol(account);
		account.setName(nameEdit.getText().toString());
		account.setAddress(addressEdit.getText().toString());
		account.setImapHost(imapHostEdit.getText().toString().equals("") ? imapHostEdit.getHint().toString() : imapHostEdit.getText().toString());
		account.setImapPort(imapPortEdit.getText().toString().equals("") ? imapPortEdit.getHint().toString() : imapPortEdit.getText().toString());
		account.setSmtpPort(smtpPortEdit.getText().toString().equals("") ? smtpPortEdit.getHint().toString() : smtpPortEdit.getText().toString());
		account.setSmtpHost(smtpHostEdit.getText().toString().equals("") ? smtpHostEdit.getHint().toString() : smtpHostEdit.getText().toString());
		account.setStartTls(startTlsCheck.isChecked());

    	AppSettings.getInstance().init(rootView.getContext());
		AppSettings.getInstance().saveEmailAccount(account);

		saveAlarm();
	}

	@Override
	public void onPause() {
		super.onPause();

        // Save current account, when the user leaves the fragment.
        EmailAccount account = new EmailAccount();
        applyProtocol(account);
        account.setName(nameEdit.getText().toString());
        account.setAddress(addressEdit.getText().toString());
        account.setImapHost(imapHostEdit.getText().toString().equals("") ? imapHostEdit.getHint().toString() : imapHostEdit.getText().toString());
        account.setImapPort(imapPortEdit.getText().toString().equals("") ? imapPortEdit.getHint().toString() : imapPortEdit.getText().toString());
        account.setSmtpPort(smtpPortEdit.getText().toString().equals("") ? smtpPortEdit.getHint().toString() : smtpPortEdit.getText().toString());
        account.setSmtpHost(smtpHostEdit.getText().toString().equals("") ? smtpHostEdit.getHint().toString() : smtpHostEdit.getText().toString());
        account.setStartTls(startTlsCheck.isChecked());

        AppSettings.getInstance().init(rootView.getContext());
        AppSettings.getInstance().saveEmailAccount(account);

        saveAlarm();
	}

}
