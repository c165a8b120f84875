package com.brarobex.sdk.desfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How long commands are split into frames and how further response frames are asked for (DESFire taps cannot be dispatched, see README). */
@RunWith(RobolectricTestRunner.class)
public class DesfireFramingTest {

    private static byte[] data(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) data[i] = (byte) (i + 1);
        return data;
    }

    @Test
    public void longCommandsAreSplitIntoFramesThatCarryAllTheirDataOnce() {
        // A native frame of exactly 60 bytes goes in one frame.
        DesfireCommand single = new DesfireCommand((byte) 0x3d, null, data(59), CommMode.Plain, FrameFormat.Native);
        assertEquals(60, single.nextFrame().length);
        assertFalse(single.hasMore);

        // A wrapped command of 120 data bytes: 54 in the first frame, then 54 and 12 in additional frames.
        byte[] payload = data(120);
        byte[] header = {(byte) 0x90, 0x3d, 0x00, 0x00, 0x00};
        DesfireCommand wrapped = new DesfireCommand((byte) 0x3d, header, payload, CommMode.Plain, FrameFormat.ISO);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] first = wrapped.nextFrame();
        assertEquals(60, first.length);
        assertEquals(54, first[4]);
        sent.write(first, 5, 54);
        int[] lengths = {54, 12};
        for (int length : lengths) {
            assertTrue(wrapped.hasMore);
            byte[] frame = wrapped.nextFrame();
            assertArrayEquals(new byte[] {(byte) 0x90, (byte) 0xAF, 0x00, 0x00, (byte) length}, Arrays.copyOf(frame, 5));
            assertEquals(length + 6, frame.length);
            assertEquals(0, frame[frame.length - 1]);
            sent.write(frame, 5, length);
        }
        assertFalse(wrapped.hasMore);
        assertArrayEquals(payload, sent.toByteArray());
    }

    @Test
    public void aWrappedResponseWithMoreFramesAsksForTheNextOne() {
        DesfireResponse response = new DesfireResponse(CommMode.Plain, FrameFormat.ISO);
        response.addFrame(new byte[] {0x01, 0x02, (byte) 0x91, (byte) 0xAF});
        assertTrue(response.hasMore);
        assertArrayEquals(new byte[] {(byte) 0x90, (byte) 0xAF, 0x00, 0x00, 0x00}, response.nextRequest());
    }
}
