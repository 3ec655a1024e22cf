/*
 * Turns a plist-style XML stream of nested <array> and <string> elements into JSON-like text in
 * JsonStr: each array becomes {"a":[...]} and each string becomes {"s":"..."}. For example,
 * <array><string>x</string><string>y</string></array> yields {"a":[{"s":"x"},{"s":"y"}]}. Parsing
 * runs in the constructor, and on </plist> the text is logged and message 27 goes to the handler.
 * A parse failure surfaces as a new Exception, and the original is only printed.
 */
package com.example.mylibrary.Model;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class loadDirP2 {
	Handler handlerToMain=null;
	public String JsonStr="";
	public loadDirP2(InputStream MapURL,Handler handler1) throws Exception {
		handlerToMain=handler1;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLContentHandler handler = new XMLContentHandler();
			saxParser.parse(MapURL, handler);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("not exsits Dir2.p");
		}
	}

	public class XMLContentHandler extends DefaultHandler {
		private String XmlStr;
		/**
		 * Current array nesting depth; cengXu[d] counts the children already written at depth d,
		 * so only the first child at a depth gets no leading comma. The four slots cover depths 0
		 * to 3, and a child of a fourth nested array would index past the end.
		 */
		private int arrayCeng=0;
		private int[] cengXu={0,0,0,0};
		@Override
		public void startDocument() throws SAXException {

		}
		// never load external entities or DTDs
		@Override
		public InputSource resolveEntity(String publicId, String systemId)
				throws SAXException {
			return new InputSource(new StringReader(""));
		}
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			if (localName.equals("array")) {
				cengXu[arrayCeng]++;
				//not the first element in this level?
				if(cengXu[arrayCeng]>1)
					JsonStr+=",{\"a\":[";
				else
					JsonStr+="{\"a\":[";
				arrayCeng++;
			} else if(localName.equals("plist")){
				
			}else if(localName.equals("string")){
				cengXu[arrayCeng]++;
				//not the first element in this level?
				if(cengXu[arrayCeng]>1)
					JsonStr+=",{\"s\":";
				else
					JsonStr+="{\"s\":";
			}
			XmlStr = "";
		}
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String tmpNei = new String(ch, start, length);
			XmlStr += tmpNei;
		}
		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			if (localName.equals("string")) {
				JsonStr+="\""+escapeJson(XmlStr)+"\"}";
			} else if (localName.equals("array")) {
				JsonStr+="]}";
				// Clears the counter of the depth being closed, so the next array opened at that
				// depth writes its first child without a comma.
				cengXu[arrayCeng]=0;
				arrayCeng--;
			} else if (localName.equals("plist")) {
				Log.d("url:", JsonStr);
				Message msg = new Message();
				msg.what = 27;
				handlerToMain.sendMessage(msg);
			}
		}

		private String escapeJson(String s) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			return sb.toString();
		}

	}
}
