package cip.go4;

/**
 * A model that hands a text screen its value (the full data).
 */
public interface FullDisplayModelInformation {

    public String getValue();
}
