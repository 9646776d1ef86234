// Stand-in for the MIDlet runtime: the model of a running MIDlet.
package cip.midp.midlet;

/**
 * The model of a component that runs a MIDlet. This phone program has no MIDlet runtime, so no
 * model is one; the services application tests for it before it replaces a running MIDlet.
 */
public interface MIDletModel
{
}
