/*
 * Parses a plist-style XML stream with SAX into Dinfo records, one per <array>, filling each
 * record's fields from its <string> children in order. Parsing runs to the end inside the
 * constructor. The content handler writes into the outer object's DirArray, tmpINFO and StrXuhao,
 * and sends message 24 to the given handler when </plist> closes. A parse error is only logged, so
 * DirArray keeps whatever records were finished before it.
 */
package com.example.mylibrary.Model;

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

public class loadDirP implements Serializable {
	Handler handlerToMain=null;
	public List<Dinfo> DirArray;
	Dinfo tmpINFO;
	/**
	 * Position of the next <string> within the current array; positions 0 to 4 select fields, and
	 * addINFO drops any higher position.
	 */
	int StrXuhao = 0;
	public loadDirP(InputStream MapURL,Handler handler1) {
		handlerToMain=handler1;
		DirArray = new ArrayList<Dinfo>();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLContentHandler handler = new XMLContentHandler();
			saxParser.parse(MapURL, handler);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("url", "load dir.p false!");
		}
	}
	/**
	 * Linear scan that keeps the last index whose kid parses to uid, so with duplicate ids the
	 * later record wins. A kid that is not a decimal integer makes parseInt throw
	 * NumberFormatException.
	 */
	public Dinfo GetInfoFromID(int uid) {
		int xuhao = -1;
		for (int i = 0; i < DirArray.size(); i++) {
			if (Integer.parseInt(DirArray.get(i).kid) == uid)
				xuhao = i;
		}
		if (xuhao == -1)
			return null;
		else
			return DirArray.get(xuhao);
	}

	public class Dinfo implements Serializable {
		public String kid;
		public String ktitle;
		public String kmtime;
		public String kstime;
		public String kfree;
		/**
		 * Maps a string's position in its array to a field: 0 kid, 1 ktitle, 2 kmtime, 3 kstime, 4
		 * kfree. Any other position is ignored.
		 */
		public void addINFO(String str, int xuhao) {
			if (xuhao == 0)
				kid = str;
			else if (xuhao == 4)
				kfree = str;
			else if (xuhao == 2)
				kmtime = str;
			else if (xuhao == 3)
				kstime = str;
			else if (xuhao == 1)
				ktitle = str;
		}
		public List<String> toArray(){
			List<String> tmpArray=new ArrayList<String>();
			tmpArray.add(kid);
			tmpArray.add(ktitle);
			tmpArray.add(kmtime);
			tmpArray.add(kstime);
			tmpArray.add(kfree);
			return tmpArray;
		}
	}

	public class XMLContentHandler extends DefaultHandler {
		private String XmlStr;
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
				tmpINFO = new Dinfo();
				StrXuhao = 0;
			}
			// Reset on every start tag, so at an end tag XmlStr holds only the text since the
			// latest start tag; characters may arrive in several chunks, hence the appending.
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
			// tmpINFO is set only by an <array> start, so each <string> is expected to sit inside
			// an array.
			if (localName.equals("string")) {
				tmpINFO.addINFO(XmlStr, StrXuhao);
				StrXuhao++;
			} else if (localName.equals("array")) {
				if (tmpINFO != null) {
					DirArray.add(tmpINFO);
					tmpINFO = null;
				}
			} else if (localName.equals("plist")) {
				Message msg = new Message();
				msg.what = 24;
				handlerToMain.sendMessage(msg);
			}
		}

	}
}
