/*
 * Probes an ISO 15693 (NfcV) tag once, when the reader is built, and keeps what it learned about
 * the tag's memory. The tag constructor connects and asks for system information. It parses the
 * optional fields from that reply, then adjusts block count and size from two UID bytes. When no
 * system information came back, it falls back to reading block 0 and a block-status list. Every
 * request goes through transceiveCommand, which builds the flags/command/UID/params frame, sends
 * it through transceive, and turns error replies into TagException. The static block fills a
 * lookup of error codes and per-type tables at class load. Log and message texts are rebuilt at
 * run time by decode from stringTable.
 */
package com.lannenex.iso15693;

import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.util.Log;

import com.brarobex.error.TagException;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

public class NfcVTagReader {

  /**
   * Read only by decode: a call's start argument plus five gives the offset of the first step, and
   * each later byte is one less than the drop in character code from the previous character.
   */
  private static final byte[] stringTable = {26, 65, -31, -73, -21, 2, 68, -68, -13, 1, -1, 11, -14, 9, 67, -74, -11, 82, -79, -2, -6, 83, -83, 12, 1, -13, 7, -8, 4, -11, 13, 0, 55, 11, -71, -10, -4, 81, -70, -20, 22, -13, -4, 3, 6, 42, 25, -66, 64, -71, -10, -4, 4, 11, -20, 83, -70, -14, -1, 2, -4, 81, -80, 11, -1, -19, 2, -1, 12, 0, 53, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -78, 43, -38, -4, 21, -35, 4, -1, 0, -4, -3, 14, 0, 67, -1, -30, -21, 2, 68, -84, 2, 10, 1, -7, 2, -4, 3, 0, 67, -67, -11, -4, 11, -9, 74, -88, 21, -19, 82, -79, -2, -6, 83, -84, -3, 17, -1, -3, -15, -1, 12, -16, 8, -1, -14, 88, -81, -3, 2, 7, -12, 16, -13, -1, 7, 0, 53, -6, -9, 20, -12, 2, 4, 17, -20, -15, 2, 0, 0, -6, 13, 42, 25, -1, -83, 12, -15, 2, 79, -80, 12, -9, 4, 1, -18, 83, -74, -11, 82, -70, -13, -5, 19, -12, 75, -85, 4, 78, -79, -8, 8, -1, -6, 2, 1, -9, 24, -20, 3, -4, 16, -35, 4, -1, 0, -4, -3, 57, 25, -53, -14, -7, 26, -36, -5, -2, 71, 11, -79, -2, 78, -72, 1, -16, 32, -19, 1, -19, 2, 8, -12, -6, 88, -83, 12, -15, 2, 0, 0, -6, 13, 5, -13, 10, -2, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -78, 35, -27, 16, -20, -2, 69, -1, -1, -1, -1, -1, -1, -1, -1, -30, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -72, 1, -16, 32, -39, 5, -2, 14, -9, 35, -38, 7, -10, -6, 2, 1, -9, 24, -20, 3, -4, 16, -35, 4, -1, 0, -4, -3, 57, 25, -78, 42, -43, -4, 11, -9, 23, -23, -18, 20, 68, -30, 28, -21, 2, 68, -84, 2, 10, 1, -7, 2, -4, 3, 0, 67, -67, -11, -4, 11, -9, 74, -74, -11, 82, -77, -4, 11, -9, 5, 0, 67, -66, -14, 9, 67, -74, -12, 0, 82, -68, -13, 0, -7, 14, -10, -7, 83, -68, 1, -14, -1, -2, -6, 83, -67, -4, 68, -68, -6, 6, -14, 6, 1, 0, 53, -6, 2, 1, -9, 24, -20, 3, -4, 16, -35, 4, -1, 0, -4, -3, 57, 25, -53, -14, -7, 26, -36, -5, -2, 71, 11, -79, -2, 78, -83, 12, 3, -4, 22, -41, 8, -9, 10, -8, 3, 6, 34, -43, -4, 11, -9, -9, 82, -83, 12, -15, 2, 0, 0, -6, 13, 6, 25, -34, 29, 1, 2, -3, 1, -16, 48, -31, -18, 13, 26, -38, 7, -10, 78, -71, -7, 10, -7, -13, 56, 25, 16, -23, 51, -43, 8, 41, 25, -68, -11, 8, 38, 12, -73, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -79, -8, 7, 10, -11, -4, 11, -9, -9, 53, -81, 14, -18, 16, -13, -7, 56, 25, -21, 2, 68, -68, -13, 1, -1, 11, -14, 9, 67, -74, -11, 82, -79, -2, -6, 83, -84, -3, 4, -1, 0, -4, -3, 14, 0, 55, 11, -74, 58, -56, 54, 13, -85, 11, 2, 68, -83, 12, -13, -5, 15, -15, -2, 83, -68, -13, 10, -2, 68, -74, -11, 82, -79, -2, -6, 83, -83, 12, 1, -13, 7, -8, 4, -11, 13, 0, 53, 6, 25, -34, 32, 1, -1, -3, -20, -15, 2, 0, 0, -6, 13, 42, 25, -60, -20, -8, 8, -1, 14, 5, -13, 10, -2, 36, -52, 6, 2, 27, -39, 10, 4, -11, -4, 11, -9, -4, -8, 7, 50, 25, 5, -13, 10, -2, 36, -52, 6, 2, 5, -13, 10, -2, 36, -52, 6, 2, 27, -39, 16, -23, 51, -43, 8, 67, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -79, 7, 2, 12, 18, -43, 8, 67, -27, 5, -13, 10, -2, 36, -52, 6, 2, 27, -32, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -78, 7, -9, -3, -4, -8, 53, -45, -4, -1, 12, 1, -18, 10, -7, 0, -67, 14, -18, -2, 13, 17, -39, 5, -2, 14, -9, 35, -38, 7, -10, 78, -78, 25, -39, 5, 41, -38, 7, -10, 52, 25, -17, -73, -6, -9, 20, -12, 2, 4, 17, -20, -15, 2, 0, 0, -6, 13, 42, 25, -54, -26, 2, -4, -2, -9, 8, 77, -38, -46, -1, 2, -4, 67, -6, -9, 20, -12, 2, 4, 17, -20, -15, 2, 0, 0, -6, 13, 42, 25, -6, -4, 46, 25, 11, -19, 7, 48, 25, 16, -23, 51, -43, 8, 41, 25, -83, -2, 2, 50, 12, -73, -6, -9, 16, -10, -7, 4, -4, -8, 88, -71, -7, 10, -7, -13, 56, 25, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -78, 23, -21, 4, 38, 12, -73, 2, -20, 18, 38, 25, -6, 2, 1, -9, 24, -20, 3, -4, 16, -35, 4, -1, 0, -4, -3, 57, 25, -53, -14, -7, 26, -36, -5, -2, 71, 11, -79, -2, 78, -83, 12, 3, -4, 16, -23, -6, 6, -6, 6, 34, -43, -4, 11, -9, 74, -83, 12, -15, 2, 0, 0, -6, 13, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -68, -6, 2, 1, -9, 24, -20, 3, -4, 16, -35, 4, -1, 0, -4, -3, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -68, -13, 0, -1, 8, 1, -18, -6, 2, 1, -9, 24, -20, 3, -4, 16, -35, 4, -1, 0, -4, -3, 57, 25, -67, -11, -4, 11, -9, 74, -84, 13, 1, -19, 2, 8, -12, -6, 88, -84, -2, 18, -20, -2, 1, 56, 25, -20, -15, 2, 0, 0, -6, 13, 42, 25, -6, 2, 1, -9, 24, -20, 3, -4, 16, -35, 4, -1, 0, -4, -3, 57, 25, -78, 30, -40, 7, 42, -43, -4, 11, -9, -9, 82, -30, 28, -11, 34, -35, 12, -15, 13, -10, -7, 57, 25, -53, -14, -7, 70, -81, -3, 12, -15, 13, -10, -7, 82, -7, 10, -7, -13, 56, 25, 4, 8, -12, 14, 17, -23, -6, 6, -6, 6, 34, -43, -4, 11, -9, 74, -71, -7, 10, -7, -13, 82, -27, -77, 6, -10, 51, 25, 6, 25, -34, 29, 4, -1, -3, 5, -13, 10, -2, 36, -52, 6, 2, -16, 25, -39, 5, 41, -38, 7, -10, 19, 42, -46, 34, 25, -17, -73, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -67, -11, -4, 11, -9, -9, 9, -18, 20, 39, 16, -23, 51, -43, 8, 41, 25, -81, 14, -18, 16, -13, -7, 68, -63, 6, -10, 6, -14, 11, 42, 12, -73, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -81, 14, -18, -2, 13, 17, -39, 5, -2, 14, -9, 35, -38, 7, -10, 11, -19, 7, 30, -26, -10, 6, -14, 11, 45, 25, 6, 25, -24, 5, -17, 32, 1, -21, 2, 68, -84, 2, 10, 1, -7, 2, -4, 3, 0, 67, -67, -11, -4, 11, -9, 74, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -9, -61, -12, 9, -15, 4, 70, -78, 83, -70, -20, 14, -11, -2, 74, -6, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -78, 40, -48, 12, -4, 4, 38, 12, -73, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -78, 40, -48, 12, -4, 4, 16, -35, 4, -1, 0, -4, -3, 14, 0, 38, 6, 2, -4, -2, -9, 8, -11, 34, -35, 12, -15, 13, -10, -7, 57, 25, -53, -14, -7, 26, -36, -5, -2, 71, 11, -83, 12, 3, -12, -1, -14, -69, 12, -15, 3, 2, -11, 16, 27, -38, -7, 14, -10, -7, 57, 25, -79, -2, 78, -47, -25, 2, 12, -39, 5, -2, 14, -9, 35, -38, 7, -10, 64, -1, -1, -1, -1, 13, -21, 2, 68, -84, 2, 10, 1, -7, 2, -4, 3, 0, 67, -67, -11, -4, 11, -9, 74, -74, -11, 82, -66, -12, -7, 12, 3, -4, -22, 88, -77, -4, 11, -9, 5, 0, 67, -66, -14, 9, 67, -85, 11, -14, 1, 82, -68, 1, -14, -1, -2, -6, 83, -67, -4, 68, -77, -4, 11, -9, 5, 0, 67, -66, -7, 5, -9, -6, 63, -43, 3, 61, -5, -2, -4, 5, -34, -14, -7, 44, 25, -38, -46, -1, 2, -4, 69, 11, -79, -2, 78, -83, 12, -15, 2, 0, 0, -6, 13, 5, -13, 10, -2, 36, -52, 6, 2, 27, -32, 3, 4, 5, -13, 10, -2, 36, -52, 6, 2, -16, 37, 12, 3, -4, 16, -23, -6, 6, -6, 6, 34, -43, -4, 11, -9, 74, -71, -7, 10, -7, -13, 82, -27, -21, 2, 68, -80, -2, -5, 10, -7, 0, 77, -74, -11, 82, -79, -2, -6, 83, -84, -3, 4, -1, 0, -4, -3, 14, 0, 53, 5, -13, 10, -2, 36, -52, 6, 2, -16, 42, -39, -26, 2, -4, -2, -9, 8, 77, -70, -14, -1, 2, -4, 67, 5, -13, 10, -2, 36, -52, 6, 2, -16, 42, -32, 6, 25, -34, 32, -5, 5, -3, -21, 2, 68, -84, 2, 10, 1, -7, 2, -4, 3, 0, 67, -67, -11, -4, 11, -9, 74, -88, 21, -19, 82, -79, -2, -6, 83, -84, -3, 17, -1, -3, -15, -1, 12, -16, 8, -1, -14, 88, -77, -4, 11, -9, 5, 0, 53, 6, 25, -24, 5, -17, 29, 4, 6, 25, -24, 5, -17, 29, 1};
  /**
   * Not final, and combined with constants to form decode start offsets, so changing it moves
   * those offsets. For example, mask & 953 is 145 and mask | 808 is 1023.
   */
  private static int mask = 215;
  /**
   * Raw map from a Byte error code to its message, filled in the static block. transceiveCommand
   * looks keys up with Byte.valueOf, so keys must be Byte, not Integer.
   */
  private static HashMap errorMessages;
  /**
   * The three maps are keyed by TagType and filled in the static block. Descriptions cover ten
   * types including UNKNOWN, while units and capacities cover seven each.
   */
  private static EnumMap<TagType, String> typeDescriptions;
  private static EnumMap<TagType, String> typeUnits;
  private static EnumMap<TagType, Integer> typeCapacities;
  protected Tag tag;
  protected NfcV nfcV;
  /**
   * Set from Tag.getId and used as stored. Bytes 5 and 6 drive the layout overrides. Byte 6 is
   * also placed in custom command frames, and the whole array is copied into addressed frames and
   * the inventory mask.
   */
  protected byte[] uid;
  /**
   * Set to true only when a reconnect after an IOException fails; a successful reconnect sets it
   * back to false.
   */
  protected boolean failed;
  /**
   * The Get System Info reply with its leading response-flags byte already removed by
   * transceiveCommand. Index 0 is therefore the info-flags byte, and indexes 1 to 8 hold the UID.
   */
  protected byte[] systemInfo;
  protected boolean hasDsfId;
  protected byte dsfId;
  protected boolean hasAfi;
  /**
   * Stays -1 unless the info flags report an AFI byte inside the reply.
   */
  protected int afi;
  /**
   * Both stay 0 unless system information, the UID overrides or the fallback reads set them.
   */
  protected int blockSize;
  protected int blockCount;
  /**
   * Holds the byte found under info-flag bit 8, or -1 when that byte is absent.
   */
  protected int maxBlockIndex;
  protected String lastError;
  protected int lastResult;
  protected double scale;
  protected String label;
  protected String model;
  private int retries;
  /**
   * Assigned only at the end of the NfcV branch of the tag constructor, so it stays null when the
   * Tag does not support NfcV.
   */
  protected TagType tagType;


  /**
   * Leaves tag, nfcV and uid null. connect, transceive, close and reconnect dereference nfcV, so
   * it must be assigned before any of them are called.
   */
  NfcVTagReader() {
    this.tag = null;
    this.nfcV = null;
    this.uid = null;
    this.failed = false;
    this.systemInfo = null;
    this.hasDsfId = false;
    this.dsfId = -1;
    this.hasAfi = false;
    this.afi = -1;
    this.blockSize = 0;
    this.blockCount = 0;
    this.maxBlockIndex = -1;
    this.lastError = null;
    this.lastResult = -1;
    this.scale = -1.0D;
    this.label = null;
    this.model = null;
    this.retries = 0;
  }

  /**
   * Runs the whole probe: connect, system info, UID-based overrides, fallback reads when there was
   * no system info, then close and a summary log. Probe errors are caught here, so a failed probe
   * still yields an object with default values.
   */
  NfcVTagReader(Tag tag) {
    this.tag = null;
    this.nfcV = null;
    this.uid = null;
    this.failed = false;
    this.systemInfo = null;
    this.hasDsfId = false;
    this.dsfId = -1;
    this.hasAfi = false;
    this.afi = -1;
    this.blockSize = 0;
    this.blockCount = 0;
    this.maxBlockIndex = -1;
    this.lastError = null;
    this.lastResult = -1;
    this.scale = -1.0D;
    this.label = null;
    this.model = null;
    this.retries = 0;
    this.tag = tag;
    // NfcV.get returns null for a Tag without NfcV support. In that case the probe below is
    // skipped and only tag is set.
    this.nfcV = NfcV.get(tag);
    if(this.nfcV != null) {
      this.uid = tag.getId();
      this.dsfId = this.nfcV.getDsfId();
      this.tag = tag;
      this.nfcV = NfcV.get(tag);
      this.uid = tag.getId();
      this.dsfId = this.nfcV.getDsfId();

      try {
        Logger.log(decode(239, stringTable[1], stringTable[480]), decode(925, stringTable[628], stringTable[480]));
        this.connect();
        Logger.log(decode(239, stringTable[1], stringTable[480]), decode(271, stringTable[81], stringTable[480]));
        byte[] response = null;
        try {
          // Flags 2 has neither the inventory bit (4) nor the address bit (32), so the request is
          // not addressed. A TagException leaves response null, and the system-info fallbacks run
          // later.
          response = this.getInfo((byte)2);
          Log.e(decode(239, stringTable[1], stringTable[480]), decode(1353, stringTable[550], stringTable[477]) + CryptoUtil.toHex(response));
        } catch (TagException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
          // A reconnect that throws TagException from inside this catch leaves the inner try and
          // is handled by the outer catch at the end of the probe, which skips the remaining
          // steps.
          this.failed = !this.reconnect();
        }
        Logger.log(decode(239, stringTable[1], stringTable[480]), decode(1154, stringTable[45], stringTable[480]));
        if(response != null) {
          this.systemInfo = response;
          Logger.log(decode(239, stringTable[1], stringTable[480]), CryptoUtil.formatBytes(this.systemInfo, decode(708, stringTable[480], stringTable[94]), decode(mask & 953, stringTable[266], stringTable[31])));
          if(this.systemInfo != null && this.systemInfo.length > 0) {
            Logger.log(decode(239, stringTable[1], stringTable[480]), CryptoUtil.formatBytes(new byte[]{this.systemInfo[0]}, decode(1095, stringTable[32], stringTable[764]), decode(mask & 953, stringTable[266], stringTable[31])));
            // optional fields follow the info flags byte and the 8-byte UID
            int byte2peek = 9;
            // Info-flag bit 1 marks a DSFID byte at index 9. The byte is only skipped here,
            // because dsfId already came from NfcV.getDsfId.
            if((this.systemInfo[0] & 1) != 0) {
              byte2peek = 10;
              this.hasDsfId = true;
            } else {
              this.hasDsfId = false;
            }

            // Each optional field is read only if its flag bit is set and enough bytes remain, so
            // a short reply leaves the defaults in place instead of reading past the end.
            if((this.systemInfo[0] & 2) != 0 && byte2peek < this.systemInfo.length) {
              this.afi = this.systemInfo[byte2peek++] & 255;
              this.hasAfi = true;
            } else {
              this.hasAfi = false;
            }

            // Bit 4 marks two bytes: block count minus one, then block size minus one in the low
            // five bits. For example, bytes 0x3F, 0x03 give 64 blocks of 4 bytes.
            if((this.systemInfo[0] & 4) != 0 && byte2peek + 1 < this.systemInfo.length) {
              this.blockCount = (this.systemInfo[byte2peek++] & 255) + 1;
              this.blockSize = (this.systemInfo[byte2peek++] & 31) + 1;
            }

            // The byte under bit 8 is stored without adding one, unlike the count and size above.
            if((this.systemInfo[0] & 8) != 0 && byte2peek < this.systemInfo.length) {
              this.maxBlockIndex = this.systemInfo[byte2peek] & 255;
            }
          }
        }

        Logger.log(decode(239, stringTable[1], stringTable[480]), decode(680, stringTable[480], stringTable[480]));
        // memory layout overrides by manufacturer code and chip type taken from the UID
        if(this.uid[6] == 4) {
          if(this.uid[5] == 3) {
            this.blockCount = 8;
          }
        } else if(this.uid[6] == 22) {
          // Keeps bits 2 to 6 of uid[5]. The unsigned shift acts on the sign-extended int, but the
          // mask drops the extended bits. For example, uid[5] = 0x04 gives case 1, which sets 14
          // blocks of 4 bytes.
          switch((byte)(this.uid[5] >>> 2 & 31)) {
            case 1:
              this.blockCount = 14;
              this.blockSize = 4;
              break;
            case 2:
            default:
              break;
            case 3:
              // Cases 3 to 5 lower whatever count and size are already set by one. With no system
              // info, both start from 0 and become -1.
              --this.blockCount;
              --this.blockSize;
              break;
            case 4:
              --this.blockCount;
              --this.blockSize;
              break;
            case 5:
              --this.blockCount;
              --this.blockSize;
          }
        } else if(this.uid[6] == 7) {
          // Keeps bits 1 to 7 of uid[5]. Only uid[5] of 0xC0 or 0xC1 yields 96 and sets 11 blocks
          // of 4 bytes.
          switch((byte)(this.uid[5] >>> 1 & 127)) {
            case 96:
              this.blockCount = 11;
              this.blockSize = 4;
            default:
              break;
          }
        } else if(this.uid[6] == 5) {
          // Uses the high nibble of uid[5]. For example, 0x40 gives 4 and sets 56 blocks of 4
          // bytes, while 0x0F gives 0 and sets 248 blocks of 4 bytes.
          switch(this.uid[5] >>> 4 & 15) {
            case 0:
              this.blockCount = 248;
              this.blockSize = 4;
              break;
            case 1:
            case 2:
            case 3:
            default:
              break;
            case 4:
              this.blockCount = 56;
              this.blockSize = 4;
          }
        }

        Logger.log(decode(239, stringTable[1], stringTable[480]), decode(897, stringTable[480], stringTable[480]));

        try {
          if(this.systemInfo == null) {
            // Reads block 0 (command 32). After transceiveCommand strips the flags byte, the reply
            // length is taken as the block size. A four-byte data reply gives blockSize 4.
            response = this.sendCommand((byte)2, (byte)0);
            this.blockSize = response.length;
            Logger.log(decode(239, stringTable[1], stringTable[480]), decode(296, stringTable[1135], stringTable[14]) + this.blockSize);
          }
        } catch (IOException e) {
          Logger.log(decode(239, stringTable[1], stringTable[480]), decode(389, stringTable[30], stringTable[14]));
          this.failed = !this.reconnect();
        }

        try {
          // Sends the same read again. If the first attempt threw, this one runs after the
          // reconnect made in that catch.
          if(this.systemInfo == null) {
            response = this.sendCommand((byte)2, (byte)0);
            this.blockSize = response.length;
            Logger.log(decode(239, stringTable[1], stringTable[480]), decode(296, stringTable[1135], stringTable[14]) + this.blockSize);
          }
        } catch (IOException e) {
          Logger.log(decode(239, stringTable[1], stringTable[480]), decode(844, stringTable[144], stringTable[14]));
          this.failed = !this.reconnect();
        }

        try {
          if(this.systemInfo == null) {
            // Command 44 with params {0, 0xFF}, meaning first block 0 and a count byte of 255. The
            // reply, already stripped of one byte, loses one more leading byte here before the
            // remaining bytes are counted.
            response = this.transceiveCommand((byte)44, (byte)2, new byte[]{0, -1});
            byte[] blockStatus = new byte[response.length - 1];
            System.arraycopy(response, 1, blockStatus, 0, blockStatus.length);
            Logger.log(decode(239, stringTable[1], stringTable[480]), decode(944, stringTable[453], stringTable[14]) + CryptoUtil.toHex(blockStatus) + decode(1074, stringTable[48], stringTable[31]) + blockStatus.length);
            // Only a list shorter than 254 entries is trusted as the block count; a longer list
            // keeps the value found earlier.
            if(blockStatus.length < 254) {
              this.blockCount = blockStatus.length;
              Logger.log(decode(239, stringTable[1], stringTable[480]), decode(993, stringTable[1135], stringTable[14]) + this.blockCount);
            }
          }
        } catch (IOException e) {
          Logger.log(decode(239, stringTable[1], stringTable[480]), decode(190, stringTable[152], stringTable[14]));
          this.failed = !this.reconnect();
        }
      } catch (IOException e) {
        Logger.log(decode(239, stringTable[1], stringTable[480]), decode(1437, stringTable[1135], stringTable[480]));
      } catch (TagException e) {
        e.printStackTrace();
      }

      try {
        // Always attempted after probing, whether or not it succeeded, so the tag is left closed
        // once the reader is built.
        this.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

      Logger.log(decode(239, stringTable[1], stringTable[480]), CryptoUtil.formatBytes(this.uid, decode(820, stringTable[628], stringTable[480]), decode(mask & 953, stringTable[266], stringTable[31])));
      Logger.log(decode(239, stringTable[1], stringTable[480]), CryptoUtil.formatByte(this.dsfId, decode(1251, stringTable[459], stringTable[480])));
      Logger.log(decode(239, stringTable[1], stringTable[480]), decode(483, -stringTable[1354], stringTable[480]) + this.blockCount);
      Logger.log(decode(239, stringTable[1], stringTable[480]), decode(1109, -stringTable[1354], stringTable[480]) + this.blockSize);
      Logger.log(decode(239, stringTable[1], stringTable[480]), decode(1272, stringTable[480], stringTable[480]) + this.hasDsfId);
      Logger.log(decode(239, stringTable[1], stringTable[480]), decode(-stringTable[47], stringTable[480], stringTable[480]) + this.hasAfi);
      Logger.log(decode(239, stringTable[1], stringTable[480]), decode(243, stringTable[480], stringTable[480]) + this.maxBlockIndex);
      // Set even after a failed probe; no step in the tag constructor chooses a more specific
      // type.
      this.tagType = TagType.UNKNOWN;
    }

  }


  // Rebuilds a string from the delta-encoded table.
  private static String decode(int start, int lengthKey, int firstChar) {
    // Produces 70 - lengthKey characters; for example, a lengthKey of 60 gives a 10-character
    // string.
    byte[] chars = new byte[70 - lengthKey];
    int last = chars.length - 1;
    int index = -1;
    // The first character code is firstChar + 32. For example, firstChar 40 gives 72, and a
    // following table entry of 2 then lowers the next code by 3.
    int current = firstChar + 32;
    int position = start + 4;

    while(true) {
      ++index;
      chars[index] = (byte)current;
      ++position;
      if(index == last) {
        // With a high byte of 0, each byte becomes the char of the same value masked to 0 to 255.
        // intern returns the shared pooled instance.
        return (new String(chars, 0)).intern();
      }

      current -= stringTable[position] + 1;
    }
  }

  private byte[] getInfo(byte flags) throws TagException, IOException {
    Logger.log(decode(239, stringTable[1], stringTable[480]), decode(452, stringTable[477], stringTable[219]) + (int) flags);
    // Command 43 with no parameters. The caller's flags decide whether the frame is addressed.
    return this.transceiveCommand((byte)43, flags, new byte[0]);
  }

  /**
   * Closes and reopens the NfcV link, then sends an Inventory whose mask is the stored UID to find
   * the same tag again. It returns false only on IOException. A TagException from the inventory
   * reply propagates to the caller.
   */
  private boolean reconnect() throws TagException {
    boolean result = true;

    try {
      this.nfcV.close();
      this.nfcV.connect();
      // The mask length is in bits, so an 8-byte UID gives 64. The cast to byte makes any UID of
      // 16 or more bytes non-positive, and then the params stay all zero.
      byte maskLength = (byte)(this.uid.length << 3);
      byte[] uidBytes = this.uid;
      String logTag = decode(239, stringTable[1], stringTable[480]);
      String prefix = decode(804, stringTable[70], -stringTable[3]);
      byte seed = stringTable[1];
      Logger.log(logTag, prefix + "36" + decode(782, seed, seed) + "0" + decode(1181, stringTable[548], stringTable[764]) + (int) maskLength + decode(786, stringTable[48], stringTable[764]) + CryptoUtil.toHex(uidBytes));
      // Holds one mask-length byte followed by the UID bytes, for example 9 bytes for an 8-byte
      // UID.
      byte[] inventoryParams = new byte[uidBytes.length + 1];
      if(maskLength > 0) {
        inventoryParams[0] = maskLength;
        System.arraycopy(uidBytes, 0, inventoryParams, 1, uidBytes.length);
      }

      // Flags 36 include the inventory bit, so transceiveCommand never inserts the UID here. The
      // reply is ignored: only the absence of an exception counts.
      this.transceiveCommand((byte)1, (byte)36, inventoryParams);
    } catch (IOException e) {
      Logger.log(decode(239, stringTable[1], stringTable[480]), decode(1306, stringTable[81], -stringTable[3]));
      return false;
    }

    Logger.debug(decode(239, stringTable[1], stringTable[480]), decode(mask | 808, -stringTable[1354], -stringTable[3]));
    return result;
  }

  public void connect() throws IOException {
    this.nfcV.connect();
  }

  /**
   * Read Single Block (command 32) with the block number as its only parameter. Flags 2 with block
   * 0 yield the frame {2, 32, 0}.
   */
  public byte[] sendCommand(byte flags, byte blockNumber) throws TagException, IOException {
    Logger.log(decode(239, stringTable[1], stringTable[480]), decode(1489, -stringTable[1354], stringTable[17]) + (int) flags + decode(616, -stringTable[603], -stringTable[47]) + (int) blockNumber);
    return this.transceiveCommand((byte)32, flags, new byte[]{blockNumber});
  }

  /**
   * Builds the frame as flags, command, the UID's byte 6 for custom commands, the full UID when
   * addressed, then params. It sends the frame and checks the reply.
   */
  protected byte[] transceiveCommand(byte command, byte flags, byte[] params) throws TagException, IOException {
    Logger.log(decode(239, stringTable[1], stringTable[480]), decode(643, stringTable[45], stringTable[17]) + (int) command + decode(1045, stringTable[1441], stringTable[1041]) + (int) flags + decode(505, stringTable[73], stringTable[31]) + CryptoUtil.toHex(params));
    // custom commands carry the manufacturer code after the command byte
    boolean customCommand = false;
    // Commands 0xA0 to 0xDF are the custom range, where ISO 15693 expects a manufacturer byte
    // after the command code. That byte shifts every later field by one.
    if((command & 255) >= 160 && (command & 255) < 224) {
      customCommand = true;
    }

    int offset = customCommand?3:2;
    // The inventory bit wins over bit 32, because in inventory requests that bit has another
    // meaning in ISO 15693.
    boolean inventory = (flags & 4) != 0;
    boolean addressed = false;
    if(inventory) {
      addressed = false;
    } else if((flags & 32) != 0) {
      addressed = true;
    }

    byte[] request;
    if(addressed) {
      // For flags 0x22 (34), with an 8-byte UID and one parameter, the frame is 2 + 8 + 1 = 11
      // bytes.
      request = new byte[this.uid.length + offset + params.length];
    } else {
      request = new byte[params.length + offset];
    }

    request[0] = flags;
    request[1] = command;
    if(customCommand) {
      request[2] = this.uid[6];
    }

    if(addressed) {
      System.arraycopy(this.uid, 0, request, offset, this.uid.length);
      offset += this.uid.length;
    }


    Logger.log(decode(239, stringTable[1], stringTable[480]), decode(1131, stringTable[789], stringTable[17]) + params.length);
    if(params.length > 0) {
      System.arraycopy(params, 0, request, offset, params.length);
    }


    Logger.log(decode(239, stringTable[1], stringTable[480]), CryptoUtil.formatBytes(request, decode(470, stringTable[473], stringTable[17]), decode(mask & 953, stringTable[266], stringTable[31])));
    byte[] response = this.transceive(request);
    Logger.log(decode(239, stringTable[1], stringTable[480]), CryptoUtil.formatBytes(response, decode(791, stringTable[473], stringTable[17]), decode(mask & 953, stringTable[266], stringTable[31])));
    // Only command code 2 skips the reply checks and stripping, so for that code the raw reply,
    // possibly null, is returned.
    if(command != 2) {
      if(response == null) {
        Logger.log(decode(239, stringTable[1], stringTable[480]), decode(589, stringTable[550], stringTable[628]));
        throw new TagException(decode(mask & 953, stringTable[199], -stringTable[3]), 0);
      }

      // error flag set: the second byte holds the error code
      if(response.length > 0 && response[0] == 1) {
        // A known error code gives a TagException carrying its message and the code. An unknown
        // code, or a reply of only the error flag, falls through to the generic TagException
        // below.
        if(response.length > 1 && errorMessages.containsKey(Byte.valueOf(response[1]))) {
          Logger.log(decode(239, stringTable[1], stringTable[480]), decode(984, -stringTable[603], stringTable[628]) + (String)errorMessages.get(Byte.valueOf(response[1])));
          throw new TagException(decode(766, stringTable[70], -stringTable[3]) + (String)errorMessages.get(Byte.valueOf(response[1])), response[1], 0);
        }

        throw new TagException(decode(736, stringTable[1135], -stringTable[3]), 0);
      }

      // A reply of exactly one byte is returned unstripped. For example, {0x00, 0x11, 0x22, 0x33,
      // 0x44} becomes four data bytes, but {0x00} stays {0x00}.
      if(response.length > 1) {
        response = Arrays.copyOfRange(response, 1, response.length);
      }
    }

    return response;
  }

  /**
   * Passes the frame to NfcV.transceive unchanged, and callers rely on it for the raw reply.
   * Connection handling stays with connect, close and reconnect.
   */
  public byte[] transceive(byte[] request) throws IOException {
    return this.nfcV.transceive(request);
  }

  public void close() throws IOException {
    this.nfcV.close();
  }

  /**
   * Returns the field itself, so changes made by the caller alter the UID that later addressed
   * frames and inventory masks use.
   */
  public byte[] getUid() {
    return this.uid;
  }

  static {
    // Runs at class load after stringTable and mask are set, because static initializers run in
    // textual order. Moving this block above those fields would make decode read a null table.
    errorMessages = new HashMap();
    // The keys are the ISO 15693 error codes 1 to 3 and 15 to 20; any other code yields the
    // generic TagException.
    errorMessages.put(Byte.valueOf((byte) 1), decode(513, stringTable[31], stringTable[737]));
    errorMessages.put(Byte.valueOf((byte) 2), decode(stringTable[10], stringTable[5], stringTable[737]));
    errorMessages.put(Byte.valueOf((byte) 3), decode(1511, stringTable[45], stringTable[737]));
    errorMessages.put(Byte.valueOf((byte) 15), decode(1549, stringTable[473], stringTable[70]));
    errorMessages.put(Byte.valueOf((byte) 16), decode(1199, stringTable[128], stringTable[737]));
    errorMessages.put(Byte.valueOf((byte) 17), decode(1368, stringTable[31], stringTable[737]));
    errorMessages.put(Byte.valueOf((byte) 18), decode(326, stringTable[44], stringTable[737]));
    errorMessages.put(Byte.valueOf((byte) 19), decode(94, stringTable[670], stringTable[737]));
    errorMessages.put(Byte.valueOf((byte) 20), decode(1580, stringTable[40], stringTable[737]));
    typeDescriptions = null;
    typeDescriptions = new EnumMap<>(TagType.class);
    typeDescriptions.put(TagType.SLI, decode(625, stringTable[73], stringTable[480]));
    typeDescriptions.put(TagType.SLI_S, decode(633, stringTable[548] + 1, stringTable[480]));
    typeDescriptions.put(TagType.SLI_SHC, decode(604, stringTable[210], stringTable[480]));
    typeDescriptions.put(TagType.SLI_L, decode(670, stringTable[548] + 1, stringTable[480]));
    typeDescriptions.put(TagType.SLI_LHC, decode(1467, stringTable[210], stringTable[480]));
    typeDescriptions.put(TagType.SLIX, decode(1086, -stringTable[603], stringTable[480]));
    typeDescriptions.put(TagType.SLIX_S, decode(1538, stringTable[548], stringTable[480]));
    typeDescriptions.put(TagType.SLIX_L, decode(1562, stringTable[548], stringTable[480]));
    typeDescriptions.put(TagType.SLIX2, decode(1479, stringTable[548] + 1, stringTable[480]));
    typeDescriptions.put(TagType.UNKNOWN, decode(1300, stringTable[1441], stringTable[70]));
    typeUnits = null;
    typeUnits = new EnumMap<>(TagType.class);
    typeUnits.put(TagType.SLI, decode(1192, stringTable[1441] - 1, stringTable[477]));
    typeUnits.put(TagType.SLI_L, decode(1627, stringTable[1441] - 1, stringTable[477]));
    typeUnits.put(TagType.SLI_S, decode(1634, stringTable[1441] - 1, stringTable[477]));
    typeUnits.put(TagType.SLIX, decode(582, stringTable[1441] - 1, stringTable[477]));
    typeUnits.put(TagType.SLIX_L, decode(1079, stringTable[1441] - 1, stringTable[477]));
    typeUnits.put(TagType.SLIX_S, decode(445, stringTable[1441] - 1, stringTable[477]));
    typeUnits.put(TagType.SLIX2, decode(1573, stringTable[1441] - 1, stringTable[477]));
    typeCapacities = null;
    typeCapacities = new EnumMap<>(TagType.class);
    // Capacities are plain integers per type, from 32 for the two L variants up to 320 for SLIX2.
    typeCapacities.put(TagType.SLI, Integer.valueOf(112));
    typeCapacities.put(TagType.SLI_L, Integer.valueOf(32));
    typeCapacities.put(TagType.SLI_S, Integer.valueOf(160));
    typeCapacities.put(TagType.SLIX, Integer.valueOf(112));
    typeCapacities.put(TagType.SLIX_L, Integer.valueOf(32));
    typeCapacities.put(TagType.SLIX_S, Integer.valueOf(160));
    typeCapacities.put(TagType.SLIX2, Integer.valueOf(320));
  }

}
