/**
 * An XML Start Tag Event. The following information is provided: Namespace
 * scope, prefix, tag name and attributes.
 */

public class StartTag extends ParseEvent {
	ChainNode namespace;
	String prefix, name;
	java.util.Vector attributes;

	/**
	 * Instantiates the Object and sets its namespace, prefix, name and
	 * attributes (a Vector of Attribute).
	 */
	public StartTag(int type, ChainNode namespace, String prefix,
			String name, java.util.Vector attributes) {
		super(type, null);
		this.namespace = namespace;
		this.prefix = prefix == null ? "" : prefix;
		this.name = name;
		this.attributes = attributes;
	}

	/**
	 * Returns the name property of the StartTag Event
	 * 
	 * @return The name value
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the namespace scope of the StartTag Event
	 * 
	 * @return The namespace value
	 */
	public ChainNode getNamespace() {
		return namespace;
	}

	/**
	 * Returns the attributes of the StartTag Event
	 * 
	 * @return The Vector of Attribute
	 */
	public java.util.Vector getItems() {
		return attributes;
	}

	/**
	 * Returns the string representation of the StartTag Event
	 * 
	 * @return The string representation of the StartTag Event
	 */
	public String toString() {
		return "StartTag <" + name + ">";
	}
}
