package cip.go4;

/**
 * A model that hands a text screen its text (the full data).
 */
public interface TextAreaIF {

    public String getText();
}
