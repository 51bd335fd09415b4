package com.qualara.java_client.reader;

import com.qualara.java_client.core.documents.MRUMgr;

/**
 * SmartReaderMRUMgr
 */
public class SmartReaderMRUMgr extends MRUMgr
{
   /**
    * Static helper class for initializing singleton,
    * lazy initialization
    */
   private static class SmartReaderMRUMgrHolder
   {
      /**
       * This uses the holder idiom, so the single instance is created lazily on first call to
       * getSmartReaderMRUMgr.
       */
      static final SmartReaderMRUMgr SMARTREADER_MRU_MANAGER =
         new SmartReaderMRUMgr();
   }
   
   /**
    * Returns singleton instance.
    */
   public static SmartReaderMRUMgr getSmartReaderMRUMgr()
   {
      return SmartReaderMRUMgrHolder.SMARTREADER_MRU_MANAGER;
   }
   
   //No data document from MRUMgr
   public void addDataDocumentPath(String path)
   {
      return;
   }
   
   //No data doc count
   @Override
   public int getDataDocCount()
   {
      // Data documents are never tracked here, so the count is always 0 and getDataDoc always
      // returns an empty string.
      return 0;
   }
   
   //No data document path
   @Override
   public String getDataDoc(int count, boolean after)
   {
      return "";
   }
      
   /**
    * Constructor
    */
   private SmartReaderMRUMgr()
   {
      // This registers as the global MRU manager before loading the stored list.
      MRUMgr.setMRUMgr(this);
      loadFromPersistentStore("files"); //$NON-NLS-1$
   }
}
