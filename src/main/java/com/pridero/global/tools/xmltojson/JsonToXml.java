/*
 * Serializes a JSON object into an XML string. The Builder parses the JSON text and collects
 * attribute paths. toString writes the XML declaration, then writes each top-level key through
 * appendValue, which recurses with a slash-joined path. Arrays repeat the element under the
 * parent's name, objects become nested elements, and scalar values become escaped text.
 */
package com.pridero.global.tools.xmltojson;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 转 XML：对象的键为元素名，数组为同名元素重复，值为元素文本；
 * forceAttribute 指定的路径(如 "/m/c/id")写成父元素的属性。
 */
public class JsonToXml {
    private final JSONObject mJson;
    private final HashSet<String> mForceAttributes;

    private JsonToXml(JSONObject json, HashSet<String> forceAttributes) {
        mJson = json;
        mForceAttributes = forceAttributes;
    }

    public static class Builder {
        private final JSONObject mJson;
        private final HashSet<String> mForceAttributes = new HashSet<String>();

        /**
         * Throws JSONException at construction when the text is not a JSON object, so build only
         * ever sees parsed input.
         */
        public Builder(String jsonString) throws JSONException {
            mJson = new JSONObject(jsonString);
        }

        /**
         * A path starts with a slash and joins the keys, e.g. "/m/c/id" for key id inside c inside
         * top-level m; array levels add nothing to the path.
         */
        public Builder forceAttribute(String path) {
            mForceAttributes.add(path);
            return this;
        }

        public JsonToXml build() {
            return new JsonToXml(mJson, mForceAttributes);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        Iterator<String> keys = mJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each top-level key becomes a separate element after the declaration, so the output
            // has a single root only when the JSON has one top-level key.
            appendValue(sb, key, "/" + key, mJson.opt(key));
        }
        return sb.toString();
    }

    private void appendValue(StringBuilder sb, String name, String path, Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            // An array writes each item under the same name and path. For example, {"c":[1,2]}
            // gives <c>1</c><c>2</c>, and an empty array writes nothing.
            for (int i = 0; i < array.length(); i++) {
                appendValue(sb, name, path, array.opt(i));
            }
        } else if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            sb.append("<").append(name);
            // 先写属性
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = obj.opt(key);
                // Only scalar children on a forced path become attributes; an object or array on
                // such a path is still written as an element.
                if (mForceAttributes.contains(path + "/" + key) && !(child instanceof JSONObject) && !(child instanceof JSONArray)) {
                    sb.append(" ").append(key).append("=\"").append(TextUtils.htmlEncode(String.valueOf(child))).append("\"");
                }
            }
            sb.append(">");
            // A second pass over the keys writes the child elements, skipping, by the same test,
            // those already written as attributes.
            keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = obj.opt(key);
                if (mForceAttributes.contains(path + "/" + key) && !(child instanceof JSONObject) && !(child instanceof JSONArray)) {
                    continue;
                }
                appendValue(sb, key, path + "/" + key, child);
            }
            sb.append("</").append(name).append(">");
        } else {
            sb.append("<").append(name).append(">");
            // A Java null or JSONObject.NULL gives an empty element such as <k></k>.
            if (value != null && value != JSONObject.NULL) {
                sb.append(TextUtils.htmlEncode(String.valueOf(value)));
            }
            sb.append("</").append(name).append(">");
        }
    }
}
