package com.qualara.java_client.reader;

import com.qualara.java_client.core.common.CommandLine;
import com.qualara.java_client.core.common.LocallyUniqueId;
import com.qualara.java_client.core.comp_util.OSCheck;
import com.qualara.java_client.core.documents.ISpssUIAgent;
import com.qualara.java_client.core.documents.production.ProductionSymbol;
import com.qualara.java_client.core.error_handler.ErrorEventMsg;
import com.qualara.java_client.core.server.ServerObject;
import com.qualara.java_client.core.server.messages.ReportedErrorDataMsg;
import com.qualara.java_client.ui.SpssMgr;
import com.qualara.java_client.ui.command.ActionCatalog;
import com.qualara.java_client.ui.doc_types.doc_util.DocUtil;
import com.qualara.java_client.ui.laf.SpssPlasticXPLookAndFeel;
import com.qualara.java_client.ui.resources.ResUtil;
import com.qualara.pivottable.resources.PTResUtil;
import com.qualara.shared.core_tools.system.OSInfo;
import com.qualara.uitools.help.StatsHelp;
import com.qualara.uitools.util.TraceSettings;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class SmartReaderMgr extends SpssMgr
{
   /** 
    * Static helper class for initializing singleton,
    * lazy initialization
    */
   private static class SmartReaderMgrHolder
   {
      /**
       * This uses the holder idiom, so the manager is constructed once, lazily, on first access.
       */
      static final SmartReaderMgr SMARTREADER_MANAGER =
         new SmartReaderMgr();
   }
   
   /**
    * Returns singleton instance.
    */
   public static SmartReaderMgr getSmartReaderMgr()
   {
      return SmartReaderMgrHolder.SMARTREADER_MANAGER;
   }

   /**
    * This returns the same singleton as getSmartReaderMgr, typed as ISpssUIAgent.
    */
   public static ISpssUIAgent getInstance() 
   {
       return SmartReaderMgrHolder.SMARTREADER_MANAGER;
   }

   public void startUI()
   {
      /*
        The OS X Application menu needs to be setup very early in
        the loading process because it must be registered with the OS
        before the Applet's or Application's first window is created.
     */
      if(OSCheck.getOSType() == OSInfo.OSType.MAC)
      {
         macOSXRegistration();
      }
      
      //Load the SmartReader MRU manager
      SmartReaderMRUMgr.getSmartReaderMRUMgr();

      //this registers us as a listener to the managers
      SmartReaderFrameMgr.getSmartReaderFrameMgr();      
   }
   
   @Override
   public void stopUI()
   {
      // Error-listener registration is dropped before Eclipse help stops.
      registerAsErrorListener(false);
      StatsHelp.getStatsHelp().stopEclipseHelp();
   }
   
   @Override
   public void setLookAndFeel()
   {
     // Don't reset the LAF if it has already been set.
     if(getLookAndFeelManager().getLookAndFeel() != null)
        return;
      String sLookAndFeel;
      String osid = System.getProperty("os.name", "Windows");
      // Only names starting with "mac os x" get Aqua. Every other platform gets the Plastic XP
      // look and feel.
      if(osid.toLowerCase().startsWith("mac os x"))
      {
         sLookAndFeel = "com.apple.laf.AquaLookAndFeel";
      }
      else
      {
         sLookAndFeel = SpssPlasticXPLookAndFeel.class.getName();
      }
      // This runs only when no look and feel is set, so a non-null choice from the constructor's
      // command-line value takes precedence.
      getLookAndFeelManager().setLookAndFeel(sLookAndFeel);
    }

   @Override
   public void showStartupScreen() {}

   @Override
   public void destroyStartupScreen() {}
   
   /**
    * showLogonDlg
    */
   @Override
   public void showLogonDlg() {}
   
   /**
    * Unlike the other statuses, this status does not need to be
    * re-initialized when the current context changes.
    */
   public void putDefaultStatusMessage()
   {
      return;
   }
   
   @Override
   public void handleLogonError(ErrorEventMsg error, ServerObject server, JDialog logonDlg) {}
      
   @Override
   public boolean closeAllFrames(boolean interruptable)
   {
      return SmartReaderFrameMgr.getSmartReaderFrameMgr().closeAllFrames(interruptable);
   }

   @Override
   public LinkedHashMap<String, ProductionSymbol> promptForSymbols(String filename,
                                LinkedHashMap<String, ProductionSymbol> symbols)
   {
      return null;
   }

   /**
    * handleError
    * @param eemEvent
    */
   @Override
   public void handleError(ErrorEventMsg eemEvent)
   {
      super.handleError(eemEvent);
   }
   
   
   @Override
   public void openDialogBuilderDocument(File dbFile)
   {
      
   }

   @Override
   public void onNewDataSet(LocallyUniqueId id, boolean isActive,
                            String datasetName)
   {}

   @Override
   public void onActivateDataSet(LocallyUniqueId id, boolean isNew,
                                 boolean isActive, boolean isPrimary)
   {}

   @Override
   public LocallyUniqueId getActiveClientDatasetId()
   {
      return null;
   }

   @Override
   public void onError(String id){}

   @Override
   public void onInteractiveError(ReportedErrorDataMsg errorData){}
   
      @Override
   public void update()
   {
      return;
   }

   @Override
   public void onDataPreferenceChange(String objectID, String value) {}

   /**
    * notifyILangChange
    * @param newLocale
    */
   @Override
   public void notifyILangChange( Locale newLocale )
   {
      // ResUtil is switched before actions are re-registered, so re-registration runs under the
      // new locale.
      JComponent.setDefaultLocale(newLocale); 
      
      // reload resource bundle with new locale to correct error dialogs
      ResUtil.setLocale(newLocale);
      // re-register the actions for the new locale
      ActionCatalog.getActionCatalog().reregisterSpssActions();

      PTResUtil.setLocale(newLocale);
      
      // File filters are reset after the locale change so they are rebuilt under the new locale.
      DocUtil.resetFiltersMap();
      
      com.qualara.charteditor.util.ResUtil.setLocale(newLocale);
   }

   /*
    *  macOSXRegistration
    *  Set up the Application menu for Mac OS X.
    *  The registration must occur before the first window is created, 
    *  therefore it must be registered very early in the loading process.
    *  This method has to be reflected in order to run on other platforms
    *  since the OSXAdapter is not available for other platform
    */
   private void macOSXRegistration()
   {
      try
      {
         ClassLoader sysLoader = ClassLoader.getSystemClassLoader();             // Grab the Systems Class Loader

         // The adaptor is loaded by name through the system class loader, so this class has no
         // compile-time dependency on it.
         Class macAppClass = sysLoader.loadClass
                             ("com.qualara.java_client.ui.doc_types.actions." +    // Dynamically loads the menu adaptor with the System Class Loader
                              "MacApplicationMenuAdaptor");

         Method registerMethod =
            macAppClass.getDeclaredMethod("registerMacOSXApplication");                  // get the "registerMacOSXApplication" method of the adaptor class

         if (registerMethod != null)
         {
           registerMethod.invoke(macAppClass);                                   // Dynamically runs the registerMacOSXApplication method
         }
      }
      catch (NoClassDefFoundError cnfe)
      {
         TraceSettings.trace1("This version of Mac OS X does not support the Apple EAWT. Application Menu handling has been disabled (" + cnfe + ")",1);
      }
      catch (ClassNotFoundException cnfe)
      {
         TraceSettings.trace1("This version of Mac OS X does not support the Apple EAWT. Application Menu handling has been disabled (" + cnfe + ")",1);
      }
      catch (Exception ex)
      {
         TraceSettings.trace1("Exception while loading the OSXAdapter:",1);
         ex.printStackTrace();
      }
   }
   
   private SmartReaderMgr()
   {
      SpssMgr.setSpssMgr(this);
      
      // Set up look and feel manager
      getLookAndFeelManager().setLookAndFeel(CommandLine.getLookAndFeel());
   }
   
}
