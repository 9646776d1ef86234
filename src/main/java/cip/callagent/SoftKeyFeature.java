package cip.callagent;

import cip.app.ApplicationFeature;
import cip.l10n.PhraseTags;

/**
 * A soft key of the idle screen that opens an application rather than acting on a call:
 * messages, applications, contacts.
 */
public final class SoftKeyFeature extends ApplicationFeature
{
	public static final SoftKeyFeature MESSAGES_SK_FEATURE = new SoftKeyFeature(PhraseTags.getPhraseText(1470), "Key:Messages");
	public static final SoftKeyFeature APP_SK_FEATURE = new SoftKeyFeature(PhraseTags.getPhraseText(827), "Key:Applications");
	public static final SoftKeyFeature CONTACT_SK_FEATURE = new SoftKeyFeature(PhraseTags.getPhraseText(347), "Key:Directories");

	/**
	 * A soft key with a label and no URI.
	 */
	public SoftKeyFeature(String label)
	{
		this(label, null);
	}

	/**
	 * @param label the soft key label
	 * @param uri the URI the key runs, stored as its data
	 */
	public SoftKeyFeature(String label, String uri)
	{
		super(label, true, 0, uri);
	}
}
