/*
 * Caches the storage volume list from SdcardManager.GetInitDir in a lazily created, shared
 * instance. The scan runs once, when the instance is built, and runs again only if the public
 * field has been set back to null.
 */
package com.example.mylibrary.Tool;

import java.util.List;

public class SingleInstance {
    private  static  SingleInstance instance = null;
    public List<String> SdCardsList;
    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from building two instances.
     */
    public static  SingleInstance getInstance(){      //双重校验锁单例模式
        if(instance == null){
            synchronized (SingleInstance.class){
                if(instance == null){
                    instance = new SingleInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction scans the storage volumes, so calling this constructor directly gives a
     * separate, freshly scanned object.
     */
    public SingleInstance()
    {
        SdcardManager isd = new SdcardManager();
        SdCardsList = isd.GetInitDir();
    }

    /**
     * GetInitDir never returns null, so the rescan here runs only after outside code has cleared
     * the public field.
     */
    public List<String> getSdCardsList()
    {
       List<String> list;
       if (SdCardsList!=null) list = SdCardsList;else
       {
           SdcardManager isd = new SdcardManager();
           SdCardsList = isd.GetInitDir();
           list = SdCardsList;
       }
        return  list;
    }



}
