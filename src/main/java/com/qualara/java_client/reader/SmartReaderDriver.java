package com.qualara.java_client.reader;

import com.qualara.java_client.core.common.CommandLine;
import com.qualara.java_client.core.common.ComponentState;
import com.qualara.java_client.core.common.StateCallback;
import com.qualara.java_client.core.common.VersionInfo;
import com.qualara.java_client.core.documents.AppMgr;
import com.qualara.java_client.core.documents.IAppMgr;
import com.qualara.java_client.core.documents.ISpssUIAgent;
import com.qualara.java_client.core.documents.UpdateUserPrefs;
import com.qualara.shared.core_tools.format.CommonState;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The driver class for SmartReader. Handles command line arguments,
 * initializes the version specifications relevant to the product, sets up
 * the facilities that must exist before the core and the UI start, plugs
 * in the UI agent and finally runs the client.
 */
public class SmartReaderDriver {

	public static void main(String[] args) {
		
		// Any exception escaping startup ends the process with the UI_NOT_PLUGGED code, whatever
		// its cause.
		try { // Catch any exceptions and return appropriate code
		
			// Tell VersionInfo which product file to read:
			VersionInfo.setProductFile ("readerprod.inf");
		    
		    new UpdateUserPrefs (false);
		    
		    // Set up the system and interface locales:
		    ComponentState.setSystemLocale(Locale.getDefault());
		    ComponentState.setILangLocale(ComponentState.getILangLocale());
		    
			CommandLine.initializeCommandLine(args);	
	
			// SmartReader runs "Unconnected" from a server:
			CommandLine.setUnconnected(true);
	
			// Set before the AppMgr and the UI agent are installed.
			CommonState.setCallback(new StateCallback()); 
	
			// Now Create and Set the AppMgr with a descendant implementation:
			AppMgr.setAppMgr(SmartReaderAppMgr.getSmartReaderAppMgr());
			
			// Set the PlugIn:
			try { 
	
				// The UI agent is loaded by reflection so it is not
				// referenced directly here.
				Class<?> clazz = Class.forName("com.qualara.java_client.reader.SmartReaderMgr");
				// getInstance must be a no-argument static method, since it is invoked with a null
				// target.
				Method getInstance = clazz.getDeclaredMethod("getInstance");
				// A class that does not implement ISpssUIAgent fails this cast; the general catch
				// below handles it.
				ISpssUIAgent agent = (ISpssUIAgent) getInstance.invoke(null);
				
				// If loading fails, no agent is set and runClient returns UI_NOT_PLUGGED, whose
				// code becomes the exit status.
				SmartReaderAppMgr.getSmartReaderAppMgr().setUIAgent(agent);
			}
			catch (ClassNotFoundException cnfe) { 
				ComponentState.trace1("UI Agent Class could not be loaded.",1);
			}
			catch (Exception e) {	
				ComponentState.trace1("Error occurred in UI Agent Creation.",1);
				e.printStackTrace();
			}
		   
		    // Start the core:		
			IAppMgr.ExitStatus sts = SmartReaderAppMgr.getSmartReaderAppMgr().runClient();
	
			// Exit with the error code if startup failed.
			if ( sts != IAppMgr.ExitStatus.NO_ERROR)
				System.exit(sts.getErrorCode());
			
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(IAppMgr.ExitStatus.UI_NOT_PLUGGED.getErrorCode());
		}
	}

}
