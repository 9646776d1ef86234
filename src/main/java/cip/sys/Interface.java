package cip.sys;

/**
 * Marker of every interface that is carried over the message system: a service's interface, a
 * listener family, or a proxy that stands for one of them.
 */
public interface Interface
{
}
