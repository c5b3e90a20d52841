import java.util.Vector;

/**
 * A node of the preset tree from /timing.dat. The root also keeps the menu's place in the tree:
 * the navigation methods act on that current node.
 */
class NavTree {
	private String name = null;
	private String image = null;
	private NavTree parent = null;
	private Vector children = new Vector(0);
	private IntervalTimer stopwatch = null;
	private NavTree current = this;

	/*
	 * The root
	 */
	public NavTree() {
	}

	/*
	 * A node added under parent
	 */
	public NavTree(NavTree parent, String name, String image) {
		this.parent = parent;
		this.name = name;
		this.image = image;
		parent.children.addElement(this);
	}

	public void setStopwatch(IntervalTimer stopwatch) {
		this.stopwatch = stopwatch;
	}

	public boolean hasModes() {
		return children.size() > 0;
	}

	public String[] getModes() {
		return names(this);
	}

	public void descend(int index) {
		if(index >= 0 && index < current.children.size())
			current = (NavTree)current.children.elementAt(index);
	}

	public boolean ascend() {
		if(current.parent == null)
			return false;
		current = current.parent;
		return true;
	}

	public boolean isTopLevel() {
		return current.parent == null;
	}

	public String getName() {
		return current.name;
	}

	public boolean hasChildren() {
		return current.children.size() > 0;
	}

	public String[] getChildNames() {
		return names(current);
	}

	public boolean hasStopwatch() {
		return current.stopwatch != null;
	}

	public IntervalTimer getStopwatch() {
		return current.stopwatch;
	}

	/*
	 * The image name of child index of the current node; null when it has none or there is no such child
	 */
	public String getChildImage(int index) {
		if(index < 0 || index >= current.children.size())
			return null;
		return ((NavTree)current.children.elementAt(index)).image;
	}

	private static String[] names(NavTree node) {
		String[] names = new String[node.children.size()];
		for(int i = 0; i < names.length; i++)
			names[i] = ((NavTree)node.children.elementAt(i)).name;
		return names;
	}
}
