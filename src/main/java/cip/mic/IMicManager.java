package cip.mic;

import cip.sys.Interface;

/**
 * The manager of the microphones of Bluetooth accessories, as a service.
 */
public interface IMicManager extends Interface
{
}
