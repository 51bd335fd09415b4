package com.qualara.java_client.ui;

import com.qualara.java_client.core.common.ComponentState;
import com.qualara.java_client.core.common.LocallyUniqueId;
import com.qualara.java_client.core.documents.ISpssUIAgent;
import com.qualara.java_client.core.documents.output.OutputManager;
import com.qualara.java_client.core.documents.production.ProductionSymbol;
import com.qualara.java_client.core.error_handler.ErrorDispatcher;
import com.qualara.java_client.core.error_handler.ErrorEventMsg;
import com.qualara.java_client.core.server.ServerObject;
import com.qualara.java_client.core.server.messages.ReportedErrorDataMsg;

import java.io.File;
import java.util.LinkedHashMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The user interface agent that the program plugs in.
 */
public abstract class SpssMgr implements ISpssUIAgent {

	/**
	 * This is null until setSpssMgr runs.
	 */
	private static SpssMgr mSpssMgr = null;

	private final LookAndFeelManager mLookAndFeelManager = new LookAndFeelManager();

	/** Installs the look and feel and remembers it. */
	public static class LookAndFeelManager {

		private LookAndFeel mLookAndFeel = null;

		/** Returns the installed look and feel, or null until one is set. */
		public LookAndFeel getLookAndFeel() {
			return mLookAndFeel;
		}

		/** Installs the look and feel of the class; null or a failing name leaves it unset. */
		public void setLookAndFeel(String className) {
			// A null name keeps the current look and feel.
			if (className == null)
				return;
			try {
				UIManager.setLookAndFeel(className);
				// The value is read back from UIManager so the field holds the installed instance.
				mLookAndFeel = UIManager.getLookAndFeel();
			} catch (Exception e) {
				// A bad or unloadable class is traced at level 1 and leaves both UIManager and the
				// field as they were.
				ComponentState.trace1("Look and feel " + className + " could not be set: " + e, 1);
			}
		}
	}

	/** Sets the user interface agent. */
	public static void setSpssMgr(SpssMgr mgr) {
		mSpssMgr = mgr;
	}

	/** Returns the user interface agent. */
	public static SpssMgr getSpssMgr() {
		return mSpssMgr;
	}

	/** Returns the look and feel manager. */
	public LookAndFeelManager getLookAndFeelManager() {
		return mLookAndFeelManager;
	}

	public void registerAsErrorListener(boolean doRegister) {
		// Repeated registration is harmless because the dispatcher adds each listener only once.
		if (doRegister)
			ErrorDispatcher.getErrorDispatcher().addErrorListener(this);
		else
			ErrorDispatcher.getErrorDispatcher().removeErrorListener(this);
	}

	public void registerAlertHandler() {
	}

	public void openOutputDocument(String filename) {
		try {
			OutputManager.getOutputManager().openDocument(filename);
		} catch (Exception e) {
			// Open failures go through the dispatcher, so every registered listener sees them,
			// this agent included when registered.
			ErrorDispatcher.getErrorDispatcher().dispatchError(filename + ": " + e.getMessage(), "Cannot open " + filename + ": " + e);
		}
	}

	/** Shows the error in an error dialog. */
	public void handleError(final ErrorEventMsg error) {
		// invokeLater lets errors come from any thread while the dialog opens on the event thread;
		// a null parent centres the dialog on the screen.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE));
	}

	// The hooks of the agent that SmartReaderMgr fills in:
	public abstract void showStartupScreen();
	public abstract void destroyStartupScreen();
	public abstract void showLogonDlg();
	public abstract void handleLogonError(ErrorEventMsg error, ServerObject server, JDialog logonDlg);
	public abstract LinkedHashMap<String, ProductionSymbol> promptForSymbols(String filename,
			LinkedHashMap<String, ProductionSymbol> symbols);
	public abstract void openDialogBuilderDocument(File dbFile);
	public abstract void onNewDataSet(LocallyUniqueId id, boolean isActive, String datasetName);
	public abstract void onActivateDataSet(LocallyUniqueId id, boolean isNew, boolean isActive, boolean isPrimary);
	public abstract LocallyUniqueId getActiveClientDatasetId();
	public abstract void onError(String id);
	public abstract void onInteractiveError(ReportedErrorDataMsg errorData);
	public abstract void update();
	public abstract void onDataPreferenceChange(String objectID, String value);
}
