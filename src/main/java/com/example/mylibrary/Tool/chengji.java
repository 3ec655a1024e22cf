/*
 * Keeps scores grouped by topic id (cid), with one entry per user id holding value, info and
 * start, and persists them as XML at file_CJ on storage. The constructor loads the file
 * synchronously through a SAX handler that appends to mainCJ. addCJ and deleteCJCID change the
 * list and then rewrite the whole file. getCJ, getCJarray and fenTongji read the in-memory list.
 * When parsing reaches the end of the root element, a message goes to an internal Handler that
 * takes no action on it.
 */
package com.example.mylibrary.Tool;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class chengji implements Serializable {
    /**
     * Appended to the storage root chosen by canshu to form the score file path that is read and
     * written here.
     */
    public static final String file_CJ = "/chengji";//成绩
    public static final String file_CJ_temp = "/chengjitemp";//成绩临时文件
    public static final String file_CJ_temp_file="chengjitemp";
    public static final String file_Code = "/code";//口令
    public static final String file_Loging = "/wxloging";//微信登陆信息
    /**
     * The topic's val is set only when the topic is created from its first score, and addCJ never
     * updates it afterwards.
     */
    public class cjINFO implements Serializable{
        int cid;//主题id
        float value;//主题总成绩
        List<cj_u_INFO> ulist;//成绩数组
        public cjINFO(int id,float val,List<cj_u_INFO> uin){
            this.cid = id;
            this.value = val;
            this.ulist = uin;
        }
    }
    public class cj_u_INFO implements Serializable{
        public int uid;//用户id
        public float value;//用户成绩
        public String info;//用户作品信息
        /**
         * "-1" is used whenever no start value was supplied or stored.
         */
        public String start;//是否询问是否开启
        public cj_u_INFO(int id,float val,String inf,String start){
            this.uid = id;
            this.value = val;
            this.info = inf;
            this.start = start;
        }
    }
    /**
     * Order is file order first, then the order of later additions.
     */
    List<cjINFO> mainCJ = new ArrayList<cjINFO>();
    List<String> my_SDlist;
    /**
     * Field initializers, including mainCJ and the Handler, run before LoadCJfile. The no-argument
     * Handler constructor needs a Looper, so this class must be constructed on a looper thread.
     */
    public chengji(List<String> sdList) {
        my_SDlist = sdList;
        LoadCJfile();
    }


    /**
     * 得到获取分数接口
     * @param CID 主题id
     * @return 总分（当前固定返回0）
     */
    public float GetZongfen(int CID) {
        return (float)0;
    }

    /**
     * 添加成绩接口
     * @param CID 主题id
     * @param UID 用户id
     * @param cjStr 成绩(格式：1.0@8@用户信息[@8@start])
     */
    public void addCJ(int CID, int UID, String cjStr) {
        // "95.5@8@info" yields value 95.5 and info "info", with start left at "-1";
        // "95.5@8@info@8@1" also sets start to "1". Input without a second segment throws
        // ArrayIndexOutOfBoundsException, and a non-numeric first segment throws
        // NumberFormatException.
        String[] tmpCut = cjStr.split("@8@");
        float u_value = Float.parseFloat(tmpCut[0]);
        String u_info = tmpCut[1];
        String u_start = "-1";
        // A missing third segment throws, and the empty catch keeps the "-1" default.
        try {
            u_start = tmpCut[2];
        }catch (Exception e){}

        List<cj_u_INFO> list1 = new ArrayList<>();
        if (mainCJ.size() > 0) {//有值

            // m records what matched: -1 means no topic, 2 means the topic exists without the
            // user, and 3 means the user already has an entry.
            int m = -1;
            for (int i = 0; i < mainCJ.size(); i++) {
                if (mainCJ.get(i).cid == CID) {//存在CID
                    m = 2;
                    List<cj_u_INFO> tmp_u_cj_list = mainCJ.get(i).ulist;
                    for (int j = 0; j < tmp_u_cj_list.size(); j++) {
                        if (tmp_u_cj_list.get(j).uid == UID) {//存在UID
                            m = 3;
                            // Only a strictly higher score replaces info and start; an equal or
                            // lower score changes nothing, although the file is still rewritten.
                            if (u_value > tmp_u_cj_list.get(j).value) {//更大的得分才更新信息
                                mainCJ.get(i).ulist.get(j).value = u_value;
                                mainCJ.get(i).ulist.get(j).info = u_info;
                                mainCJ.get(i).ulist.get(j).start = u_start;
                            }
                        }
                    }
                    if (m == 2) {//无UID
                        mainCJ.get(i).ulist.add(new cj_u_INFO(UID, u_value, u_info,u_start));
                    }
                }
            }
            if (m == -1) {//无CID
                list1.add(new cj_u_INFO(UID, u_value, u_info,u_start));
                mainCJ.add(new cjINFO(CID, u_value, list1));
            }
        } else {//首次添加CID
            list1.add(new cj_u_INFO(UID, u_value, u_info,u_start));
            mainCJ.add(new cjINFO(CID, u_value, list1));
        }
        // The whole file is rewritten on every call, and a write failure reaches the caller as a
        // RuntimeException.
        WriteCJfile();

    }

    /**
     * 删除CID信息
     * @param CID 主题id
     */
    public void deleteCJCID(int CID) {

        if (mainCJ.size() > 0) {//有值
            for (int i = 0; i < mainCJ.size(); i++) {
                if (mainCJ.get(i).cid == CID) {//存在CID
                    mainCJ.remove(i);
                }
            }
        }
        // The file is rewritten even when no topic matched.
        WriteCJfile();
    }

    /**
     * 得到CID，UID的成绩对象
     * @param CID 主题id
     * @param UID 用户id
     * @return 拿到得分对象(为null则未拿到)
     */
    public cj_u_INFO getCJ(int CID, int UID) {
        cj_u_INFO get_u_cj = null;
        for (int i = 0; i < mainCJ.size(); i++) {
            if (mainCJ.get(i).cid == CID) {//存在CID
                List<cj_u_INFO> tmp_u_cj_list = mainCJ.get(i).ulist;
                for (int j = 0; j < tmp_u_cj_list.size(); j++) {
                    if (tmp_u_cj_list.get(j).uid == UID) {//存在UID
                        // Returns the stored object itself, so changing its fields changes mainCJ;
                        // if several entries match, the last one wins.
                        get_u_cj = tmp_u_cj_list.get(j);
                    }
                }
            }
        }
        return get_u_cj;
    }
    /**
     * 得到CID的全部用户成绩
     * @param CID 主题id
     * @return 用户成绩列表(未找到则为空列表)
     */
    public List<cj_u_INFO> getCJarray(int CID) {
        List<cj_u_INFO> tmp_u_cj_list = new ArrayList<cj_u_INFO>();
        for (int i = 0; i < mainCJ.size(); i++) {
            if (mainCJ.get(i).cid == CID) {//存在CID
                // Returns the stored list, not a copy, so a caller's additions or removals change
                // mainCJ and are saved on the next write.
                tmp_u_cj_list = mainCJ.get(i).ulist;
            }
        }
        return tmp_u_cj_list;
    }

    /**
     * 得到CID人数得分
     * @param CID 主题id
     * @param ucount 用户数量
     * @return 各用户成绩除以用户数量之和
     */
    public float fenTongji(int CID, int ucount) {
        float zongfen = 0f;
        List<cj_u_INFO> tmp_u_cj_list = getCJarray(CID);
        if (tmp_u_cj_list != null) {
            for (int i = 0; i < tmp_u_cj_list.size(); i++) {
                // Each value is divided before summing: scores 80 and 60 with ucount 4 give 20 +
                // 15 = 35. A ucount of 0 makes the float division produce infinity or NaN instead
                // of throwing.
                zongfen += tmp_u_cj_list.get(i).value / (float) ucount;
            }
        } else {
            zongfen = 0;
        }
        return zongfen;
    }

    private void WriteCJfile() {
        // Writes the form <m><c id val><u id val inf start/></c></m>, with one c per topic and one
        // u per user.
        XmlSerializer s = Xml.newSerializer();
        StringWriter w = new StringWriter();
        try
        {
            //m   总数据
            //c   主题
            //u   用户
            s.setOutput(w);
            s.startDocument("utf-8", true);
            s.startTag("", "m");

            for(int i = 0;i<mainCJ.size();i++) {
                s.startTag("", "c");
                s.attribute("", "id",
                        String.valueOf(mainCJ.get(i).cid));
                s.attribute("", "val",
                        String.valueOf(mainCJ.get(i).value));
                for(int j = 0;j < mainCJ.get(i).ulist.size();j++){
                    s.startTag("", "u");
                    s.attribute("", "id",
                            String.valueOf(mainCJ.get(i).ulist.get(j).uid));
                    s.attribute("", "val",
                            String.valueOf(mainCJ.get(i).ulist.get(j).value));
                    s.attribute("", "inf",
                            mainCJ.get(i).ulist.get(j).info);
                    // If writing start throws, "-1" is written in its place.
                    try {
                        s.attribute("", "start",
                                mainCJ.get(i).ulist.get(j).start);
                    }catch (Exception e){
                        s.attribute("", "start",
                                "-1");
                    }
                    s.endTag("", "u");
                }
                s.endTag("", "c");
            }


            s.endTag("", "m");
            s.endDocument();

            OutputStream os;
            // FileOutputStream truncates the file, so its content is always the full current
            // mainCJ.
            os =  new FileOutputStream(canshu.GetWriteSdCard(my_SDlist, 1) + file_CJ);//覆盖的方式
            os.write(w.toString().getBytes());
            os.close();
        }
        catch (Exception e)
        {
            // Any serializer or IO failure becomes an unchecked exception for addCJ and
            // deleteCJCID callers.
            throw new RuntimeException(e);
        }
    }


    private void  LoadCJfile(){

        String file_CJ_path = canshu.CheckFilePath(file_CJ,my_SDlist);
        if (file_CJ_path =="")  //没有文件
        {
            return;
        }else{
            try{
                SAXParserFactory spf=SAXParserFactory.newInstance();
                SAXParser saxParser=spf.newSAXParser();
                XMLContentHandler handler = new XMLContentHandler();

                // Parsing runs on the calling thread. A parse error is only logged, and mainCJ
                // keeps every topic whose closing tag was already read.
                saxParser.parse(canshu.LoadFileToStream(my_SDlist,file_CJ), handler);
            }catch (Exception e) {
                e.printStackTrace();
                Log.d("url", "load chengji file false!");
            }
        }

    }

    /**
     * Scratch state shared by the SAX callbacks, which relies on each u closing inside its c
     * before that c closes.
     */
    List<cj_u_INFO> tmpU_list;
    cjINFO tmpC;
    cj_u_INFO tmpU;
    public class XMLContentHandler extends DefaultHandler {

        public XMLContentHandler() {
            super();
        }

        //接收文本数据
        public void characters(char[] ch,int start,int length)throws SAXException{
        }

        //文档开始
        public void startDocument() throws SAXException {

        }

        //根据标签读取属性内容
        public void startElement(String namespaceURI,String localName, String qName, Attributes atts)throws SAXException{
            if(localName.equals("c")){
                tmpU_list = new ArrayList<cj_u_INFO>();
                // The topic starts with a null user list; the list collected from its u elements
                // is attached when c closes.
                tmpC = new cjINFO(Integer.parseInt(atts.getValue("id")),Float.parseFloat(atts.getValue("val")),null);
            }else if(localName.equals("u")){
                //服务器下载的成绩没有start，按未设置(-1)，否则写文件时出错
                String start = atts.getValue("start") == null ? "-1" : atts.getValue("start");
                tmpU = new cj_u_INFO(Integer.parseInt(atts.getValue("id")),Float.parseFloat(atts.getValue("val")),atts.getValue("inf"),start);
            }
        }

        //结束标记，加入到列表中
        public void endElement(String uri, String localName, String name)throws SAXException {
            if(localName.equals("c")){
                // The topic is added to mainCJ only at its closing tag, and the scratch list is
                // cleared for the next topic.
                tmpC.ulist = tmpU_list;
                mainCJ.add(tmpC);
                tmpU_list = null;
            }else if(localName.equals("u")){
                tmpU_list.add(tmpU);
            }else if(localName.equals("m")){
                // The end of the root element is signalled by a message, which the Handler
                // receives after the current thread returns to its looper.
                Message msg = new Message();
                msg.what = msg_LoadCJ_ok;
                handler.sendMessage(msg);
            }
        }


    }
    private static final int msg_LoadCJ_ok = 101;

    /**
     * Bound to the constructing thread's Looper. The load-done message matches a case with no
     * action, and the interrupted check skips handling entirely.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (!Thread.currentThread().isInterrupted())
            {
                switch (msg.what)
                {
                    case msg_LoadCJ_ok:
                        break;
                }
            }
        }
    };
}
