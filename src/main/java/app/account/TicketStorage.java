/*
 * Keeps the login ticket, and reads a channel value, in files under a hidden directory at the root
 * of shared external storage. Each file holds a JSON object that is UTF-8 encoded and then
 * encrypted as bytes with SecureCodec. Writing wraps the ticket; reading decrypts and parses it;
 * removal rewrites the file with the ticket key dropped. Ticket operations run only below Android
 * 10 or under legacy external storage; otherwise they write nothing and read null. Failures are
 * printed and turned into null, false or a silent return rather than thrown.
 */
package app.account;

import app.support.SecureCodec;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketStorage {
    static void removeTicketFromFile(Context context) {
        // The file is rewritten without the ticket key rather than deleted, so any other fields in
        // the JSON object are kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment
                .isExternalStorageLegacy()) {
            byte[] ticketBytes = null;
            try {
                ticketBytes = readFile(context, TICKET_FILE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing file, unmounted storage or a failed read all end here, with nothing to
            // remove.
            if (ticketBytes == null || ticketBytes.length <= 0) {
                return;
            }
            ticketBytes = SecureCodec.decrypt(ticketBytes);
            String result = null;
            try {
                result = new String(ticketBytes, CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            json.remove(KEY_TICKET);
            ticketBytes = null;
            try {
                ticketBytes = json.toString().getBytes(CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            ticketBytes = SecureCodec.encrypt(ticketBytes);
            try {
                writeFile(context, TICKET_FILE, ticketBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When external storage is not mounted this does nothing and throws nothing, so writeTicket
     * still reports success in that case.
     */
    private static void writeFile(Context context, String fileName, byte[] bytes) throws IOException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.sys_prefer");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/.sys_prefer/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening FileOutputStream without append truncates the file, so each write replaces
            // the whole content.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
    }

    /**
     * Reads the file in one call into a buffer sized by available(). Returns null when storage is
     * not mounted or the file does not exist.
     */
    private static byte[] readFile(Context context, String fileName) throws IOException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/.sys_prefer/" + fileName);
            if (file != null && file.exists()) {
                FileInputStream in = new FileInputStream(file);
                byte[] bytes = new byte[in.available()];
                in.read(bytes);
                in.close();
                return bytes;
            }
        }
        return null;
    }

    private static final String TICKET_FILE = "illidan.sr";

    private static final String CHANNEL_FILE = "hjxtyo.sr";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_CHANNEL = "channel";

    private static final String CHARSET = "utf-8";

    /**
     * Reads the channel field from its own file with no Android version check, unlike the ticket
     * methods. optString gives an empty string when the key is missing, while any read, decrypt or
     * parse failure leaves null.
     */
    public static String getChannel(Context context) {
        byte[] channelByte = null;
        String channel = null;
        try {
            channelByte = readFile(context, CHANNEL_FILE);
            if (channelByte != null && channelByte.length > 0) {
                channelByte = SecureCodec.decrypt(channelByte);
                String result = new String(channelByte, CHARSET);
                JSONObject json = new JSONObject(result);
                channel = json.optString(KEY_CHANNEL);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Builds a fresh object holding only the ticket, so other fields in an existing file are
     * replaced. Returns false for an empty ticket, under the newer storage rules, or on any
     * failure.
     */
    static boolean writeTicket(Context context, String ticket) {
        boolean success = false;
        if (!TextUtils.isEmpty(ticket) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment
                .isExternalStorageLegacy())) {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_TICKET, ticket);
            } catch (JSONException e) {
                e.printStackTrace();
                return success;
            }

            byte[] ticketBytes = null;
            try {
                ticketBytes = json.toString().getBytes(CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return success;
            }

            ticketBytes = SecureCodec.encrypt(ticketBytes);
            try {
                writeFile(context, TICKET_FILE, ticketBytes);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    static String readTicket(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment
                .isExternalStorageLegacy()) {
            byte[] ticketBytes = null;
            try {
                ticketBytes = readFile(context, TICKET_FILE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (ticketBytes == null || ticketBytes.length <= 0) {
                return null;
            }
            ticketBytes = SecureCodec.decrypt(ticketBytes);
            String result = null;
            try {
                result = new String(ticketBytes, CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            // optString returns an empty string, not null, when the key is absent, for example
            // after removeTicketFromFile.
            return json.optString(KEY_TICKET);
        } else {
            return null;
        }
    }
}
