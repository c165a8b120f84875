package com.daldera.jellycar.RBEMail.account;

/**
 * SMTP settings of the mail account; startTls defaults to false and the strings to null.
 */
public class MailItemBase {
    private boolean startTls;
    private String smtpHost;
    private String smtpPort;

    public void setStartTls(boolean startTls) {
        this.startTls = startTls;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public boolean isStartTls() {
        return startTls;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getSmtpPort() {
        return smtpPort;
    }
}
