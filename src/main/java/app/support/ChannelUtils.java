/*
 * Finds the distribution channel string sent with each SDK request. getChannel serves it from a
 * static cache. On a miss, readChannel tries these sources in order: a value saved in
 * AccountPrefs, ChannelManager, another app's content provider, TicketStorage, and a meta-data
 * entry in another installed package's manifest. It saves the first non-empty result back to
 * AccountPrefs. The manifest source renders the binary manifest as text through dumpManifestXml,
 * formatAttributes and resolveStringRef, then cuts the value out of that text.
 */
package app.support;

import app.account.AccountPrefs;
import app.account.TicketStorage;
import app.channel.ChannelManager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;

public class ChannelUtils {
    private static final String DEFAULT_CHANNEL = "default";
    /**
     * Set by the first getChannel call and never cleared, so later calls touch no source.
     */
    private static String cachedChannel;
    private static final String PAY_PROVIDER_URI = "content://com.yingyonghui.provider.PAY";
    private static final String MARKET_PACKAGE = "com.yingyonghui.market";
    private static final String CHANNEL_META_KEY = "SELROVAN_CHANNEL";

    public static String getChannel(Context ctx) {
        String channel = cachedChannel;
        // Two threads may both miss here; readChannel is synchronized, so their lookups run one at
        // a time.
        if (TextUtils.isEmpty(channel)) {
            channel = readChannel(ctx);
            if (TextUtils.isEmpty(channel)) {
                // The default is cached for this process but not saved, so the next process tries
                // every source again.
                channel = DEFAULT_CHANNEL;
            }
            AppLog.info(String.format("channel: %s", channel));
            cachedChannel = channel;
        }
        return channel;
    }

    /**
     * 将二进制 AndroidManifest.xml 还原为可读的 XML 文本
     */
    private static String dumpManifestXml(XmlResourceParser parser,
                                          Resources res) {
        StringBuffer sb = new StringBuffer();
        // Nesting depth, used as the number of indent spaces; START_TAG raises it before indenting
        // and END_TAG lowers it first.
        int deep = 0;
        try {
            int type;
            // Handles the current event and only then advances at the loop end. nextToken also
            // reports comments, CDATA and processing instructions that next() would fold away.
            while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        deep++;
                        sb.append("\n");
                        appendIndent(sb, deep);
                        sb.append("<").append(parser.getName());
                        sb.append(formatAttributes(parser, res));
                        sb.append(">");
                        break;
                    case XmlPullParser.END_TAG:
                        deep--;
                        sb.append("\n");
                        appendIndent(sb, deep);
                        sb.append("</").append(parser.getName());
                        sb.append(">");
                        break;
                    case XmlPullParser.TEXT:
                        sb.append(parser.getText());
                        break;
                    case XmlPullParser.CDSECT:
                        sb.append("<!CDATA[").append(parser.getText())
                                .append("]]>");
                        break;
                    case XmlPullParser.COMMENT:
                        sb.append("<!--").append(parser.getText())
                                .append("-->");
                        break;
                    case XmlPullParser.IGNORABLE_WHITESPACE:
                        break;
                    case XmlPullParser.PROCESSING_INSTRUCTION:
                        sb.append("<?").append(parser.getText()).append("?>");
                        break;
                }
                parser.nextToken();
            }
        } catch (Exception e) {
            // Any parse error ends the walk, and the text gathered so far is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String resolveStringRef(String value, Resources res) {
        if (value != null && value.startsWith("@") && res != null)
            try {
                value = res.getString(Integer.parseInt(value.substring(1)));
            } catch (NumberFormatException exception) {
            } catch (RuntimeException exception) {
            }
        return value;
    }

    private static void saveChannel(Context ctx, String channel) {
        AccountPrefs.putString(ctx,
                "yyh_saved_channel_no", channel);
    }

    private static void appendIndent(StringBuffer sb, int deep) {
        if (sb != null) {
            for (int i = 0; i < deep; i++) {
                sb.append(" ");
            }
        }
    }

    /**
     * Puts each attribute on its own line as name="value", so a meta-data element's name and value
     * follow each other in the text.
     */
    private static CharSequence formatAttributes(XmlResourceParser parser,
                                                 Resources res) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            sb.append("\n")
                    .append(parser.getAttributeName(i))
                    .append("=\"")
                    .append(resolveStringRef(parser.getAttributeValue(i), res))
                    .append("\"");
        }
        return sb;
    }

    /**
     * Synchronized on the class so only one lookup chain and save run at a time.
     */
    private static synchronized String readChannel(Context ctx) {
        // A saved value short-circuits every other source, so the first channel found is kept
        // across runs.
        String channel = readSavedChannel(ctx);
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromManager(ctx);
            if (TextUtils.isEmpty(channel)) {
                channel = readChannelFromProvider(ctx);
            }
            if (TextUtils.isEmpty(channel)) {
                channel = TicketStorage.getChannel(ctx);
            }
            if (TextUtils.isEmpty(channel)) {
                channel = readChannelFromManifest(ctx);
            }
            if (!TextUtils.isEmpty(channel)) {
                saveChannel(ctx, channel);
            }
        }
        return channel;
    }

    /**
     * Returns an empty string when nothing is saved, which readChannel treats as a miss.
     */
    private static String readSavedChannel(Context ctx) {
        return AccountPrefs.getString(ctx,
                "yyh_saved_channel_no", "");
    }

    /**
     * Returns null when the package is not installed, its manifest cannot be opened, or the key is
     * absent.
     */
    private static String readChannelFromManifest(Context ctx) {
        String channel = null;
        Context pkgContext;
        try {
            pkgContext = ctx.createPackageContext(
                    MARKET_PACKAGE,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("ChannelUtils", "Application package " + MARKET_PACKAGE
                    + " not found");
            return channel;
        }
        AssetManager am = pkgContext.getAssets();
        // Builds Resources over the other package's assets with this app's display metrics, so
        // resolveStringRef can resolve that package's string ids.
        Resources res = new Resources(am, ctx.getResources()
                .getDisplayMetrics(), null);
        XmlResourceParser parser = null;
        try {
            parser = am.openXmlResourceParser("AndroidManifest.xml");
        } catch (IOException e) {
            e.printStackTrace();
            return channel;
        }
        String xml = dumpManifestXml(parser, res);
        parser.close();
        int xmlLength = xml.length();

        // 取 meta-data 名称之后第一对引号中的值
        int indexOfChannelKey = xml.indexOf(CHANNEL_META_KEY);
        if (indexOfChannelKey < 0) {
            return channel;
        }
        // Skips the key plus one character, the quote closing the name. For the text name="KEY"
        // followed by android:value="abc", the next quote opens the value and the one after closes
        // it, giving abc.
        xml = xml.substring(indexOfChannelKey
                + CHANNEL_META_KEY.length() + 1, xmlLength);

        int indexOfChannelValue = xml.indexOf("\"");
        xml = xml.substring(indexOfChannelValue + 1);

        indexOfChannelValue = xml.indexOf("\"");
        channel = xml.substring(0, indexOfChannelValue);
        return channel;
    }

    /**
     * Reads column 0 of the first row from another app's provider; returns null when the query
     * yields no cursor or no rows.
     */
    private static String readChannelFromProvider(Context ctx) {
        String channel = null;
        Cursor c = ctx.getContentResolver().query(
                Uri.parse(PAY_PROVIDER_URI), null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    channel = c.getString(0);
                    return channel;
                }
            } finally {
                // Runs on the early return too, so the cursor is always closed.
                c.close();
            }
        }

        return channel;
    }

    private static String readChannelFromManager(Context ctx) {
        return ChannelManager.getInstance(ctx).getChannel();
    }
}
