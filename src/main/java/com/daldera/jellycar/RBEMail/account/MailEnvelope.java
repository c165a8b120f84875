package com.daldera.jellycar.RBEMail.account;

/**
 * Adds sender, recipient and subject to the read flag, title and category of MailItemBase.
 */
public class MailEnvelope extends MailItemBase {
    private String sender;
    private String recipient;
    private String subject;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
