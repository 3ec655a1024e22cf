/*
 * Parses a product XML stream with SAX inside the constructor, filling ProductArray with one
 * ProINFO per "c" element. The id, name, jia and info attributes become the product fields. When
 * the "m" element closes, message 18 is sent to the given handler. Parsing runs synchronously on
 * the calling thread. On failure the exception is logged, and the list keeps whatever was added
 * before the error.
 */
package com.example.mylibrary.Pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class getProductXML implements Serializable {

    Handler handlerToMain;

    /**
     * Filled in document order during construction; it is empty if the parse fails before reaching
     * the first c element.
     */
    public List<ProINFO> ProductArray;

    /**
     * Returns only after the whole stream has been parsed or the parse has failed.
     */
    public getProductXML(InputStream xmlData, Handler mainHandler) {
        handlerToMain = mainHandler; //解析完成后通过该handler通知

        ProductArray = new ArrayList<>();

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();
            XMLContentHandler handler = new XMLContentHandler();
            saxParser.parse(xmlData, handler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("url", "load product xml false!");
        }
    }


    public class XMLContentHandler extends DefaultHandler {
        //外部实体一律解析为空内容
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Because every external entity becomes empty input, the parser reads nothing outside
            // the given stream.
            return new InputSource(new StringReader(""));
        }

        //解析xml时调用
        //解析到开始标签
        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
                throws SAXException {
            // Each c element adds one product; its attributes are read by name, and missing ones
            // arrive as null.
            if (localName.equals("c")) {
                ProductArray.add(new ProINFO(atts.getValue("id"), atts.getValue("name"), atts.getValue("jia"),
                        atts.getValue("info")));
            }
        }

        //解析到结束标签
        @Override
        public void endElement(String uri, String localName, String name)
                throws SAXException {
            // The handler is told at the close of m, so products added before that point are
            // already in ProductArray when the message arrives.
            if (localName.equals("m")) {
                Message msg = new Message();
                msg.what = 18; //解析完成的消息
                handlerToMain.sendMessage(msg);
                Log.i("开始", "发送解析完成的消息msg_proINFO_XML_ok");
            }
        }
    }

    public class ProINFO implements Serializable {
        public String pid;
        public String pname;
        public int pjiage;
        public String pinfo;

        public ProINFO(String id, String name, String jiage, String info) {
            pid = id;
            pname = name;
            // The jia attribute must be integer text. A non-number throws NumberFormatException
            // out of startElement, which ends the parse in the constructor's catch.
            pjiage = Integer.valueOf(jiage);
            pinfo = info;
        }
    }

}
