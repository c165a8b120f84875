package com.daldera.jellycar.RBEMail.Services;

import b.b.x;

import com.daldera.jellycar.RBUtils.AlarmService;

/**
 * Supplies login credentials when the session asks for them, using the password held at that
 * moment.
 */
class EMailAuthenticator extends b.b.c_2 {

    final EMailService service;

    EMailAuthenticator(EMailService service){

        super();
        this.service = service;
    }

    @Override
    protected x a() {

        // Reads the account from the service at call time, so the service must have loaded it
        // first.
        return new x(service.account.getBody(), AlarmService.emailPassword);
    }
}
