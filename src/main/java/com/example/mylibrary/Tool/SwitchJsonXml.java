/*
 * Converts between a fixed JSON shape, {"m":{"c":[{"id","val","u":[{"id","val","inf"}]}]}}, and
 * the matching XML <m><c id val><u id val inf/></c></m>. parseJson builds the XML as text;
 * parseXML parses the XML with DOM and rebuilds the JSON. Both expect exactly this nesting, and
 * every field listed above is required.
 */
package com.example.mylibrary.Tool;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SwitchJsonXml {
    /**
     * Missing keys or a malformed string throw JSONException, which stops the walk; the builder
     * keeps what was already appended and still gets the closing </m>.
     */
    public static String parseJson(String jsonStr) {
        StringBuilder builder = new StringBuilder();

        builder.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");

        builder.append("<m>");
        try {
            JSONObject json = new JSONObject(jsonStr);

            JSONObject jsonObject1 = json.getJSONObject("m");

            JSONArray array = jsonObject1.getJSONArray("c");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String id = object.getString("id");
                String val = object.getString("val");

                // Attribute values are HTML-escaped, so for example id "a&b" is written as
                // a&amp;b.
                builder.append("<c id=\""+TextUtils.htmlEncode(id)+"\" val=\""+TextUtils.htmlEncode(val)+"\">");

                JSONArray array1 = object.getJSONArray("u");

                for (int j = 0; j < array1.length(); j++) {
                    JSONObject object1 = array1.getJSONObject(j);
                    String uid = object1.getString("id");
                    String uval = object1.getString("val");
                    String inf = object1.getString("inf");
                    // Unlike id and val, inf is delimited with single quotes.
                    builder.append("<u id=\""+TextUtils.htmlEncode(uid)+"\" val=\""+TextUtils.htmlEncode(uval)+"\" inf='"+TextUtils.htmlEncode(inf)+"' />");
                }

                builder.append("</c>");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.append("</m>");

        return builder.toString();
    }




     public static String parseXML(String stream)
      {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          try {
              // Refusing DOCTYPE declarations means input with a DTD fails to parse and the method
              // returns an empty string.
              factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
          } catch (ParserConfigurationException e) {
              // parser does not support this feature
          }
          String s = "";
          try {
              InputStream in_withcode = new ByteArrayInputStream (stream.getBytes("UTF-8"));
              DocumentBuilder builder =  factory.newDocumentBuilder();
              Document document = builder.parse(in_withcode);
              Element root = document.getDocumentElement();      //m
              NodeList nodeList = root.getChildNodes();

              // Return value
              JSONObject global = new JSONObject();
              JSONObject mDic = new JSONObject();
              JSONArray  cArr = new JSONArray();

              // Every child of the root is cast to Element, so the XML must have no text nodes,
              // not even whitespace, between elements; otherwise the cast throws and the result is
              // "".
              for (int i = 0; i < nodeList.getLength(); i++) {
                  JSONObject cDic = new JSONObject();
                  JSONArray  uArr = new JSONArray();

                  Element root1 = (Element) nodeList.item(i);          //c
                  // getAttribute returns an empty string for a missing attribute, so absent values
                  // come out as "" rather than being left out.
                  cDic.put("id",root1.getAttribute("id"));
                  cDic.put("val",root1.getAttribute("val"));

                  NodeList nodeList2 = root1.getChildNodes();

                  for (int j = 0; j < nodeList2.getLength(); j++) {
                      JSONObject uDic = new JSONObject();

                      Element root2 = (Element) nodeList2.item(j);      //u
                      uDic.put("id", root2.getAttribute("id"));
                      uDic.put("val", root2.getAttribute("val"));
                      uDic.put("inf", root2.getAttribute("inf"));

                      uArr.put(uDic);
                  }
                  cDic.put("u",uArr);
                  cArr.put(cDic);
              }
              mDic.put("c",cArr);
              global.put("m",mDic);

              s = global.toString();
          } catch (Exception e) {
              e.printStackTrace();
              s = "";
          }
          return s;
      }

}
