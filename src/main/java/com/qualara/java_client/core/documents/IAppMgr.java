package com.qualara.java_client.core.documents;

/**
 * The application manager: starts the core and the UI, and closes the session.
 */
public interface IAppMgr {

	/** How the client start ended. */
	enum ExitStatus {
		/**
		 * These are the process exit codes; STARTING_UP (-1) means the start has not ended yet.
		 */
		STARTING_UP(-1), NO_ERROR(0), UI_NOT_PLUGGED(1), CORE_STARTUP_FAILED(2);

		private final int mErrorCode;

		ExitStatus(int errorCode) {
			mErrorCode = errorCode;
		}

		/** Returns the process exit code. */
		public int getErrorCode() {
			return mErrorCode;
		}
	}

	/** The state of the core. */
	enum CoreStatus { NOT_STARTED, RUNNING }

	/** Closes the frames; unless keepAlive is set, the program exits. */
	boolean closeSessionData(boolean keepAlive);
}
