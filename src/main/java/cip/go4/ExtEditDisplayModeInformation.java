package cip.go4;

/**
 * Edit screen data with a label before the value, a value to show and a length limit.
 */
public interface ExtEditDisplayModeInformation extends EditDisplayModelInformation {

    public String contentLabel();

    public int getMaxEditValuelength();

    public String showValue();
}
