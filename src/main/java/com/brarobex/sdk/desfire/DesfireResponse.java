/*
 * Collects a DESFire reply that may arrive over several frames, splitting each frame into status
 * bytes and data. The caller feeds frames to addFrame while hasMore is true, sends nextRequest
 * between them, and calls checkStatus once the reply is complete.
 */
package com.brarobex.sdk.desfire;

import java.util.Arrays;

import com.brarobex.sdk.util.CryptoUtil;

/**
 * DESFire response frame
 */
final class DesfireResponse
{
    byte sw1 = 0;
    byte sw2 = 0;
    byte[] data = null;
    int frameCount = -1;
    // set while the card signals additional frames (0xAF)
    boolean hasMore = true;
    /**
     * Low nibble of the ISO request byte built in nextRequest: 0xA0 | 0x0A gives 0xAA.
     */
    private byte maxLength = (byte) 0x0A;
    final CommMode commMode;
    private FrameFormat format = null;

    public DesfireResponse(CommMode commMode, FrameFormat format)
    {
        this.commMode = commMode;
        this.format = format;
    }

    /**
     * Add the Response to the last Response object
     *
     * @param frame Is the returned data
     */
    public final void addFrame(byte[] frame)
    {
        if (frame == null)
            throw new NullPointerException("DESFireResponse addFrame - frame == null");

        switch (format)
        {
            case Native:
                // Native frames start with one status byte, and sw1 is set to 0x91, so both
                // formats store their status as 0x91 plus a code. An empty frame throws on
                // frame[0].
                sw1 = (byte) 0x91;
                sw2 = frame[0];
                data = CryptoUtil.concat(data, Arrays.copyOfRange(frame, 1, frame.length));
                hasMore = (frame[0] == (byte) 0xAF);
                break;
            case ISO:
                // ISO frames end with two status bytes and the data is everything before them.
                // Only a 91 AF status leaves hasMore as it was; every other status clears it.
                if (frame[frame.length - 2] == (byte) 0x91)
                {
                    sw1 = frame[frame.length - 2];
                    sw2 = frame[frame.length - 1];
                    data = CryptoUtil.concat(data, Arrays.copyOfRange(frame, 0, frame.length - 2));
                    if (sw2 != (byte) 0xAF)
                        hasMore = false;
                }
                else
                {
                    sw1 = frame[frame.length - 2];
                    sw2 = frame[frame.length - 1];
                    data = CryptoUtil.concat(data, Arrays.copyOfRange(frame, 0, frame.length - 2));
                    hasMore = false;
                }
                break;
        }
    }

    /**
     * Builds the frame that asks the card for the next part of the response
     *
     * @return the ACK frame
     */
    public final byte[] nextRequest()
    {
        byte[] result = null;

        switch (format)
        {
            case Native:
                result = new byte[]{(byte) 0xAF};
                break;
            case ISO:
                // After a 91 AF status the next request is the wrapped additional-frame command 90
                // AF 00 00 00; otherwise a two-byte frame starting 0xAA is built.
                boolean done = (sw1 == (byte) 0x91) & (sw2 == (byte) 0xAF);
                if (done) result = new byte[]{(byte) 0x90, (byte) 0xAF, 0x00, 0x00, 0x00};
                else result = new byte[]{(byte) (0xA0 | maxLength), 0x01};
                break;
        }

        return result;
    }

    /**
     * Checks the collected response
     */
    public final void checkStatus()
    {
        switch (format)
        {
            case Native:
                SecureCardChannel.checkResponse(this);
                // falls through
            case ISO:
                SecureCardChannel.checkResponse(this);
                break;
        }

    }
}
