package cip.comp;

import cip.app.Feature;

/**
 * Model at the root of an application's component tree (the model of its TaskComponent): the
 * overview that holds the application's top component.
 */
public abstract class TaskContainerModel extends ComponentModel {

    public TaskContainerModel(String name) {
        super(name);
    }

    public TaskContainerModel(String name, Feature feature) {
        super(name, feature);
    }
}
