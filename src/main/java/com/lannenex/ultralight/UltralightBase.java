/*
 * Formats an Ultralight tag as an NFC Forum Type 2 tag and writes an NDEF message into its user
 * pages, using the readPage and writePage a subclass supplies. Subclass constructors set the tag
 * handle, the type and the page bounds. The range checks, the format size and the clear loop all
 * read those bounds. writeNdef checks the message size for the type and runs the originality check
 * on EV1 tags. It then calls formatT2T, which zeroes user memory and writes the capability
 * container in page 3, before writeMessageBytes lays the NDEF TLV from page 4 on.
 */
package com.lannenex.ultralight;

import android.nfc.NdefMessage;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcA;

import com.brarobex.error.TagException;
import com.brarobex.error.TagWriteException;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;
import java.util.Arrays;

public abstract class UltralightBase implements PageAccess {

    private static byte[] header = new byte[] {(byte) 0xC2, (byte) 0xFF};
    public static NfcA nfcA = null;
    protected MifareUltralight tag;
    TagType tagType = TagType.UNKNOWN;
    int readStartPage = 0;
    int readEndPage = 0;
    int writeStartPage = 0;
    int writeEndPage = 0;
    /**
     * These are inclusive bounds of user memory; clearMemory, formatT2T and the EV1 limit in
     * writeNdef all take the page count as userLastPage + 1 - userFirstPage.
     */
    int userFirstPage = 0;
    int userLastPage = 0;

    UltralightBase() {

    }

    /**
     * Returns true for any type other than EV1. For EV1 it casts this to UltralightEv1Tag,
     * connects and calls verifyTag; a failed check or an IOException yields false, and writeNdef
     * then refuses the write.
     */
    private boolean checkOriginality() {
        boolean isOriginal = true;
        if (getTagType() == TagType.ULTRALIGHT_EV1) {
            UltralightEv1Tag ul = (UltralightEv1Tag) this;

            try {
                ul.connect();
                if (!ul.verifyTag()) {
                    Logger.warn("ULBase", "Card did not pass NXP Originality check hence you cannot use this library");
                    isOriginal = false;
                }
            } catch (IOException ex) {
                Logger.debug("ULBase", ex.getMessage());
                isOriginal = false;
            }
        }

        return isOriginal;
    }

    public final TagType getTagType() {
        Logger.debug("ULBase", "GetType RESULT: mTagType: " + tagType);
        return tagType;
    }

    /**
     * Requires page 3 to start with the E1 byte and checks the padded TLV length against the size
     * byte of the capability container before writing anything.
     */
    public void writeMessageBytes(NdefMessage msg) throws TagWriteException, IOException {

        Logger.debug("ULBase", "WriteNDEF PARAMETER: NdefMessage msg: " + msg);

        if (!isT2T()) {

            throw new TagWriteException("Is T2T Failed", 2);
        }

        byte[] ndefMsg = msg.toByteArray();

        // The NDEF message TLV is type 0x03, a one-byte length, the message and then the 0xFE
        // terminator, so it is three bytes longer than the message.
        byte[] tlv = CryptoUtil
                .combine(new byte[][] {new byte[] {0x03, (byte) ndefMsg.length}, ndefMsg, new byte[] {(byte) 0xFE}});

        // Zero bytes to reach a page multiple: a 10-byte message gives a 13-byte TLV, 13 % 4 = 1,
        // so 3 bytes are added for a 16-byte padded TLV.
        byte[] len = new byte[(4 - tlv.length % 4) % 4];

        byte[] paddedTlv = CryptoUtil.append(tlv, len);

        // Byte 2 of the capability container holds the data area size in 8-byte units
        if (readPage(3)[2] << 3 < paddedTlv.length) {
            throw new TagWriteException(
                    "Total Data write length issue!",
                    2);
        } else {

            if (tlv.length % 4 == 0) {
                for (int i = 0; i < tlv.length / 4; i++) {

                    byte[] temp = Arrays.copyOfRange(tlv, i * 4, (i + 1) * 4);
                    writePage(i + 3 + 1, temp);
                }

            } else if (tlv.length % 4 != 0) {
                // One extra page takes the remainder: a 13-byte TLV writes pages 4 to 7, and
                // Arrays.copyOfRange fills the last page's three missing bytes with zeros.
                for (int i = 0; i < tlv.length / 4 + 1; i++) {

                    byte[] temp = Arrays.copyOfRange(tlv, i * 4, (i + 1) * 4);
                    writePage(i + 3 + 1, temp);
                }
            }
        }
    }

    public void writeCapabilityPage(byte[] data) throws IOException {
        try {
            if (data.length != 4) throw new TagWriteException(
                    "Data length should be 4 bytes",
                    2);
        } catch (TagWriteException e) {
            e.printStackTrace();
        }
        writePage(3, data);
    }

    protected int getUserFirstPage() {
        Logger.debug("ULBase", "Get User Memory First Page: " + userFirstPage);
        return userFirstPage;
    }

    /**
     * Failures map to TagException codes: 1 for a failed originality check, 2 for a size over the
     * type's limit and 3 for an IOException during format or write.
     */
    public void writeNdef(NdefMessage message) throws TagException {
        
        int length = message.toByteArray().length;
        
        switch(getTagType()){
        
        case ULTRALIGHT:
            if(length > 45){
                throw new TagException("Ultralight NDEF Size must be less than 46 Bytes", 2);
            }
            break;
        case ULTRALIGHT_C:
            if(length > 137){
                throw new TagException("Ultralight C NDEF Size must be less than 137 Bytes", 2);
            }
            break;
        case ULTRALIGHT_EV1:
            if(!checkOriginality()){
                throw new TagException("Originality Check is Failed.", 1);
            }
            // The second test keeps the three TLV overhead bytes inside the area formatT2T
            // declares: user pages 4 to 15 give 12 / 2 * 8 = 48 bytes, so at most 45 message bytes
            // pass.
            if(length > 48 || length + 3 > (userLastPage + 1 - userFirstPage) / 2 * 8){
                throw new TagException("Ultralight EV1 NDEF Size must be less than 48 Bytes", 2);
            }
            break;
        default:
            break;
        }
        
        // formatT2T runs first because writeMessageBytes needs the E1 capability container and
        // reads its size byte.
        try {
            formatT2T();
            writeMessageBytes(message);
        } catch (IOException ex) {
            throw new TagException(ex.getMessage() + "IO Exception Occured...", 3);
        }

    }

    protected boolean isValidReadPage(int pageNo) {
        Logger.debug("ULBase", "Is Valid Read Page Parameters: Page Number: " + pageNo);
        return CryptoUtil.isInRange(0, readEndPage, pageNo);
    }

    protected int getUserLastPage() {
        Logger.debug("ULBase", "Get User Memory Last Page: " + userLastPage);
        return userLastPage;
    }

    protected boolean isValidWritePage(int pageNo) {
        Logger.debug("ULBase", "Is Valid Write Page Parameters: PageNo: " + pageNo);
        return CryptoUtil.isInRange(writeStartPage, writeEndPage, pageNo);
    }

    /**
     * The base version reports every page as locked, so clearMemory writes nothing unless a
     * subclass overrides this.
     */
    public boolean isPageLocked(int pageNo) throws IOException {
        Logger.debug("ULBase", "Is PageLocked PARAMETER PageNo: " + pageNo);
        return true;
    }

    /**
     * When the page 0 response is longer than 8 bytes, returns its bytes 0 to 2 and 4 to 7, a
     * 7-byte UID without byte 3. Otherwise it logs and returns the raw response, which may be
     * null.
     */
    public byte[] readUid() throws IOException {

        Logger.debug("ULBase", "GETUID");

        byte[] bytes = readPage(0);

        if (bytes != null && bytes.length > 8) {
            byte[] uid = CryptoUtil.append(Arrays.copyOfRange(bytes, 0, 3), Arrays.copyOfRange(bytes, 4, 8));
            return uid;
        }

        Logger.debug("ULBase", "GETUID RESULT: " + CryptoUtil.bytesToHexString(bytes));

        return bytes;
    }

    public void connect() throws IOException {

        Logger.debug("ULBase", "CONNECT");

        if (!tag.isConnected()) {
            tag.connect();
        }
    }

    public void close() throws IOException {

        Logger.debug("ULBase", "CLOSE");

        tag.close();
    }

    /**
     * Zeroes each page from getUserFirstPage to getUserLastPage that isPageLocked reports
     * unlocked, and returns without writing when no tag handle is set.
     */
    public void clearMemory() throws IOException {

        Logger.debug("ULBase", "CLEARED MEMORY");

        if (tag == null) {
            return;
        }

        byte buffer[] = {0x00, 0x00, 0x00, 0x00};

        for (int index = getUserFirstPage(); index <= getUserLastPage(); index++) {
            if (!isPageLocked(index)) {
                writePage((byte) index, buffer);
            }
        }
    }

    /**
     * Pages 4 to 15 give 12 pages and a size byte of 6, declaring 48 bytes.
     */
    public void formatT2T() throws IOException {

        Logger.debug("ULBase", "FORMAT T2T");

        // Capability Container Data Area Size in 8-byte units: (PageCount * 4) / 8 = PageCount / 2
        int pageCount = userLastPage + 1 - userFirstPage;
        int cCSize = pageCount / 2;

        // Clear User Data Area
        clearMemory();
        
            
            // Format Page 3
            byte[] page3 = new byte[]{(byte) 0xE1, 0x10, (byte) cCSize, 0x00};
            // The E1 byte is what isT2T tests, 10 is mapping version 1.0, the size byte is what
            // writeMessageBytes reads and the final 00 grants read and write access.
            writeCapabilityPage(page3);
    	
       
    }

    /**
     * True only when the response is longer than 4 bytes and starts with E1; a READ of page 3
     * returns that page and the three after it.
     */
    public boolean isT2T() throws IOException {

        Logger.debug("ULBase", "IS T2T");

        byte[] buffer = readPage(3);

        if (buffer != null && buffer.length > 4) { // Well formed capability container MUST
            // BE bigger than 4 bytes
            if (buffer[0] == (byte) 0xE1) {
                return true;
            }
        }

        return false;
    }
}
