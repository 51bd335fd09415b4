package com.qualara.java_client.ui.laf;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import java.util.Collections;

import javax.swing.UIDefaults;

/**
 * The client's look and feel: JGoodies' Plastic XP.
 */
@SuppressWarnings("serial")
public class SpssPlasticXPLookAndFeel extends PlasticXPLookAndFeel {

	/**
	 * Plastic finds its icons beside the look and feel's class, which is
	 * this one: they are taken from Plastic XP's own defaults.
	 */
	@Override
	public UIDefaults getDefaults() {
		UIDefaults defaults = super.getDefaults();
		// A fresh Plastic XP instance resolves its icons against its own class.
		UIDefaults plastic = new PlasticXPLookAndFeel().getDefaults();
		for (Object key : Collections.list(plastic.keys())) {
			// Only keys still unset are filled, so icons this class resolves itself are kept.
			if (key.toString().endsWith("Icon") && defaults.get(key) == null)
				defaults.put(key, plastic.get(key));
		}
		return defaults;
	}
}
