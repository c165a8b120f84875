/*
 * Receives tag-discovery callbacks from the reader SDK and passes each detected tag to the
 * activity. For most tag types, the callback stores the tag in the matching activity field and
 * then connects it, so other activity code can reach it. Connect errors are swallowed, and the
 * field keeps the tag anyway. The Ultralight and DESFire callbacks also run an activity handler
 * after connecting. NTAG callbacks store nothing and only make sure the tag is connected.
 */
package com.daldera.jellycar;

import android.widget.Toast;

import java.io.IOException;

class CallbackDispatcher extends com.brarobex.sdk.reader.NoOpTagListener {
    final RBGUIAndroidActivity activity;

    CallbackDispatcher(RBGUIAndroidActivity entRadioAppActivity) {
        this.activity = entRadioAppActivity;
    }

    @Override
    public void onMifareCard(com.brarobex.lib.mifare.MifareCard tag) {
        // The tag is stored before connect, so the activity holds it even if connect throws. Any
        // Throwable from connect is caught and discarded.
        this.activity.mifareCard = tag;
        try {
            this.activity.mifareCard.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onSliTag(com.lannenex.iso15693.SliTag tag) {
        this.activity.sliTag = tag;
        try {
            this.activity.sliTag.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onSliLongTag(com.lannenex.iso15693.SliLongTag tag) {
        this.activity.sliLongTag = tag;
        try {
            this.activity.sliLongTag.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onSliSmallTag(com.lannenex.iso15693.SliSmallTag tag) {
        this.activity.sliSmallTag = tag;
        try {
            this.activity.sliSmallTag.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onSlixTag(com.lannenex.iso15693.SlixTag tag) {
        this.activity.slixTag = tag;
        try {
            this.activity.slixTag.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onSlix2Tag(com.lannenex.iso15693.Slix2Tag tag) {
        this.activity.slix2Tag = tag;
        try {
            this.activity.slix2Tag.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onSlixLongTag(com.lannenex.iso15693.SlixLongTag tag) {
        this.activity.slixLongTag = tag;
        try {
            this.activity.slixLongTag.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onSlixSmallTag(com.lannenex.iso15693.SlixSmallTag tag) {
        this.activity.slixSmallTag = tag;
        try {
            this.activity.slixSmallTag.connect();
        } catch (Throwable th) {
        }
    }

    /**
     * NTAG203 tags are accepted but are neither stored nor connected.
     */
    @Override
    public void onNtag203(com.b.a.nfc.ntag.DefaultNtagReader tag) {
    }

    @Override
    public void onNtag210(com.b.a.nfc.ntag.Ntag210 tag) {
        try {
            // A failure from ensureConnected is only printed. The tag is not stored on the
            // activity in any of the NTAG callbacks.
            tag.ensureConnected();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNtag213(com.b.a.nfc.ntag.Ntag21x tag) {
        try {
            tag.ensureConnected();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNtag213F(com.b.a.nfc.ntag.Ntag216F tag) {
        try {
            tag.ensureConnected();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNtagI2c(com.b.a.nfc.ntag.NtagI2cConfig tag) {
        // This catches Exception rather than IOException, so it handles a wider range of failures
        // than the other NTAG callbacks.
        try {
            tag.ensureConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMifareClassicSession(com.b.a.nfc.reader.MifareClassicSession tag) {
        // The same object goes into both mifareClassicSession and mifareCard, so code that reads
        // mifareCard also gets this classic session.
        this.activity.mifareClassicSession = tag;
        this.activity.mifareCard = tag;
        try {
            this.activity.mifareClassicSession.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onUltralightTag(com.lannenex.ultralight.UltralightTag tag) {
        this.activity.ultralightTag = tag;
        try {
            this.activity.ultralightTag.connect();
            // handleUltralightTag runs only if connect succeeds. A Throwable from either call is
            // shown to the user as a short toast with its message.
            this.activity.handleUltralightTag();
        } catch (Throwable th) {
            Toast.makeText(this.activity.getApplicationContext(), th.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUltralightAccess(com.lannenex.ultralight.UltralightAccess tag) {
        this.activity.ultralightAccess = tag;
        try {
            this.activity.ultralightAccess.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onUltralightEv1Tag(com.lannenex.ultralight.UltralightEv1Tag tag) {
        this.activity.ultralightEv1Tag = tag;
        try {
            this.activity.ultralightEv1Tag.connect();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDesfireNdefSession(com.brarobex.ndef.session.DesfireNdefSession session) {
        this.activity.desfireSession = session;
        try {
            this.activity.desfireSession.connect();
            // handleDesfireTag and then stateUpdater.update run only after connect succeeds. A
            // Throwable from any of the three calls skips the remaining steps, and its message is
            // read but not used.
            this.activity.handleDesfireTag();
            this.activity.stateUpdater.update();
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    @Override
    public void onTagSession(com.brarobex.ndef.session.TagSession tag) {
        // Generic sessions are stored and connected the same way as the typed tags, and errors are
        // ignored.
        this.activity.tagSession = tag;
        try {
            this.activity.tagSession.connect();
        } catch (Throwable th) {
        }
    }
}
