/*
 * Holds channel settings as an integer version plus an ordered list of key/value attributes, built
 * from a flat JSON object by parse or added one at a time. The settings can be written back as
 * JSON, as newline-separated key=value lines, or as a readable summary. Key lookups ignore case
 * and return the first match.
 */
package app.channel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfig {

    /**
     * Set by parse from the "version" key; stays 0 when that key is absent.
     */
    public int version;
    /**
     * name and extra are never set by parse; only toString prints them, as "null" when unset.
     */
    public String name;
    public String extra;

    /**
     * Null until the first attribute is added; every reader checks for null or empty before
     * iterating. Duplicate keys may appear.
     */
    public List<Attribute> attributes;

    /**
     * Returns null for an empty object. The "version" value must be a decimal integer, otherwise
     * Integer.valueOf throws NumberFormatException, which is not a JSONException. Each other key
     * becomes an attribute without addAttribute's checks, so empty values are kept.
     */
    public static ChannelConfig parse(String jsonString) throws JSONException {
        JSONObject config = new JSONObject(jsonString);
        if (config.length() <= 0) {
            return null;
        }

        ChannelConfig channelConfig = new ChannelConfig();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = config.getString(key);
            if ("version".equals(key)) {
                channelConfig.version = Integer.valueOf(value);
                continue;
            }
            if (channelConfig.attributes == null) {
                channelConfig.attributes = new LinkedList<Attribute>();
            }
            channelConfig.attributes.add(new Attribute(key, config.getString(key)));
        }
        return channelConfig;
    }

    public String toJsonString() {
        String jsonString = null;
        // Returns null when there are no attributes, even if version is set.
        if (attributes != null && attributes.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{");
            stringBuilder.append("\"").append("version").append("\"");
            stringBuilder.append(":").append(version);

            for (Attribute attr : attributes) {
                // After the version pair the length test is always true, so each attribute is
                // preceded by a comma; e.g. version 2 with attribute a=b gives
                // {"version":2,"a":"b"}.
                if (stringBuilder.length() > 1) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(JSONObject.quote(attr.key));
                stringBuilder.append(":");
                stringBuilder.append(JSONObject.quote(attr.value));
            }
            stringBuilder.append("}");
            jsonString = stringBuilder.toString();
        }
        return jsonString;
    }

    /**
     * Matches keys ignoring case and returns the first hit, so of "Key" and "key" only the earlier
     * one is ever returned; a null key gives null.
     */
    public String getAttribute(String key) {
        if (key != null && attributes != null && attributes.size() != 0) {
            for (Attribute attribute : attributes) {
                if (key.equalsIgnoreCase(attribute.key)) {
                    return attribute.value;
                }
            }
        }
        return null;
    }

    /**
     * Rejects a null or empty key or value; an attribute whose key is already present is still
     * appended.
     */
    public void addAttribute(Attribute attribute) {
        if (attribute.key == null || "".equals(attribute.key)) {
            throw new IllegalArgumentException("attr key is null or empty");
        }

        if (attribute.value == null || "".equals(attribute.value)) {
            throw new IllegalArgumentException("attr value is null or empty");
        }
        if (attributes == null) {
            attributes = new LinkedList<Attribute>();
        }
        attributes.add(attribute);
    }

    public String toQueryString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Version comes first, then one key=value line per attribute, joined with "\n" and not
        // escaped; e.g. version 2 and a=b give "version=2\na=b".
        stringBuilder.append("version").append("=").append(version);
        if (attributes != null && attributes.size() > 0) {
            for (Attribute attribute : attributes) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(attribute.key).append("=").append(attribute.value);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // A null name or extra prints as "null".
        stringBuilder.append(name).append(" ").append(version).append(" ").append(extra);
        if (attributes != null && attributes.size() > 0) {
            for (Attribute attribute : attributes) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(attribute.key).append("=").append(attribute.value);
            }
        }
        return stringBuilder.toString();
    }

    public static class Attribute {
        public String key;
        public String value;

        public Attribute(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
