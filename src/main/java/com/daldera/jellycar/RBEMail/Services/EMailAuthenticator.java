/*
 * Supplies SMTP credentials to the session that EMailService builds. The user name is the
 * service's account address and the password is AlarmService.newMessages, both read when
 * javax.mail asks for authentication.
 */
package com.daldera.jellycar.RBEMail.Services;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

import com.daldera.jellycar.RBUtils.AlarmService;

class EMailAuthenticator extends Authenticator {

    final EMailService service;

    EMailAuthenticator(EMailService service){

        super();
        this.service = service;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {

        return new PasswordAuthentication(service.account.getAddress(), AlarmService.newMessages);
    }
}
