// Stand-in for the chip maker's originality key: signs chip UIDs (raw ECDSA on secp128r1, r then s) as the maker does at production.
package stubs.nfc;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.ECDSASigner;

public final class ChipMaker {
    private static final AsymmetricCipherKeyPair KEYS;

    static {
        X9ECParameters curve = CustomNamedCurves.getByName("secp128r1");
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(
                new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH()), new SecureRandom()));
        KEYS = generator.generateKeyPair();
    }

    private ChipMaker() {
    }

    /** The public key as an uncompressed EC point in hex, the form the SDK's readers take. */
    public static String publicKey() {
        StringBuilder hex = new StringBuilder();
        for (byte b : ((ECPublicKeyParameters) KEYS.getPublic()).getQ().getEncoded(false)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public static byte[] sign(byte[] uid) {
        ECDSASigner signer = new ECDSASigner();
        signer.init(true, KEYS.getPrivate());
        BigInteger[] rs = signer.generateSignature(uid);
        return Chip.concat(fixed(rs[0]), fixed(rs[1]));
    }

    private static byte[] fixed(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[16];
        int n = Math.min(16, raw.length);
        System.arraycopy(raw, raw.length - n, out, 16 - n, n);
        return out;
    }
}
