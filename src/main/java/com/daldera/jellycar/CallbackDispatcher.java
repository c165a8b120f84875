package com.daldera.jellycar;

import android.widget.Toast;

import com.lannenex.iso15693.f;
import com.lannenex.iso15693.g;
import com.lannenex.iso15693.h;
import com.lannenex.iso15693.i;
import com.lannenex.iso15693.j;
import com.b.a.nfc.ntag.k;

import java.io.IOException;

class CallbackDispatcher extends com.b.b.a.d_2 {
    final RBGUIAndroidActivity activity;

    CallbackDispatcher(RBGUIAndroidActivity entRadioAppActivity) {
        this.activity = entRadioAppActivity;
    }

    @Override
    public void a(com.b.a.b.a_2 tag) {
        this.activity.mifareCard = tag;
        try {
            this.activity.mifareCard.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(com.b.a.e.d_2 tag) {
        this.activity.sliTag = tag;
        try {
            this.activity.sliTag.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(com.b.a.e.e_2 tag) {
        this.activity.sliLongTag = tag;
        try {
            this.activity.sliLongTag.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(f tag) {
        this.activity.sliSmallTag = tag;
        try {
            this.activity.sliSmallTag.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(g tag) {
        this.activity.slixTag = tag;
        try {
            this.activity.slixTag.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(h tag) {
        this.activity.slix2Tag = tag;
        try {
            this.activity.slix2Tag.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(i tag) {
        this.activity.slixLongTag = tag;
        try {
            this.activity.slixLongTag.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(j tag) {
        this.activity.slixSmallTag = tag;
        try {
            this.activity.slixSmallTag.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(com.b.a.g.d_2 tag) {
    }

    @Override
    public void a(com.b.a.g.e_2 tag) {
        try {
            tag.d();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(com.b.a.g.g tag) {
        try {
            tag.d();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(com.b.a.g.i tag) {
        try {
            tag.d();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(k tag) {
        try {
            tag.d();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(com.b.a.h.d_2 tag) {
        this.activity.mifareClassicSession = tag;
        this.activity.mifareCard = tag;
        try {
            this.activity.mifareClassicSession.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(com.b.a.i.e_2 tag) {
        this.activity.ultralightTag = tag;
        try {
            this.activity.ultralightTag.e();
            this.activity.handleUltralightTag();
        } catch (Throwable th) {
            Toast.makeText(this.activity.getApplicationContext(), th.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(com.b.a.i.f tag) {
        this.activity.ultralightAccess = tag;
        try {
            this.activity.ultralightAccess.e();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(com.b.a.i.g tag) {
        this.activity.ultralightEv1Tag = tag;
        try {
            this.activity.ultralightEv1Tag.e();
        } catch (Throwable th) {
        }
    }

    @Override
    public void a(com.b.b.b.a_2 session) {
        this.activity.desfireSession = session;
        try {
            this.activity.desfireSession.a();
            this.activity.handleDesfireTag();
            this.activity.stateUpdater.update();
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    @Override
    public void a(com.b.b.b.b_2 tag) {
        this.activity.tagSession = tag;
        try {
            this.activity.tagSession.a();
        } catch (Throwable th) {
        }
    }
}
