package com.qualara.java_client.ui.laf;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

/**
 * The client's look and feel: JGoodies' Plastic XP.
 */
@SuppressWarnings("serial")
public class SpssPlasticXPLookAndFeel extends PlasticXPLookAndFeel {
}
