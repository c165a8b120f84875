/*
 * Holds the incoming-mail protocol, host and port as unchecked strings. It sits between the SMTP
 * fields of MailItemBase and EmailAccount, so an EmailAccount carries both server setups.
 */
package com.daldera.jellycar.RBEMail.account;

/**
 * Adds the store protocol, host and port to the SMTP settings of MailItemBase.
 */
public class MailEnvelope extends MailItemBase {
    private String protocol;
    private String imapHost;
    private String imapPort;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getImapHost() {
        return imapHost;
    }

    public void setImapHost(String imapHost) {
        this.imapHost = imapHost;
    }

    public String getImapPort() {
        return imapPort;
    }

    public void setImapPort(String imapPort) {
        this.imapPort = imapPort;
    }
}
