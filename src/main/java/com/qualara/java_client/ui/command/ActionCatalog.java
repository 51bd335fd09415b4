package com.qualara.java_client.ui.command;

import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.ui.SpssFrameMgr;
import com.qualara.java_client.ui.doc_types.SpssFrame;
import com.qualara.java_client.ui.resources.ResUtil;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The Swing actions of the commands, one per command name.
 */
public class ActionCatalog {

	/**
	 * There is one action per command, so every control bound to it shares its label and enabled
	 * state.
	 */
	private final Map<String, Action> mActions = new HashMap<String, Action>();

	private static class ActionCatalogHolder {
		static final ActionCatalog ACTION_CATALOG = new ActionCatalog();
	}

	/** Returns the singleton instance. */
	public static ActionCatalog getActionCatalog() {
		return ActionCatalogHolder.ACTION_CATALOG;
	}

	/**
	 * Returns the action of the command; performing it runs the command
	 * on the active output window.
	 */
	@SuppressWarnings("serial")
	public synchronized Action getAction(final String command) {
		// synchronized guards the lazily filled map.
		Action action = mActions.get(command);
		if (action == null) {
			action = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// The frame is looked up when the action is performed, so it follows the
					// active output window; with none, it does nothing.
					SpssFrame frame = SpssFrameMgr.getSpssFrameMgr().getActivatedFrame(DocType.OUTPUT_DOC);
					if (frame != null)
						frame.doCommand(command);
				}
			};
			label(command, action);
			mActions.put(command, action);
		}
		return action;
	}

	/** Labels every action again from the bundle of the interface language. */
	public synchronized void reregisterSpssActions() {
		// Relabelling in place updates the controls already bound to the actions.
		for (Map.Entry<String, Action> entry : mActions.entrySet())
			label(entry.getKey(), entry.getValue());
	}

	private static void label(String command, Action action) {
		// The command name doubles as the bundle key.
		action.putValue(Action.NAME, ResUtil.getString(command));
	}

	private ActionCatalog() {}
}
