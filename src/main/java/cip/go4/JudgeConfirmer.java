package cip.go4;

import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.comp.TaskComponent;

/**
 * A confirm screen whose soft keys go to the listener's judgeConfrimerSoftkeyFeatureInvoked (a
 * model may open both kinds and tell them apart).
 */
public class JudgeConfirmer extends Confirmer {

    public JudgeConfirmer(TaskComponent.ApplicationProxy proxy, String title, Feature[] softkeys, MyData data,
                          ComponentModel listener) {
        super(proxy, title, softkeys, data, listener);
    }

    public void softkeyFeatureInvoked(Feature feature, int reason, ConfirmModel model) {
        listener.judgeConfrimerSoftkeyFeatureInvoked(feature, reason, model);
    }
}
