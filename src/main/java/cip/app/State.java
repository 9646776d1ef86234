package cip.app;

/**
 * A named state of a feature (the int a feature's getState returns) that icons and labels are
 * chosen by. States made by createState get ids of their own from 1000 up.
 */
public class State {

	private static int nextId = 1000;

	private final int id;
	private final String name;

	public State(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * @return a new state with the given name and an id no other made state has
	 */
	public static synchronized State createState(String name) {
		return new State(nextId++, name);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name + "(" + id + ")";
	}
}
