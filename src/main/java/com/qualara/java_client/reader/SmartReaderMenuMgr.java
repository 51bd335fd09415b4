/*
 * Writes the default layout of the SmartReader viewer's File, Edit, View, Insert, Format and Help
 * menus into a java.util.prefs node supplied by the caller. Each entry is a numbered string key
 * holding an action name or "separator", and a child node named "number;name" stands for a submenu
 * with its own numbered entries. The methods are independent static writers that differ only in
 * the entries they write and in the flags, command-line test and operating-system test that decide
 * which entries are skipped.
 */
package com.qualara.java_client.reader;

import com.qualara.java_client.core.common.CommandLine;
import com.qualara.java_client.ui.doc_types.IActionConstants;

import java.util.prefs.Preferences;

/**
 * SmartReaderMenuMgr
 * Manages the default preference settings for the Output Viewer menus.
 */
public class SmartReaderMenuMgr implements IActionConstants
{
   /**
    * saveOutputFileMenuDefaultPreferences
    * Saves default preference of the SmartReader Viewer's File menu.
    * @param prefs
    * @param disableSave
    */
   public static void saveOutputFileMenuDefaultPreferences(Preferences prefs, 
                                                boolean disableSave)
   {
      // Keys are fixed positions rather than a running counter, so an entry that is left out
      // leaves a gap in the numbering instead of shifting the entries after it.
      prefs.put("0", "file_open_smartreader");
      
      // For example, with disableSave true the File menu starts with key 0 and jumps to the
      // separator at 3, because keys 1 and 2 are never written.
      if(!disableSave)
      {
         prefs.put("1", "file_save");
         prefs.put("2", "file_save_as");
      }
      
      prefs.put("3", "separator");
      
      // The submenu is a child preferences node whose name joins its position and its action name,
      // "4;file_per", and its items are numbered from 0 again inside that node.
      if(CommandLine.isClementineCaller())
      {
         Preferences tmpPrefs = 
            prefs.node("4;file_per");
         tmpPrefs.put("0", "file_per_connect");
         tmpPrefs.put("1", "file_per_publish");
         prefs.put("5", "separator");
      }
      
      prefs.put("6", "file_page_attributes");
      prefs.put("7", "file_page_setup");
      prefs.put("8", "file_print_preview");
      prefs.put("9", "file_print");
      prefs.put("10", "separator");
      
      // Only the child node is created here, and no entries are written under it by this method.
      prefs.node("11;file_MRUF");
      
      // If the os.name property is unset, the default "Windows" does not start with "mac", so the
      // trailing separator and exit entries are written.
      String osid = System.getProperty("os.name", "Windows");
      if(!osid.toLowerCase().startsWith("mac"))
      {
         prefs.put("12", "separator");
         prefs.put("13", "file_exit");
      }

   }
   
   /**
    * saveOutputEditingFileMenuDefaultPreferences
    * Saves default preference of the Output Viewer's File menu when in inplace editing mode.
    * The File menu's menu items are restricted to : open/save and printing
    * @param prefs
    * @param disableSave
    */
   public static void saveOutputEditingFileMenuDefaultPreferences(Preferences prefs, 
                                                   boolean disableSave)
   {
      prefs.put("0", "file_open_smartreader");
      
      if(!disableSave)
      {
         prefs.put("1", "file_save");
         prefs.put("2", "file_save_as");
      }
      
      prefs.put("3", "separator");
      
      prefs.put("4", "file_page_attributes");
      prefs.put("5", "file_page_setup");
      prefs.put("6", "file_print_preview");
      prefs.put("7", "file_print");
      prefs.put("8", "separator");
  
      String osid = System.getProperty("os.name", "Windows");
      if(!osid.toLowerCase().startsWith("mac"))
      {
         prefs.put("9", "separator");
         prefs.put("10", "file_exit");
      }

   }

   /**
    * saveOutputEditDefaultPreferences
    * Saves default preference of the SmartReader Viewer's Edit menu.
    * @param prefs
    * @param disableSave
    */
   public static void saveOutputEditDefaultPreferences(Preferences prefs, 
                                        boolean disableSave)
   {
      prefs.put("0", "edit_undo");
      prefs.put("1", "edit_redo");
      prefs.put("2", "edit_cut");
      prefs.put("3", "edit_copy");
      prefs.put("4", "edit_copy_objects");
      prefs.put("5", "edit_copy_special");
      prefs.put("6", "edit_paste_after");
      prefs.put("7", "edit_paste_special");
      prefs.put("8", "edit_delete");
      prefs.put("9", "edit_select_all");
      // The Select submenu sits at position 10, and its eleven entries are numbered 0 to 10 inside
      // the child node.
      Preferences tmpPrefs = prefs.node("10;edit_select");
      tmpPrefs.put("0", "edit_select_last_output");
      tmpPrefs.put("1", "edit_select_all_title");
      tmpPrefs.put("2", "edit_select_all_page_titles");
      tmpPrefs.put("3", "edit_select_all_pivot_tables");
      tmpPrefs.put("4", "edit_select_all_charts");
      tmpPrefs.put("5", "edit_select_all_text");
      tmpPrefs.put("6", "edit_select_warnings");
      tmpPrefs.put("7", "edit_select_all_notes");
      tmpPrefs.put("8", "edit_select_all_logs");
      tmpPrefs.put("9", "edit_select_all_others");
      tmpPrefs.put("10", "edit_select_all_trees");
      prefs.put("11", "separator");
      
      // When disableSave is true, keys 12 to 18 (the find and replace entries, the outline and
      // content submenus and their separators) are all skipped, but the options entry keeps key
      // 19.
      if(!disableSave)
      {
         prefs.put("12", "edit_find");
         prefs.put("13", "edit_find_next");
         prefs.put("14", "edit_replace");
         prefs.put("15", "separator");
         tmpPrefs = prefs.node("16;edit_outline");
         tmpPrefs.put("0", "edit_outline_promote");
         tmpPrefs.put("1", "edit_outline_demote");
         tmpPrefs = prefs.node("17;edit_content");
         tmpPrefs.put("0", "edit_content_edit_inplace");
         tmpPrefs.put("1", "edit_content_open_separate");
         prefs.put("18", "separator");
      }
      prefs.put("19", "edit_smartreader_options");
   }

      /**
    * saveOutputViewDefaultPreferences
    * Saves default preference of the SmartReader Viewer's view menu.
    * @param prefs
    */
   public static void saveOutputViewDefaultPreferences(Preferences prefs)
   {
      Preferences tmpPrefs;
      
      prefs.put("0", "view_status_bar");
      // The toolbar submenu is created as an empty child node at position 1, with no entries
      // written under it here.
      prefs.node("1;view_toolbar");
      
      prefs.put("2", "separator");
      
      prefs.put("3", "view_expand");
      prefs.put("4", "view_collapse");
      prefs.put("5", "view_show_item");
      prefs.put("6", "view_hide_item");
      prefs.put("7", "separator");
      
      // Three outline-size choices go into a child node at position 8, numbered 0 to 2.
      tmpPrefs = prefs.node("8;view_outline_size");
      tmpPrefs.put("0", "view_outline_size_small");
      tmpPrefs.put("1", "view_outline_size_medium");
      tmpPrefs.put("2", "view_outline_size_large");
      
      prefs.put("9", "view_outline_font");
   }

   /**
    * saveInsertDefaultPreferences
    * Saves default preference of the SmartReader Viewer's insert menu.
    * @param prefs
    */
   public static void saveInsertDefaultPreferences(Preferences prefs)
   {
      prefs.put("0", "insert_page_break");
      prefs.put("1", "insert_clear_page_break");
      
      prefs.put("2", "separator");
      
      prefs.put("3", "insert_new_heading");
      prefs.put("4", "insert_new_title");
      prefs.put("5", "insert_new_page_title");
      prefs.put("6", "insert_new_text");
      prefs.put("7", "separator");
      
      prefs.put("8", "insert_text_file");
      prefs.put("9", "insert_image_file");
   }
   
   /**
    * saveFormatDefaultPreferences
    * Saves default preference of the SmartReader Viewer's format menu.
    * @param prefs
    */
   public static void saveFormatDefaultPreferences(Preferences prefs)
   {
      prefs.put("0", "format_align_left");
      prefs.put("1", "format_center");
      prefs.put("2", "format_align_right");
   }
   

   /**
    * saveHelpDefaultPreferences
    * Saves default preference of the SmartReader Viewer's Help menu.
    * @param prefs
    */
   public static void saveHelpDefaultPreferences(Preferences prefs)
   {
      prefs.put("0", "help_topics");
      // The about entry at key 1 is written only when the OS name does not start with "mac", so on
      // a Mac the Help menu holds key 0 alone.
      String osid = System.getProperty("os.name", "Windows");
      
      if(!osid.toLowerCase().startsWith("mac"))
      {
         prefs.put("1", "help_about_smartreader");   
      }
   }
   
   /**
    * No public constructor
    */
   private SmartReaderMenuMgr() {}
}
