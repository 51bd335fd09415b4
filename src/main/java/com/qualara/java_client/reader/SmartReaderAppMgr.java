package com.qualara.java_client.reader;

import com.qualara.java_client.core.common.CommandLine;
import com.qualara.java_client.core.common.CommandLineKeyword;
import com.qualara.java_client.core.common.ComponentState;
import com.qualara.java_client.core.common.prefs.ExecStartupPreferences;
import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.core.documents.IAppMgr;
import com.qualara.java_client.core.documents.ISpssUIAgent;
import com.qualara.java_client.core.documents.Launcher;
import com.qualara.java_client.core.documents.UpdateUserPrefs;
import com.qualara.java_client.core.documents.UserJanitor;
import com.qualara.java_client.core.documents.output.OutputManager;
import com.qualara.java_client.core.documents.production.ProductionSymbol;
import com.qualara.java_client.core.error_handler.ErrorDispatcher;
import com.qualara.java_client.core.error_handler.ErrorEventMsg;
import com.qualara.java_client.core.resources.CoreResUtil;
import com.qualara.java_client.core.server.IReconnectListener;
import com.qualara.java_client.core.server.ServerObject;
import com.qualara.uitools.util.OutOfMemoryErrorHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import javax.swing.JDialog;

/**
 * Application manager for SmartReader that is specific to the 
 * core technology and very light in terms of user-interface difference
 * from the 'classic' application manager.
 */
public class SmartReaderAppMgr implements IAppMgr {
	
	/**
	 * Starts as STARTING_UP; waitForInitializedAppMgr keeps polling until runClient replaces this
	 * value.
	 */
	private ExitStatus exitStatus = ExitStatus.STARTING_UP;
	private CoreStatus mStatus = CoreStatus.NOT_STARTED;
	protected ISpssUIAgent mSpssUIAgent = null;
	private boolean mKeepAlive = false;
	private boolean mSessionIsClosing = false;

	/**
	 * Returns the singleton instance. No public constructors are supported.
	 */
	public static SmartReaderAppMgr getSmartReaderAppMgr() {
		// The holder class is initialised on the first call only, and JVM class initialisation
		// guarantees a single instance even when threads race.
		return SmartReaderAppMgrHolder.SMARTREADER_APP_MANAGER;
	}

	/**
	 * Waits until the client has left the startup state and reports
	 * whether it started without error.
	 */
	public boolean waitForInitializedAppMgr() {
		// Returns only once runClient has stored a status other than STARTING_UP. An interrupted
		// sleep is ignored and polling goes on every 200 ms.
		while (exitStatus == ExitStatus.STARTING_UP) {
			System.out.println("AppMgr waitForAppMgrInit ExitStatus="
					+ exitStatus);
			try {
				Thread.sleep(200);
			} catch (Exception e) {
			}
		}
		System.out.println("AppMgr waitForAppMgrInit now ExitStatus="
				+ exitStatus);

		// UI_NOT_PLUGGED and CORE_STARTUP_FAILED both give false.
		return (exitStatus == ExitStatus.NO_ERROR);
	}

	/**
	 * Starts the core and verifies that the core was started.
	 * Configures all internal properties for correct operation of the
	 * core.
	 */
	public synchronized CoreStatus startCore() {

		// Repeat calls once running do no setup again; synchronized keeps two callers from running
		// the setup at the same time.
		if ( mStatus == CoreStatus.RUNNING )
			return mStatus;

		try {
			setupSpssHome();
			
			// Turn off asserts:
			ComponentState.setAsserts(false); 
			// Turns off all tracing:
			ComponentState.loadTrace(0);
			
			// Set the SPSS locale if none is set yet:
			if (ComponentState.getSPSSLocale() == null)
				ComponentState.setSPSSLocale(null);
			
			// Use the platform default charset:
			ComponentState.setCharsetName(Charset.defaultCharset().name());
			
			// Procedure is able to run:
			ComponentState.setProcessorAvailable(true);
			
			// RUNNING is reached only if every step above finished; any exception leaves
			// NOT_STARTED, so a later call repeats the whole setup.
			mStatus = CoreStatus.RUNNING;

		} catch (Exception e) {
			e.printStackTrace();
			mStatus = CoreStatus.NOT_STARTED;
		}

		return mStatus;
	}

    /**
     * This interface provides for the return of coreStatus via a getter
     */
	public CoreStatus getCoreStatus() {
		return mStatus;
	}

    /**
     * This interface provides support for checking if the session may be
     * shutting down.
     */
	public boolean isSessionClosing() {
		return mSessionIsClosing;
	}

    /**
     * This interface provides for an abstract ISpssUIAgent interface to be
     * plugged in.
     * 
     * @param agent The ISpssUIAgent that represents the UI; null is ignored
     */
	public void setUIAgent(ISpssUIAgent agent) {
		if ( agent != null)
			mSpssUIAgent = agent;
	}

    /**
     * This interface retrieves the ISpssUIAgent that was plugged in as the UI
     */
	public ISpssUIAgent getUIAgent() {
		return mSpssUIAgent;
	}

	/**
	 * Run the SmartReader client. Starts the core and calls the UI agent
	 * via an abstracted interface to start the UI, then processes the
	 * command-line arguments.
	 */
	public ExitStatus runClient() {
		
		// Exit here if no UI was plugged in:
		if ( mSpssUIAgent == null ) {
			// Every later step dereferences mSpssUIAgent, so nothing can run without it.
			exitStatus = ExitStatus.UI_NOT_PLUGGED;
			return exitStatus;
		}

		// Ask the UI agent to open the UI in an abstracted fashion:
		try {
			mSpssUIAgent.setLookAndFeel();
			
			// The UI error listener is registered before startCore and processCommands, so errors
			// dispatched for bad switches or file types reach the UI.
			registerUIErrorHandler(true); 
			registerCoreErrorHandler(true);
			
			if ( startCore() != CoreStatus.RUNNING ) {
				exitStatus = ExitStatus.CORE_STARTUP_FAILED;
				return exitStatus;
			}
			
			// No logon is required, but alert handling is enabled
			registerAlertHandler(true);
			
			// The UI must be started before processCommands, which opens output documents through
			// the UI agent.
			mSpssUIAgent.startUI();
			
			// This processes any command-line arguments that were added
			// when SmartReader Driver was launched
			processCommands();
	
			OutputManager.getOutputManager().getDesignatedDocument();

		} catch ( Exception e ) {
			// Any exception means startup failed
			e.printStackTrace();
			exitStatus = ExitStatus.CORE_STARTUP_FAILED;
			return exitStatus;
		}

		// Leave app running so listeners can handle stuff:
		Launcher.hideWindow();
		// Every return path moves exitStatus off STARTING_UP, which is what releases
		// waitForInitializedAppMgr.
		exitStatus = ExitStatus.NO_ERROR;
		return exitStatus;
	}

	/**
	 * Calls closeSessionData(keepAlive, true).
	 */
	public boolean closeSessionData(boolean keepAlive) {
		return closeSessionData(keepAlive, true);
	}

    /**
     * Coordinates closing of session data across UI and core. Closes all
     * frames; unless keepAlive is set, the UI is stopped, preferences are
     * saved and the application exits.
     */
	public boolean closeSessionData(boolean keepAlive, boolean closeFiles) {

		// Guards against a second full-exit request while one is in progress. The flag is set only
		// for full exits, so keep-alive closes never block each other.
		if ( mSessionIsClosing == true ) // already closing
			return true;
		
		// Remember this info for later:
		mSessionIsClosing = ! keepAlive;

		mKeepAlive = keepAlive;

		// If the frames refuse to close, both flags are reset so the close can be tried again, and
		// false is returned.
		if ( !mSpssUIAgent.closeAllFrames( closeFiles ))
		{
			mKeepAlive = false;
			mSessionIsClosing = false;
			return false;
		}

		// This is full-scale client exit, call UI terminate method.
		if ( ! mKeepAlive ) {
			
			// Order: the UI is stopped, then preferences are saved, then orphaned work data is
			// removed, then the process exits.
			mSpssUIAgent.stopUI(); 

		    // Now save off all preferences
			UpdateUserPrefs.savePreferences();
		    
		    // Blow away items that need to be cleared up before exit:
			UserJanitor.removeOrphanWorkPrefs();
			UserJanitor.removeOrphanTempFolders();

			// System.exit does not return, so the following return is never reached.
			System.exit(0); // defaults to NORMAL condition
			return true;
		}
		  
		// A keep-alive close leaves the application running, so the flags are cleared for the next
		// close.
		mKeepAlive = false;
		mSessionIsClosing = false;

		return true;
	}

	/**
	 * Not supported; always returns true.
	 */
	public boolean closeSessionData(boolean saveUnsaved, File openFile,
			boolean keepAlive) {
		return true;
	}

	/**
	 * Provided to fulfill the interface; does not close the session and
	 * always returns true.
	 */
	public boolean closeSessionDataWithoutExit() {
		return true;
	}

    /**
     * Handler for exceptions during logon. Since we don't logon,
     * we do not need to handle exceptions here.
     */
	public void handleLogonError(ErrorEventMsg errorEvent, ServerObject srv,
			JDialog logonDialog) {
	}

	/**
	 * Handles out of memory error by showing the common error message.
	 */
	public void handleOutOfMemoryCondition() {
		OutOfMemoryErrorHandler.showErrorMessage();
	}

	/**
	 * Sends the default status message to the UI agent.
	 */
	public boolean postLogon() {
		mSpssUIAgent.putDefaultStatusMessage();
		return true;
	}
	
	/** 
	 * Registers the UI for alerts (those messages from the core that
	 * inform the user). The flag is ignored.
	 */
	public void registerAlertHandler(boolean doRegister) {
		mSpssUIAgent.registerAlertHandler();
	}

	/**
	 * Kept for the interface; SmartReader registers no core error handler.
	 */
	public void registerCoreErrorHandler(boolean doRegister) {
	}

	/**
	 * Registers or unregisters the UI agent as the error listener.
	 */
	public void registerUIErrorHandler(boolean doRegister) {
		mSpssUIAgent.registerAsErrorListener(doRegister);
	}

	/**
	 * Alerts are always enabled.
	 */
	public boolean alertsEnabled() {
		return true;
	}

	public LinkedHashMap<String, ProductionSymbol> promptForSymbols(
			String directory,
			LinkedHashMap<String, ProductionSymbol> existing) {
		return null;
	}

	public void manageReconnect() {

	}

	public void addReconnectListener(IReconnectListener listener) {

	}

	public void removeReconnectListener(IReconnectListener listener) {

	}

	public void monitoredShutdown() {

	}

	public void monitorProcess(Process guardedThread) {

	}

	public void monitorThread(Thread guardedThread) {

	}

	/**
	 * Opens the given files as if they were passed on the command line.
	 * Stops if a canonical path cannot be resolved.
	 */
	public void openFiles(File[] fileList) {
		// Each file is resolved to its canonical path. One failure abandons the whole batch and
		// none of the files are opened.
		String arguments[] = new String[fileList.length];
		for (int loop = 0; loop < fileList.length; ++loop)
		{
			try
			{
				arguments[loop] = fileList[loop].getCanonicalPath();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
		}
		// An empty array leaves the current command line untouched.
		if ( arguments.length > 0 ) {
			// Replaces the command-line state with these paths and reuses the startup handling, so
			// the bad-switch check also runs again.
			CommandLine.initializeCommandLine(arguments);			
			processCommands();
		}
	}

	/*
	 * Allows multiple user files to be put in own directory ~/.spss;
	 * falls back to the user home if it cannot be created.
	 */
	private void setupSpssHome ()
	{
		boolean success = false;
		String requestedHome = "";
		try
		{
			// For example, a user.home of /home/u gives /home/u/.spss. mkdir creates only that
			// last level.
			requestedHome = System.getProperty("user.home") + File.separator + ".spss";		
			File spssHome = new File (requestedHome);
			success = spssHome.exists();
			if ( ! success)
			{
				success = spssHome.mkdir();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// user.home.spss is set on every path, falling back to plain user.home.
		if (success)
		{
			System.setProperty("user.home.spss",requestedHome);
		}
		else
		{
			System.setProperty("user.home.spss",System.getProperty("user.home"));
		}
	}
	
	// Singleton; use getSmartReaderAppMgr()
	private SmartReaderAppMgr() {}

	/**
	 * Handle files and options that come in from command-line when the
	 * core starts.
	 */
	public void processCommands() { 
		// check for bad tokens
		if (CommandLine.isBad())
		{
			// Only the first parameter of the BAD switch is reported.
			String badSwitch = CommandLine.getSwitch(CommandLineKeyword.BAD).getParameters()[0];
			ComponentState.trace1("Unknown switch on command-line: "+badSwitch,3840);
	        // Reporting does not stop processing; the filenames below are still handled.
	        ErrorDispatcher.getErrorDispatcher().dispatchError(
					CoreResUtil.getString("ERR_COMMAND_LINE_UNKNOWN_SWITCH")+badSwitch,
	                "Unknown switch on command-line: "+badSwitch);
		}
		
		ExecStartupPreferences.getTempDirectory();
	    	    
	    // Process the filenames in the order they were presented: output
	    // documents are opened, other known types are reported as unknown.
		LinkedHashMap<String, DocType> filenames = CommandLine.getFilenames();
		
		// LinkedHashMap iterates in insertion order, so files are opened in the order they were
		// given.
		for (String cmdFilename : filenames.keySet())
		{
			DocType dType = filenames.get(cmdFilename);
			switch (dType)
			{	    		
				case OUTPUT_DOC:
					this.mSpssUIAgent.openOutputDocument(cmdFilename);
					break;
				case SCRIPT_DOC:
				case PRODUCTION_DOC:
				case DE_DOC:
				case SYNTAX_DOC:
				case NO_DOC:
					ComponentState.trace1("Unknown file-type on command-line: "+cmdFilename,3840);
			        ErrorDispatcher.getErrorDispatcher().dispatchError(
							CoreResUtil.getString("ERR_COMMAND_LINE_UNKNOWN_FILE")+cmdFilename,
			                "Unknown file-type on command-line: "+cmdFilename);
				break;        	
				// DocType values not listed above are skipped without any message.
				default:
				break;
			}
		}
		
	}

	public void refreshWithNewLicense() {
		
	}
	
	private static class SmartReaderAppMgrHolder {
		static final SmartReaderAppMgr SMARTREADER_APP_MANAGER = new SmartReaderAppMgr();
	}

}
