package cip.comp;

/**
 * View at the root of an application's component tree (the view of its TaskComponent).
 */
public abstract class TaskContainerView extends ComponentView {

    public TaskContainerView() {
        super();
    }

    public TaskContainerView(Component2ControlIF theControl) {
        super(theControl);
    }
}
