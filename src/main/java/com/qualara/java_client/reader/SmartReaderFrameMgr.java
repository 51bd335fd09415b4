package com.qualara.java_client.reader;

import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.core.documents.output.IOutputDocument;
import com.qualara.java_client.core.documents.output.OMS.OmsViewerSelectType;
import com.qualara.java_client.core.documents.output.OutputManager;
import com.qualara.java_client.core.documents.syntax.ISyntaxDocument;
import com.qualara.java_client.ui.SpssFrameMgr;
import com.qualara.java_client.ui.doc_types.SpssFrame;
import com.qualara.java_client.ui.doc_types.output.OutputFactory;
import com.qualara.java_client.ui.resources.ResUtil;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;

/**
 * SmartReaderFrameMgr
 */
public class SmartReaderFrameMgr extends SpssFrameMgr
{
   /**
    * Static helper class for initializing singleton,
    * lazy initialization
    */
   private static class SmartReaderFrameMgrHolder
   {
      /**
       * The holder class is initialized by the JVM on first access, so the constructor runs once,
       * lazily, under class-initialization locking. Constructing it also registers the global
       * frame manager and output listener.
       */
      static final SmartReaderFrameMgr SMARTREADER_FRAME_MANAGER =
         new SmartReaderFrameMgr();
   }
   
   /**
    * Returns singleton instance.
    */
   public static SmartReaderFrameMgr getSmartReaderFrameMgr()
   {
      return SmartReaderFrameMgrHolder.SMARTREADER_FRAME_MANAGER;
   }

   //designate the history output window.
   public void designateWindow(SpssFrame spssFrame)
   {
      // setActivatedFrame is a no-op in this class, so designating a window never changes mFrame.
      // The held frame is always the one built for the latest output document.
      setActivatedFrame(spssFrame);
   }

   //NOP will not ever delegate designation to other windows.
   public void designateAnotherWindow(SpssFrame closingFrame){}

   @Override
   public SpssFrame getDesignatedWindow(DocType type)
   {
      //SmartReader will only care about Output documents
      if (type != DocType.OUTPUT_DOC)
      {
         return null;
      }

      if (mFrame == null)
      {
         //get the Output document to get our frame from
         //this creates a default output document which will then
         //call notifyNewOutput (which will set our mFrame).
         //This case happens when there is no mFrame object available
         //for the request, we don't have and "activated" frame
         mFrame = (SmartReaderFrame)
                  OutputManager.getOutputManager().newDocument().getUIAgent();
      }
      return mFrame;
   }

   //is this designated?
   public boolean isDesignated(SpssFrame frame)
   {
       // This is a reference comparison, so only the exact frame held counts. When no frame is
       // held, a null argument also returns true.
       return (mFrame == frame);
   }
    
   public void setActivatedFrame(SpssFrame frame)
   {
      // This is ignored on purpose. mFrame changes only through the output notifications, and the
      // AWT listener in the constructor tracks the last active frame.
      return;
   }

   public SpssFrame getActivatedFrame(DocType type)
   {
      //Only checking for output documents
      if (type != DocType.OUTPUT_DOC)
      {
          // Any document type other than output yields null, so callers must handle null here.
          return null;
      }
      return mFrame;
   }

   public SpssFrame getDesignatedFrame(DocType type)
   {
      //SmartReader will only care about Output documents
      if (type != DocType.OUTPUT_DOC)
      {
         // As with getActivatedFrame, non-output types yield null and output types yield the
         // single held frame.
         return null;
      }

      return mFrame;
   }
   
   @Override
   public void notifyOutput()
   {
      //this method gets called when an command or test code output new objects
      //ensure that the smartReader stays on top for the new objects to be visible
      mFrame.toFront();
   }

   @Override
   public void notifyNewOutputDocument(IOutputDocument coreOutputDoc, boolean bDisplayRequested)
   {  
      //close the frame if one is open when getting new Output
      if (mFrame != null)
      {
         // The old frame is closed before the replacement is built, so at most one
         // SmartReaderFrame is held at a time.
         mFrame.performClose();
      }

      //create a new frame
      mFrame = new SmartReaderFrame();
      // Frame and document are linked both ways before the toolbar and title are refreshed,
      // because those updates run after the link.
      mFrame.setCoreDocument(coreOutputDoc);
      coreOutputDoc.setUIAgent(mFrame);
      mDocumentVector.add(mFrame);
      
      //position frame window
      positionFrame();
      
      mFrame.setIconImage(mActiveIcon.getImage());
      mFrame.updateToolbarEnableStatus();      
      mFrame.updateTitleBar();
      // The frame is made visible before toFront, so it is raised above other windows.
      mFrame.setVisible(true);
      mFrame.toFront();
   }

   @Override
   public void notifyOpenOutputDocument(IOutputDocument coreOutputDoc, boolean bDisplayRequested)
   {
      //close the frame if one is open when getting new Output
      if (mFrame != null)
      {
         //mark the old frame as closing because of a document open
         mFrame.setInDocumentOpen(true);
         // Unlike the new-output path, this one positions the frame and sets its icon only. It
         // does not call updateToolbarEnableStatus, updateTitleBar or setVisible.
         mFrame.performClose();
      }

      //create a new frame
      mFrame = new SmartReaderFrame();
      mFrame.setCoreDocument(coreOutputDoc);
      coreOutputDoc.setUIAgent(mFrame);
      mDocumentVector.add(mFrame);
      
      //position frame window
      positionFrame();
      
      mFrame.setIconImage(mActiveIcon.getImage());
   }

   /**
    * mFrame is cleared for any closed output document, because the argument is not compared. The
    * next getDesignatedWindow then creates a fresh document and frame.
    */
   @Override
   public void notifyCloseOutputDocument(IOutputDocument coreOutputDoc)
   {
      //the frame is gone once its document is closed
      mFrame = null;
   }

   @Override
   public void notifyDesignateOutputDocument(IOutputDocument coreOutputDoc,
                                             boolean bShowRequested)
   {
      //refresh the icon when our frame's document is designated
      if (mFrame.getCoreDocument() != null && mFrame.getCoreDocument().equals(coreOutputDoc))
      {
         // The icon is refreshed only when the designated document is the one this frame holds.
         mFrame.setIconImage(mActiveIcon.getImage());
      }
   }

   public void notifyStatusEvent(String statusString)
   {
      return;
   }

   public void notifyCaseCountEvent(String statusString, boolean dirty,
                    boolean lock)
   {
      // No datasheets will ever be handled with the SmartReader
      return; 
   }

   @Override
   public ISyntaxDocument getActiveSyntaxDocument()
   {
      return null;
   }

   @Override  
   public void createNewSyntaxDocument(ISyntaxDocument pcSyntaxDoc, 
                                       boolean bDisplay){}

   /**
    * closes the Output frame
    */
   @Override
   public boolean closeAllFrames(boolean interruptable)
   {
      // With no frame there is nothing to save, so true is returned and shutdown can continue.
      if (mFrame == null)
      {
         return true;
      }
      // Only an interruptable close lets the user cancel. A false result from saveModified leaves
      // the frame open and aborts the close.
      if (interruptable)
      {
         //will return false if user did not want to save or cancel out.
         //it will return true if the document does not need saving.
         if (mFrame.saveModified() == false)
         {
            return false;
         }
      }
      // The size is saved while the frame still exists, before it is hidden and disposed. mFrame
      // keeps its reference afterwards.
      mFrame.saveFrameSize();
      mFrame.setVisible(false);
      mFrame.dispose();
      return true;
   }

   /* This method could be called via oms command.
    * Just ignore it.
    * (non-Javadoc)
    * @see com.qualara.java_client.ui.SpssFrameMgr#notifyOmsEvent(com.qualara.java_client.core.documents.output.OMS.OmsViewerSelectType, int)
    */
   @Override
   public void notifyOmsEvent(OmsViewerSelectType type, int childCount)
   {
   }

   /**
    * Constructor
    */
   private SmartReaderFrameMgr()
   {
      // This registers as the global frame manager before subscribing to output events, so the
      // manager is in place when the first notification arrives.
      SpssFrameMgr.setSpssFrameMgr(this);

      //initialize and load the factory
      OutputFactory.getOutputFactory();

      //add out to output manager listener
      OutputManager.getOutputManager().addOutputListener(this);

      //window listener for managing the 'last active frame' which is frequently used by the program.
      Toolkit.getDefaultToolkit().addAWTEventListener(
         new AWTEventListener(){
           // The WindowEvent cast relies on the listener being registered with WINDOW_EVENT_MASK
           // only.
           public void eventDispatched(AWTEvent evt) {
             if(((WindowEvent)evt).getWindow() instanceof SmartReaderFrame)
             {
                if(evt.getID() == WindowEvent.WINDOW_ACTIVATED){
                   mLastActiveFrame = (SmartReaderFrame)((WindowEvent)evt).getWindow();
                }
                else if(evt.getID() == WindowEvent.WINDOW_CLOSED
                      || evt.getID() == WindowEvent.WINDOW_ICONIFIED){
                   // Only the recorded frame is cleared, so closing or iconifying some other
                   // SmartReaderFrame keeps the last active one.
                   if(mLastActiveFrame == ((WindowEvent)evt).getWindow())
                      mLastActiveFrame = null;
                }
             }
           }
        }, AWTEvent.WINDOW_EVENT_MASK);
   }
   
   /**
    * positionFrame
    * centers SmartReader frame to the center 2/3rds the screen
    */
   private void positionFrame()
   {
      // Integer math gives two thirds of the screen: 1920x1080 becomes 1280x720, and a width of
      // 1366 becomes 910. A null relative component centers the frame on screen.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      mFrame.setSize((screenSize.width*2 / 3), (screenSize.height*2 / 3));
      mFrame.setLocationRelativeTo(null);
   }
   
   //this frame is just for SmartReader output    
   private SmartReaderFrame mFrame;
   /**
    * The icon is loaded once per manager and reused for every frame it creates.
    */
   ImageIcon mActiveIcon =
             new ImageIcon(ResUtil.getImageURL("IDI_SMARTREADER_WINDOW_ACTIVE"));
}
