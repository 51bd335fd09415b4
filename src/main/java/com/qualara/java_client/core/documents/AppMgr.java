package com.qualara.java_client.core.documents;

/**
 * Holds the application manager that the program plugs in.
 */
public class AppMgr {

	/**
	 * This is null until setAppMgr runs; getAppMgr never creates one.
	 */
	private static IAppMgr mAppMgr = null;

	/** Sets the application manager. */
	public static void setAppMgr(IAppMgr appMgr) {
		mAppMgr = appMgr;
	}

	/** Returns the application manager. */
	public static IAppMgr getAppMgr() {
		return mAppMgr;
	}
}
