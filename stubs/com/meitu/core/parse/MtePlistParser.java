// Stand-in for the maker's native imaging SDK: XML plist reader (file path or asset path).
package com.meitu.core.parse;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class MtePlistParser {

    public MteDict parse(String path, AssetManager assets) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new File(path).isFile() ? new FileInputStream(path) : assets.open(path.startsWith("assets/") ? path.substring(7) : path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            MteDict root = new MteDict();
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
                    Object value = readValue(parser);
                    if (value instanceof MteDict && "array".equals(parser.getName())) {
                        return (MteDict) value;
                    }
                    root.put(null, value);
                    return root;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private Object readValue(XmlPullParser parser) throws Exception {
        String tag = parser.getName();
        switch (tag) {
            case "true":
            case "false":
                parser.next();
                return "true".equals(tag);
            case "dict":
            case "array":
                MteDict dict = new MteDict();
                String key = null;
                while (parser.next() != XmlPullParser.END_TAG || !tag.equals(parser.getName())) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("key".equals(parser.getName())) {
                        key = parser.nextText();
                    } else {
                        dict.put(key, readValue(parser));
                        key = null;
                    }
                }
                return dict;
            case "integer":
                return Long.parseLong(parser.nextText().trim());
            case "real":
                return Double.parseDouble(parser.nextText().trim());
            default:
                return parser.nextText();
        }
    }
}
