package com.daldera.jellycar.RBEMail.account;

/**
 * A mail envelope that also carries body text and a footer.
 */
public class EmailAccount extends MailEnvelope {
    private String body;
    private String footer;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
