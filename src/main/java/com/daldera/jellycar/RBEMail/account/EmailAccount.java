package com.daldera.jellycar.RBEMail.account;

/**
 * A mail envelope that also carries the account's e-mail address and a footer.
 */
public class EmailAccount extends MailEnvelope {
    private String address;
    private String footer;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
