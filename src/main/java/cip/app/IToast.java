package cip.app;

/**
 * A toast, a pop-up with a title, up to three lines and icons that goes after a timeout or a key
 * press; cip.toast.Toast holds one. INotifier shows it.
 */
public interface IToast {

	public String getTitle();

	public String[] getContent();

	public int getType();

	public int getTimeOut();
}
