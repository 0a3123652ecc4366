/*
 * Reads a channel string stored as a footer at the end of an APK file, walking backwards from the
 * last byte. Counting from the end, the footer holds the 4-byte magic, a 2-byte little-endian
 * length and a version string of that length, then a 1-byte encrypted flag, another 2-byte length
 * and the payload. readChannel accepts only the version in VERSION and decrypts the payload with
 * DES in CBC mode when it is flagged and a key is given. It returns the payload as UTF-8 text, or
 * null on any failure. copyFile is a separate whole-file copy helper.
 */
package app.channel;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ApkChannelReader {

    /**
     * A footer with any other version string is skipped, and readChannel then returns null.
     */
    private static final String VERSION = "1.1";

    private static final byte[] IV = {1, 3, 1, 4, 5, 2, 0, 1};

    private static final String ENCODING = "UTF-8";

    /**
     * Compared, as its UTF-8 bytes, against the last 4 bytes of the file.
     */
    private static final String MAGIC = "MCPT";

    /**
     * Used in finally blocks so that a close failure cannot replace the result or an earlier
     * exception.
     */
    private static void closeQuietly(Closeable obj) {
        try {
            if (obj != null) {
                obj.close();
            }
        } catch (IOException ex) {
            // ignore
        }
    }

    /**
     * Seeks to an absolute offset and fills the whole array; a read past the end throws
     * EOFException instead of returning fewer bytes.
     */
    private static void readAt(RandomAccessFile randomAccessFile, long offset, byte[] bytes) throws IOException {
        randomAccessFile.seek(offset);
        randomAccessFile.readFully(bytes);
    }

    /**
     * Decodes two bytes as a little-endian signed short; e.g. bytes 0x05, 0x00 give 5.
     */
    private static short readShort(byte[] buffer, int offset) {
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(buffer[offset]);
        buf.put(buffer[offset + 1]);
        return buf.getShort(0);
    }

    // Reads backwards from the end of the file: magic, 2-byte length, version string.
    // Returns the offset before the footer and the version (null when the magic is missing).
    private static Object[] readFooter(RandomAccessFile randomAccessFile) throws IOException {
        byte[] magicBuffer = MAGIC.getBytes(ENCODING);
        byte[] buffer = new byte[magicBuffer.length];
        // Example: in a 1000-byte file the magic is read from bytes 996–999. With a match, the
        // length comes from 994–995 and a 3-byte version such as "1.1" from 991–993, so 991 is
        // returned as the offset.
        long startOffset = randomAccessFile.length() - buffer.length;
        readAt(randomAccessFile, startOffset, buffer);
        String version = null;
        // Without the magic, the returned offset is the magic's position and the version is null,
        // which readChannelBytes treats as no channel.
        if (Arrays.equals(buffer, magicBuffer)) {
            buffer = new byte[2];
            startOffset -= buffer.length;
            readAt(randomAccessFile, startOffset, buffer);

            short length = readShort(buffer, 0);

            buffer = new byte[length];
            startOffset -= buffer.length;
            readAt(randomAccessFile, startOffset, buffer);

            version = new String(buffer, ENCODING);
        }
        // The long offset is boxed to Long here and cast back by readChannelBytes, so it must stay
        // a long.
        return new Object[]{startOffset, version};
    }


    private static byte[] crypt(int cryptMode, String key, byte[] data)
            throws Exception {

        // DESKeySpec takes the first 8 bytes of the key's UTF-8 form and throws
        // InvalidKeyException when there are fewer than 8.
        DESKeySpec dks = new DESKeySpec(key.getBytes(ENCODING));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(IV);
        cipher.init(cryptMode, secretKey, iv);
        return cipher.doFinal(data);
    }

    private static byte[] encrypt(String key, byte[] data) throws Exception {

        return crypt(Cipher.ENCRYPT_MODE, key, data);
    }

    private static byte[] decrypt(String key, byte[] data) throws Exception {

        return crypt(Cipher.DECRYPT_MODE, key, data);
    }

    // Before the footer: 1-byte encrypted flag, 2-byte length, then the payload.
    private static byte[] readChannelBytes(File apkFile, String key) throws Exception {
        RandomAccessFile ra = new RandomAccessFile(apkFile, "r");
        byte[] buffer = null;
        Object[] arr = readFooter(ra);
        long startOffset = (Long) arr[0];
        String version = (String) arr[1];
        // Continuing the 1000-byte example: the flag byte is at 990, the payload length at
        // 988–989, and a 20-byte payload at 968–987.
        if (VERSION.equals(version)) {
            buffer = new byte[1];
            startOffset--;
            readAt(ra, startOffset, buffer);
            // Only the value 1 marks the payload as encrypted; any other flag value returns it as
            // stored.
            boolean encrypted = buffer[0] == 1;
            buffer = new byte[2];
            startOffset -= buffer.length;
            readAt(ra, startOffset, buffer);
            short length = readShort(buffer, 0);
            buffer = new byte[length];
            startOffset -= buffer.length;
            readAt(ra, startOffset, buffer);
            // With a null or empty key, an encrypted payload is returned still encrypted.
            if (encrypted && key != null && key.length() > 0) {
                buffer = decrypt(key, buffer);
            }
        }
        ra.close();
        return buffer;
    }

    private static byte[] shortToBytes(short n) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(n);
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    /**
     * Returns null when anything fails. With a missing or other-version footer, readChannelBytes
     * returns null and new String throws on it, which the empty catch absorbs.
     */
    public static String readChannel(File apkFile, String key) {
        String channel = null;
        try {
            channel = new String(readChannelBytes(apkFile, key), ENCODING);
        } catch (Exception e) {}
        return channel;
    }

    /**
     * Creates missing parent directories, then copies the whole source with one transferTo call.
     * It returns true only when that call moved every byte and does not retry a short transfer.
     * Open and transfer errors propagate once everything opened so far is closed.
     */
    public static boolean copyFile(File srcFile, File destFile) throws IOException {
        boolean result = false;
        FileInputStream ins = null;
        FileOutputStream outs = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            File destDir = destFile.getParentFile();
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            ins = new FileInputStream(srcFile);
            outs = new FileOutputStream(destFile);
            inChannel = ins.getChannel();
            outChannel = outs.getChannel();
            long transferred = inChannel.transferTo(0, inChannel.size(), outChannel);
            result = (transferred == inChannel.size());
        } finally {
            closeQuietly(ins);
            closeQuietly(inChannel);
            closeQuietly(outs);
            closeQuietly(outChannel);
        }
        return result;
    }
}
