/**
 * An XML End Tag Event. The following information is provided: Namespace name,
 * prefix and tag name.
 */

public class EndTag extends ParseEvent {
	ChainNode namespace;
	String prefix, name;

	/**
	 * Instantiates the Object and sets its namespace, prefix and name.
	 * 
	 */
	public EndTag(int type, ChainNode namespace, String prefix,
			String name) {
		// No text is passed up; getName returns the tag name.
		super(type, null);
		this.namespace = namespace;
		// A null prefix is stored as empty, so prefix is never null.
		this.prefix = prefix == null ? "" : prefix;
		this.name = name;
	}

	/**
	 * Returns the name property of the EndTag Event
	 * 
	 * @return The name value
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the namespace property of the EndTag Event
	 * 
	 * @return The namespace value
	 */
	public ChainNode getNamespace() {
		return namespace;
	}

	/**
	 * Returns the string representation of the EndTag Event
	 * 
	 * @return The string representation of the EndTag Event
	 */
	public String toString() {
		// Prefix and namespace are left out of this form.
		return "EndTag </" + name + ">";
	}
}
