package com.daldera.jellycar.RBEMail.account;

/**
 * A mail envelope that also carries the account's e-mail address and the display name sent with it.
 */
public class EmailAccount extends MailEnvelope {
    private String address;
    private String name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
