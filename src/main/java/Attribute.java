/**
 * An XML Attribute Event. The following information is provided: Namespace
 * name and attribute name as well as the value. String representations may
 * contain characters that must be escaped.
 */

public class Attribute {
	String namespace, name, value;

	/**
	 * Instantiates the Object and sets its namespace, name and value.
	 * 
	 */
	public Attribute(String namespace, String name, String value) {
		// A null namespace is stored as empty, so toString can call equals on it without a null
		// check.
		this.namespace = namespace == null ? "" : namespace;
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns the value property of the Attribute Event
	 * 
	 * @return The value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns the name property of the Attribute Event
	 * 
	 * @return The name value
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the namespace property of the Attribute Event
	 * 
	 * @return The namespace value
	 */
	public String getNamespace() {
		return namespace;
	}

	/**
	 * Returns the string representation of the Attribute Event
	 * 
	 * @return The string representation of the Attribute Event
	 */
	public String toString() {
		// Output is "{namespace}name="value"", or just "name="value"" when there is no namespace.
		// The value is inserted as is, without escaping.
		String rv = "";

		if (!namespace.equals("")) {
			rv = "{" + namespace + "}" + name;
		} else {
			rv = name;
		}

		rv += "=\"" + value + "\"";
		return rv;
	}
}
