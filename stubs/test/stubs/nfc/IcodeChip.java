// Stand-in for NXP ICODE (ISO/IEC 15693) chips: GET SYSTEM INFORMATION and READ SINGLE BLOCK from a block image.
package stubs.nfc;

import android.nfc.Tag;
import android.os.Bundle;

public class IcodeChip extends Chip {
    public final byte[][] blocks;

    /** uid as Tag.getId() gives it (least significant byte first, E0 last). */
    public IcodeChip(byte[] uid, int blockCount, int blockSize) {
        super(uid);
        blocks = new byte[blockCount][blockSize];
    }

    @Override
    byte[] answer(byte[] frame) {
        switch (frame[1]) {
            case 0x2B: // GET SYSTEM INFORMATION: DSFID, AFI, memory size and IC reference present
                return concat(concat(new byte[] {0x00, 0x0F}, uid),
                        bytes(0, 0, blocks.length - 1, blocks[0].length - 1, 0x01));
            case 0x20: // READ SINGLE BLOCK
                int block = frame[2] & 0xFF; // non-addressed requests
                return block < blocks.length ? concat(new byte[] {0x00}, blocks[block]) : bytes(0x01, 0x10);
            default:
                return bytes(0x01, 0x01); // command not supported
        }
    }

    @Override
    Tag tag() {
        Bundle v = new Bundle();
        v.putByte("respflags", (byte) 0);
        v.putByte("dsfid", (byte) 0);
        return Tag.createMockTag(uid, new int[] {5}, new Bundle[] {v}, 0);
    }
}
