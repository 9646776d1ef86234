package cip.setg;

import cip.app.Feature;
import cip.go4.Features;

/**
 * The sets of soft keys the settings screens share. They are made when the Settings application
 * loads (new SettingsFeatureSets()), after the phrases are available.
 */
public final class SettingsFeatureSets
{
    /** Cancel, Save. */
    public static Feature[] cancelSaveSet;
    /** two blank keys, Save, Cancel. */
    public static Feature[] blankBlankSaveCancelSet;
    /** two blank keys, Cancel. */
    public static Feature[] blankBlankCancelSet;
    /** Back. */
    public static Feature[] backSet;
    /** Set, Play, Exit. */
    public static Feature[] setPlayExitSet;

    public SettingsFeatureSets()
    {
        cancelSaveSet = new Feature[] {
            Features.createApplicationFeature(Features.CANCEL, 1047),
            Features.createApplicationFeature(Features.SAVE, 1046) };
        blankBlankSaveCancelSet = new Feature[] {
            Features.createApplicationFeature(Features.BLANK),
            Features.createApplicationFeature(Features.BLANK),
            Features.createApplicationFeature(Features.SAVE, 1046),
            Features.createApplicationFeature(Features.CANCEL, 1047) };
        blankBlankCancelSet = new Feature[] {
            Features.createApplicationFeature(Features.BLANK),
            Features.createApplicationFeature(Features.BLANK),
            Features.createApplicationFeature(Features.CANCEL, 1047) };
        backSet = new Feature[] {
            Features.createApplicationFeature(Features.BACK, 1016).setSKType(1) };
        setPlayExitSet = new Feature[] {
            Features.createApplicationFeature(Features.SET, 1045),
            Features.createApplicationFeature(Features.PLAY, 1044),
            Features.createApplicationFeature(Features.EXIT, 1016) };
    }
}
