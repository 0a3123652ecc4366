/*
 * RSA helpers for loading keys from encoded text, signing and verifying with MD5withRSA, and
 * encrypting or decrypting data longer than one RSA block. Public overloads convert Strings with
 * getBytes or Base64Util and funnel into the byte-array forms. encrypt and decrypt build a Cipher
 * through getCipher and pass it to cryptBlocks, which splits the input into pieces that fit one
 * RSA operation and concatenates the results. Text conversions use the platform default charset,
 * so both sides must agree on it.
 */
package com.selrovan.pay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    public static final String RSA_ALGORITHM = "RSA";
    public static final String PKCS1_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final String OAEP_TRANSFORMATION = "RSA/ECB/OAEPPadding";
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "MD5withRSA";


    private RsaUtil() {}

    /**
     * keysize goes straight to the generator, which throws InvalidParameterException for a size it
     * does not support.
     */
    public static KeyPair generateKeyPair(int keysize) {
        KeyPairGenerator generator;
        try {
            generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        generator.initialize(keysize);

        return generator.generateKeyPair();
    }

    /**
     * The text is decoded with Base64Util into an unencrypted PKCS#8 key. A malformed encoding
     * surfaces as InvalidKeySpecException.
     */
    public static PrivateKey loadPrivateKey(String privateKeyStr) throws InvalidKeySpecException {
        byte[] buffer = Base64Util.decode(privateKeyStr.getBytes());
        KeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * padding is a full transformation such as PKCS1_TRANSFORMATION. An unknown transformation
     * becomes IllegalArgumentException, while a key that does not fit the mode propagates as
     * InvalidKeyException.
     */
    private static Cipher getCipher(int opmode, String padding, Key key) throws InvalidKeyException {
        Cipher cipher;

        try {
            cipher = Cipher.getInstance(padding);
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException e) {
            throw new IllegalArgumentException(e);
        }

        cipher.init(opmode, key);

        return cipher;
    }

    public static boolean verify(String signature, String message, PublicKey publicKey)
            throws InvalidKeyException, SignatureException {
        return verify(Base64Util.decode(signature), message.getBytes(), publicKey);
    }

    public static boolean verify(String signature, byte[] message, PublicKey publicKey)
            throws InvalidKeyException, SignatureException {
        return verify(Base64Util.decode(signature.getBytes()), message, publicKey);
    }

    public static boolean verify(byte[] signature, String message, PublicKey publicKey)
            throws InvalidKeyException, SignatureException {
        return verify(signature, message.getBytes(), publicKey);
    }

    /**
     * All verify overloads end here. false means the signature does not match, while a malformed
     * signature may instead throw SignatureException.
     */
    public static boolean verify(byte[] signature, byte[] message, PublicKey publicKey)
            throws InvalidKeyException, SignatureException {
        Signature signatureChecker;

        try {
            signatureChecker = Signature.getInstance(SIGNATURE_ALGORITHM);
        } catch (NoSuchAlgorithmException
                e) {
            throw new RuntimeException(e);
        }

        signatureChecker.initVerify(publicKey);
        signatureChecker.update(message);

        return signatureChecker.verify(signature);
    }

    public static byte[] decrypt(String encrypted, String padding, Key key)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return decrypt(Base64Util.decode(encrypted.getBytes()), padding, key);
    }

    public static byte[] sign(String message, PrivateKey privateKey) throws InvalidKeyException, SignatureException {
        return sign(message.getBytes(), privateKey);
    }

    /**
     * Each doFinal returns the cipher to its initialized state, which lets one instance process
     * every block in turn. For example, a 2048-bit key gives 256 bytes. PKCS1 encryption then
     * takes 245-byte blocks, so 600 bytes split into 245, 245 and 110 and yield 768 bytes of
     * ciphertext. Decrypting those 768 bytes uses 256-byte blocks.
     */
    private static byte[] cryptBlocks(Cipher cipher, int opmode, byte[] datas, Key key)
            throws BadPaddingException, IllegalBlockSizeException {
        int inputLen = datas.length;
        int maxBlockSize = cipher.getBlockSize();
        // Providers commonly report 0 as the RSA block size, so the size is then derived from the
        // key, which must be an RSAKey.
        if (maxBlockSize <= 0) {
            // 密文块为密钥模长; 明文块再扣除填充 (PKCS1 11 字节, OAEP 42 字节)
            maxBlockSize = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
            if (opmode == Cipher.ENCRYPT_MODE) {
                // getAlgorithm returns the transformation string given to getInstance, so only an
                // exact OAEP_TRANSFORMATION gets the OAEP allowance. Any other string is treated
                // as PKCS1.
                maxBlockSize -= OAEP_TRANSFORMATION.equals(cipher.getAlgorithm()) ? 42 : 11;
            }
        }

        byte[] cryptedData;

        if (inputLen > maxBlockSize) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            // 对数据分段加解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > maxBlockSize) {
                    cache = cipher.doFinal(datas, offSet, maxBlockSize);
                } else {
                    cache = cipher.doFinal(datas, offSet, inputLen - offSet);
                }
                // ByteArrayOutputStream writes to memory; the catch exists only because
                // write(byte[]) declares IOException.
                try {
                    baos.write(cache);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The last step may push offSet past inputLen, which ends the loop because
                // inputLen - offSet is no longer positive.
                offSet += maxBlockSize;
            }
            cryptedData = baos.toByteArray();
        } else {
            cryptedData = cipher.doFinal(datas);
        }

        return cryptedData;
    }

    /**
     * Input should be the concatenated blocks that encrypt produces with the same padding and the
     * matching key.
     */
    public static byte[] decrypt(byte[] datas, String padding, Key key)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, padding, key);
        return cryptBlocks(cipher, Cipher.DECRYPT_MODE, datas, key);
    }

    /**
     * Hashes data with MD5 and signs the digest with the private key; verify with the matching
     * public key checks the result.
     */
    public static byte[] sign(byte[] data, PrivateKey privateKey) throws InvalidKeyException, SignatureException {
        Signature signer;
        try {
            signer = Signature.getInstance(SIGNATURE_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        signer.initSign(privateKey);
        signer.update(data);
        return signer.sign();
    }

    /**
     * Decrypted bytes become text in the platform default charset, which matches encryptToString's
     * getBytes when both sides use the same default.
     */
    public static String decryptToString(String encryptedBase64, String padding, Key key)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return new String(decrypt(encryptedBase64, padding, key));
    }

    public static String signToString(String message, PrivateKey privateKey) throws InvalidKeyException, SignatureException {
        return Base64Util.encodeToString(sign(message.getBytes(), privateKey));
    }

    public static String decryptToString(byte[] data, String padding, Key key)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return new String(decrypt(data, padding, key));
    }

    public static String signToString(byte[] data, PrivateKey privateKey) throws InvalidKeyException, SignatureException {
        return Base64Util.encodeToString(sign(data, privateKey));
    }

    /**
     * The text is decoded with Base64Util into an X.509 SubjectPublicKeyInfo key; a malformed
     * encoding surfaces as InvalidKeySpecException.
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws InvalidKeySpecException {
        byte[] buffer = Base64Util.decode(publicKeyStr.getBytes());
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        KeySpec keySpec = new X509EncodedKeySpec(buffer);

        return keyFactory.generatePublic(keySpec);
    }

    public static byte[] encrypt(String message, String padding, Key key)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return encrypt(message.getBytes(), padding, key);
    }

    public static byte[] encrypt(byte[] datas, String padding, Key key)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, padding, key);
        return cryptBlocks(cipher, Cipher.ENCRYPT_MODE, datas, key);
    }

    public static String encryptToString(String message, String padding, Key key)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return Base64Util.encodeToString(encrypt(message.getBytes(), padding, key));
    }

    public static String encryptToString(byte[] datas, String padding, Key key)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return Base64Util.encodeToString(encrypt(datas, padding, key));
    }
}
