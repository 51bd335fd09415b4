package com.qualara.java_client.reader;

import static org.junit.Assert.assertEquals;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

/**
 * Job 12: -laf CLASS names the look and feel.
 */
public class LookAndFeelTest {

	@Test
	public void lafSwitchIsHonoured() {
		SmartReaderDriver.main(new String[] { "-laf", MetalLookAndFeel.class.getName() });
		SmartReaderAppMgr.getSmartReaderAppMgr().waitForInitializedAppMgr();
		assertEquals(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
	}
}
