package cip.accessories;

/**
 * A screen about one accessory, told when that accessory goes away so it can close itself.
 */
public interface AccessoryIf
{
	public void close( AccDevDataIF accessory );
}
