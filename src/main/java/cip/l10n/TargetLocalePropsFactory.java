package cip.l10n;

/** The class for creating the locale properties related to the device.
  * The only external entry point is createLocaleProperties which
  * returns a array of properties.
  */
public class TargetLocalePropsFactory
{
   /** The name of the target device */
   private static final String TARGET_NAME="sp";
   
   /** The constructor is private since there is no reason to create an
     * instance of this class
     */  
   private TargetLocalePropsFactory()
   {
   }

   /** Simple entry point to create all required locale properties
     * @return the properties created
     */
   public static final LocalePropertyDesc[] createLocaleProperties()
   {
      // A new array is built on every call, so a caller may change it without affecting later
      // calls. It currently lists only the target dictionary.
      return new LocalePropertyDesc[]{
          new LocalePropertyDesc( TurbochargeDictionary.PROPERTY_NAME, TurbochargeDictionary.class )
         };
   }

   /** Get the name of the target device
     * @return the name of the device
     */
   public static final String getTargetName()
   {
      // This is the fixed target device name, "sp".
      return TARGET_NAME;
   }
   
   /** Class to retrieve the contents of a dictionary file */
   public static class TurbochargeDictionary extends DictionaryProperty
   {
      
      /** This dictionary is to be used in the target side */
      static final String PROPERTY_NAME = "device.localization.dictionary.target";
      
      /** File containing that data */
      private static final String FILE_NAME = "target-dictionary.utf8.xml";
   
      /** Relative path to the data */
      private static final String FILE_PATH = "/resources/xml/";
   
      /** Return the name of the file to be used as the source of the
        * dictionary.
        * @return the file name
        */
      protected String getFileName()
      {
         // The dictionary source file. It lives in the same directory as the skin file.
         return FILE_NAME;
      }
      
      /** Return the relative path of the {@linkplain #getFileName() file name}
       * to be used as the source of the
       * dictionary.
       * @return the file path
       */
      protected String getFilePath()
      {
         // This is the same relative directory that SkinProperty uses.
         return FILE_PATH;
      }   
   }
}
