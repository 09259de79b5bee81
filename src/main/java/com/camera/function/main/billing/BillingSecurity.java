/*
 * Turns a Base64 X.509 public key into an RSA PublicKey, then checks a Base64 SHA1withRSA
 * signature over the signed data with that key. A missing algorithm is rethrown as a
 * RuntimeException in both methods. A malformed key becomes an IOException, while a bad signature
 * or key during verification simply yields false.
 */
package com.camera.function.main.billing;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a Play purchase was signed with the app's RSA key (SHA1withRSA).
 */
final class BillingSecurity {

    static PublicKey decodePublicKey(String base64Key) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(base64Key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            // IllegalArgumentException is what Base64.decode throws for malformed input, so bad
            // Base64 also ends here.
            throw new IOException("Invalid key specification: " + e);
        }
    }

    static boolean verify(PublicKey publicKey, String signedData, String signature) {
        try {
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // getBytes uses the platform default charset, so the signature is checked against the
            // bytes of that encoding.
            verifier.update(signedData.getBytes());
            return verifier.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException | IllegalArgumentException e) {
            return false;
        }
    }
}
