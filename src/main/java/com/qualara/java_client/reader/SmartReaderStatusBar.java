/*
 * Lays out the SmartReader viewer's status bar as two bordered labels in a grid: a wide
 * help/information pane and a narrow object-size pane. The labels get their tooltips from the
 * client resource bundle and their border colors from the current look-and-feel defaults. getPane
 * hands these two labels to callers, and methods for a default message and an encoding panel do
 * nothing.
 */
package com.qualara.java_client.reader;

import com.qualara.java_client.ui.doc_types.StatusBar;
import com.qualara.java_client.ui.doc_types.doc_util.ThinBeveledBorder;
import com.qualara.java_client.ui.doc_types.output.ViewerStatusBar;
import com.qualara.java_client.ui.resources.ClientResBundle;
import com.qualara.java_client.ui.resources.ResUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class SmartReaderStatusBar extends ViewerStatusBar
{
   /**
    * Constructor StatusBar.
    */
   public SmartReaderStatusBar()
   {
      super();
      
      // The status-bar font is set only after the superclass constructor has finished.
      setStatusBarFont();
   }
   
   @Override
   protected void init()
   {
      // The bundle is looked up for the JVM's default locale when init runs, so the tooltips use
      // whatever locale is current at that moment.
      ResourceBundle res =
         ResUtil.getBundle(ClientResBundle.getDefaultResourceBundleName(), Locale.getDefault());
      
      mHelpPane = new JLabel(" ");
      mObjectSizePane = new JLabel(" ");

      UIDefaults defaults = UIManager.getLookAndFeelDefaults();

      // A single border instance is shared by both labels, while the bar itself gets its own
      // border with a last argument of 0 instead of 1.
      ThinBeveledBorder tempBorder = new ThinBeveledBorder(
            defaults.getColor("ToolBar.highlight"), 
            defaults.getColor("ToolBar.shadow"),
            1);
      
      mHelpPane.setBorder(tempBorder);
      mObjectSizePane.setBorder(tempBorder);
      setBorder(new ThinBeveledBorder(
            defaults.getColor("ToolBar.highlight"), 
            defaults.getColor("ToolBar.shadow"),
            0));
      
      GridBagConstraints c = new GridBagConstraints();

      c.gridx = 0;
      c.gridy = 0;
      // The help pane spans three grid columns and has weightx 1.0 against the size pane's 0.01,
      // so it takes almost all of the extra horizontal space.
      c.gridwidth = 3;
      c.gridheight = 1;
      c.weightx = 1.0;
      c.weighty = 0.99;
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.LINE_START;
      c.insets = new Insets(1, 0, 1, 0);
      
      mHelpPane.setToolTipText(ResUtil.getString(res, "IDS_SBAR_INFO_AREA"));
      mHelpPane.addMouseListener(this);
      add(mHelpPane, c);

      GridBagConstraints constraints = new GridBagConstraints();

      // The size pane is placed at column 7, to the right of the help pane's columns 0 to 2. It
      // fills only horizontally and anchors at the line end.
      constraints.gridx = 7;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = .01;
      constraints.weighty = .99;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.LINE_END;
      constraints.insets = new Insets(1, 0, 1, 0);
      
      mObjectSizePane.setToolTipText(ResUtil.getString(res, "IDS_SBAR_OBJECT_SIZE_AREA"));
      mObjectSizePane.addMouseListener(this);
      add(mObjectSizePane, constraints);

   }

   public void putDefaultStatusMsg()
   {
	   return; // the smartreader shows no default status message
   }

   @Override
   public void updateStatusBarEncodingText()
   {
	   return; // the smartreader has no encoding panel
   }

   
   /**
    * getPane
    * @param pane
    * @return JLabel
    */
   @Override
   public JLabel getPane( StatusBar.StatusPane pane )
   {
      // Any pane other than the help or object-size pane gets null, so callers must handle a
      // missing pane.
      JLabel pRet = null;
      
      if( pane == StatusBar.StatusPane.helpPane )
         pRet = mHelpPane;
      else if( pane == StatusBar.StatusPane.objectSizePane )
         pRet = mObjectSizePane;
      
      return pRet;
   }
}
