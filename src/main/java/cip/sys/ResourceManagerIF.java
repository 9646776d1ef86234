package cip.sys;

import cip.app.ApplicationFeature;

/**
 * The manager behind a set of resources: the holder of a resource subscribes the feature that the
 * resource's input invokes, and unsubscribes it when it gives the resource back.
 */
public interface ResourceManagerIF
{
	/**
	 * The resource's input now invokes the feature.
	 */
	public void subscribe( ApplicationFeature feature, Resource resource );

	/**
	 * The resource's input invokes no feature any more.
	 */
	public void unsubscribe( Resource resource );
}
