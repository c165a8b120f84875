/*
 * Builds the bytes sent to a DESFire card for one command, either as a bare native frame or
 * wrapped in an ISO 7816 APDU. The constructors set the header, the optional data, and whether an
 * Le byte (padByte) is appended. nextFrame assembles the full frame on its first call and then
 * hands it out in chunks of at most 60 bytes, advancing offset. The caller keeps calling nextFrame
 * while hasMore is true. getCommand reads the command code back from the header.
 */
package com.brarobex.sdk.desfire;

import java.util.Arrays;

import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

/**
 * DESFire command frame
 */
final class DesfireCommand
{
    private final String name = "DESFireCommand";
    /**
     * Command header
     */
    byte[] header = null;
    /**
     * Command data
     */
    byte[] data = null;
    /**
     * Command trailer
     */
    byte[] trailer = null;
    /**
     * Command frame
     */
    private byte[] frame = null;
    /**
     * Length of the frame
     */
    private int frameLength = -1;
    int sequence = 1;
    /**
     * Index in frame of the first byte not yet sent.
     */
    private int offset = 0;
    /**
     * Cleared once the last chunk has been built; callers loop on it.
     */
    boolean hasMore = true;
    private boolean finished = false;
    /**
     * DESFire command code
     */
    private byte ins;
    /**
     * Le byte appended to wrapped ISO frames; it is 0x00 unless a constructor sets it.
     */
    private byte padByte;
    /**
     * Whether nextFrame appends padByte after an ISO frame.
     */
    private boolean wrapped;
    /**
     * Padding of enciphered data: 2 selects ISO/IEC 9797-1 method 2 (0x80 then zeros), anything else zeros
     */
    int padding = 0;

    final FrameFormat format;
    final CommMode commMode;

    public DesfireCommand(byte code, CommMode CommMode, FrameFormat format)
    {
        this.ins = code;
        // Native frames start with the bare command code. ISO wraps it as 90 code 00 00, and
        // padByte 0x00 follows as Le because no data is added. A null format throws
        // NullPointerException at this switch.
        switch (format)
        {
            case Native:
                header = CryptoUtil.prependAll(code, new byte[][]{});
                wrapped = false;
                break;
            case ISO:
                header = new byte[]{(byte) 0x90, code, (byte) 0x00, (byte) 0x00};
                padByte = (byte) 0x00;
                wrapped = true;
                break;
        }
        this.format = format;
        this.commMode = CommMode;
    }

    public DesfireCommand(byte ins, byte[] header, CommMode commMode, FrameFormat format)
    {
        this.ins = ins;
        if (header == null)
            throw new NullPointerException("DESFireCommand constructor - header == null");
        if (header.length == 0)
            throw new IllegalArgumentException("DESFireCommand constructor - header.length == 0");
        // In ISO format the caller's header is used without ins, so it must already hold the APDU
        // header; getCommand reads its second byte.
        switch (format)
        {
            case Native:
                this.header = CryptoUtil.prepend(ins, header);
                wrapped = false;
                break;
            case ISO:
                this.header = new byte[]{};
                this.header = CryptoUtil.concat(this.header, header);
                padByte = (byte) 0x00;
                wrapped = true;
                break;
        }
        this.format = format;
        this.commMode = commMode;
    }

    public DesfireCommand(byte ins, byte param1, byte param2, byte padByte, CommMode commMode)
    {
        // ISO header with class byte 0x00; the frame becomes these four bytes plus padByte as Le.
        header = new byte[]{0x00, ins, param1, param2};
        this.ins = ins;
        this.padByte = padByte;
        wrapped = true;
        this.format = FrameFormat.ISO;
        this.commMode = commMode;
    }

    public DesfireCommand(byte ins, byte param1, byte param2, byte[] data, CommMode commMode)
    {
        this.ins = ins;
        if (data == null)
            throw new NullPointerException("DESFireCommand constructor - data == null");
        // The fifth byte is a placeholder for Lc, which nextFrame fills in. wrapped is false, so
        // no Le byte follows the data.
        header = new byte[]{0x00, ins, param1, param2, 0x00};
        wrapped = false;
        this.data = Arrays.copyOf(data, data.length); // should be copied
        this.format = FrameFormat.ISO;
        this.commMode = commMode;

    }

    public DesfireCommand(byte ins, byte[] header, byte[] data, CommMode commMode, FrameFormat format)
    {
        if (data == null)
            throw new NullPointerException("DESFireCommand constructor -data == null");
        this.ins = ins;
        switch (format)
        {
            case Native:
                if (header != null)
                    this.header = CryptoUtil.prepend(ins, header);
                else
                    this.header = CryptoUtil.prependAll(ins, new byte[][]{});
                wrapped = false;
                break;
            case ISO:
                // With data, the caller's header (or none) starts the frame. Without data, a
                // wrapped header 90 ins 00 00 is built first and the caller's header follows it.
                if (data.length > 0)
                    this.header = new byte[]{};
                else
                    this.header = new byte[]{(byte) 0x90, ins, (byte) 0x00, (byte) 0x00};
                if (header != null)
                    this.header = CryptoUtil.concat(this.header, header);
                padByte = (byte) 0x00;
                wrapped = true;
                break;
        }
        this.data = Arrays.copyOf(data, data.length); // should be copied
        this.format = format;
        this.commMode = commMode;
    }

    /**
     * Builds the next frame of this command; long commands are split into frames of at most 60 bytes
     *
     * @return the nextFrame as a byte array
     */
    public final byte[] nextFrame()
    {

        // frameLength of -1 means the frame has not been assembled yet, so this block runs only on
        // the first call.
        if (frameLength == -1)
        {
            if (this.header != null)
                this.frame = Arrays.copyOf(this.header, this.header.length);
            if (this.data != null)
            {
                this.frame = CryptoUtil.concatAll(new byte[][]{frame, data, trailer});
            }
            if (format == FrameFormat.ISO)
            {
                // Index 4 is overwritten with Lc, the count of bytes after it, taken before Le is
                // appended. A 5-byte header 90 ins 00 00 00 plus 3 data bytes gives Lc 3, and Le
                // then makes 9 bytes.
                if (frame.length > 4)
                {
                    frame[4] = (byte) (frame.length - 5);
                }
                if (wrapped)
                {
                    frame = CryptoUtil.concat(frame, new byte[]{padByte});
                }
            }
            this.frameLength = frame.length;
        }

        byte[] single = null;
        byte[] single2 = null;

        switch (format)
        {
            case Native:
                // Native splitting: the first chunk holds up to 60 frame bytes and later ones hold
                // 0xAF plus up to 59, so none exceeds 60. A 130-byte frame goes out as 60, then
                // AF+59, then AF+11. Once hasMore is false, single stays null and null is
                // returned.
                if (hasMore)
                {
                    if (offset == 0)
                    {
                        if (frameLength <= 60)
                        {
                            single = CryptoUtil.concat(single2, Arrays.copyOfRange(frame, offset, frameLength));
                            hasMore = false;
                            offset = frameLength;
                        }
                        else
                        {
                            single = CryptoUtil.concat(single2, Arrays.copyOfRange(frame, offset, offset + 60));
                            offset = offset + 60;
                        }
                    }
                    else
                    {
                        if (((frameLength - offset) <= 59))
                        {
                            hasMore = false;
                            single = CryptoUtil.concat(new byte[]{(byte) 0xAF}, Arrays.copyOfRange(frame, offset, frameLength));
                            offset = frameLength;
                        }
                        else
                        {
                            single = CryptoUtil.concat(new byte[]{(byte) 0xAF}, Arrays.copyOfRange(frame, offset, offset + 60 - 1));
                            offset = offset + 59;
                        }
                    }
                }
                break;
            case ISO:
                if (frameLength > 60)
                {
                    // ISO frames over 60 bytes that start with 0x90 are resent as chained APDUs,
                    // each at most 60 bytes with its own Lc and a trailing Le of 00.
                    if (frame[0] == (byte) 0x90)
                    {
                        // First chunk: the original first 59 bytes, with Lc rewritten to 54 and Le
                        // added.
                        if (offset == 0)
                        {
                            single = new byte[60];
                            System.arraycopy(frame, 0, single, 0, 59);
                            single[4] = (byte) (59 - 5);
                            single[single.length - 1] = (byte) 0x00; // append PaddingByte
                            offset = 59;
                        }
                        else if (frameLength - offset > (60 - 5))
                        {
                            // Middle chunk: header 90 AF 00 00 54, then 54 frame bytes and Le;
                            // offset advances by 54.
                            single = new byte[60];
                            System.arraycopy(new byte[]{(byte) 0x90, (byte) 0xAF, 0x00, 0x00, (byte) (59 - 5)}, 0, single, 0, 5);
                            System.arraycopy(frame, offset, single, 5, (60 - 5) - 1);
                            single[single.length - 1] = (byte) 0x00; // append PaddingByte
                            offset = ((offset + 60) - 6);
                        }
                        else
                        {
                            // Last chunk: the remaining bytes already end with the frame's own Le,
                            // so Lc is the remainder minus one. A 130-byte frame gives chunks of
                            // 54, 54 and 16 data bytes, and the last chunk is 22 bytes long.
                            single = new byte[(frameLength - offset) + 5];
                            System.arraycopy(new byte[]{(byte) 0x90, (byte) 0xAF, 0x00, 0x00, (byte) (frameLength - offset - 1)}, 0, single, 0, 5);
                            System.arraycopy(frame, offset, single, 5, frameLength - offset);
                            offset = frameLength;
                            hasMore = false;
                        }
                    }
                    else
                    {
                        single = Arrays.copyOf(frame, 60);
                        offset = frameLength;
                        hasMore = false;
                    }
                }
                else
                {
                    // Frames of 60 bytes or fewer go out whole in one call.
                    single = Arrays.copyOf(frame, frameLength);
                    offset = frameLength;
                    hasMore = false;
                }
                break;
        }

        Logger.log("DESFireCommandFrame", "Frame: " + CryptoUtil.toHexString(single));
        return single;
    }

    /**
     * Gets the command code from the header
     *
     * @return the command code as byte
     */
    final byte getCommand()
    {
        byte returnByte = (byte) 0x00;
        // The code is header[0] in Native frames and header[1] in ISO frames, after the class
        // byte.
        switch (format)
        {
            case Native:
                returnByte = this.header[0];
                break;
            case ISO:
                returnByte = this.header[1];
                break;
        }
        return returnByte;
    }
}
