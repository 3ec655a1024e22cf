/*
 * Parses product XML from a stream synchronously inside the constructor. Each element named c
 * becomes a ProINFO built from its id, name, jia and info attributes. When element m closes,
 * message 18 is sent to the given Handler. A parse error is only logged, and ProductArray keeps
 * whatever entries were already added.
 */
package com.pridero.p21;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class getProductXML implements Serializable{
	
	public List<ProINFO> ProductArray;
	Handler handlerToMain;
	
	public class ProINFO implements Serializable{
		public String pid;
		public String pname;
		public int pjiage;
		public String pinfo;
		
		/**
		 * Integer.valueOf throws NumberFormatException for a missing or non-numeric jia. That
		 * stops the parse, and the error is caught in the outer constructor.
		 */
		public ProINFO(String id,String name,String jiage,String info){
			pid=id;
			pname=name;
			pjiage=Integer.valueOf(jiage);
			pinfo=info;
		}
	}
	
	public getProductXML(InputStream xmlData,Handler handler1){
		handlerToMain=handler1;
		ProductArray=new ArrayList<ProINFO>();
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

	// 父类DefaultHandler
	public class XMLContentHandler extends DefaultHandler {

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			if (localName.equals("c"))
			{
				ProductArray.add(new ProINFO(atts.getValue("id"),atts.getValue("name"),atts.getValue("jia"),atts.getValue("info")));
			}
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException  {
			// Message 18 goes out only when an m element closes, so input without one never sends
			// it.
			if (localName.equals("m")){
				Message msg = new Message();
				msg.what=18;
				handlerToMain.sendMessage(msg);
				Log.i("开始", "发送解析完成的消息msg_proINFO_XML_ok");
			}
		}

	}
}
