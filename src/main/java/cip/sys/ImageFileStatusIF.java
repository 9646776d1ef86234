package cip.sys;

/**
 * The download state of one file of a firmware image. toString() reads
 * "( name) State: n Erate: ...".
 */
public interface ImageFileStatusIF
{
	public String toString();
}
