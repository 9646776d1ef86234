package cip.l10n;

/**
 * A locale property naming a font file; processFile checks the file with isValid.
 */
public abstract class FontProperty extends LocaleItemProperty
{
	private String fontFile;

	/**
	 * Returns the font file once it passed isValid, else null.
	 */
	public String getFontFile()
	{
		return fontFile;
	}

	/**
	 * Returns true when the font file can be used.
	 */
	protected abstract boolean isValid( String fontFile );

	boolean processFile( String fileName )
	{
		if( !isValid( fileName ) )
		{
			return true;
		}
		fontFile = fileName;
		setPropertyChanged();
		return false;
	}
}
