package cip.app;

/**
 * What an application shows in the task bar while it has focus. FireBoxTaskBar holds the data.
 */
public class TaskBar {
}
