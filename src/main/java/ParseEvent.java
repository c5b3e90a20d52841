/**
 * Holds a parse event's type code and text; index starts at -1. Attribute lookup scans the vector
 * from getItems in order and returns the first attribute with the given name whose namespace
 * matches, or with any namespace when null is passed. findByName passes a non-null namespace, so
 * it still compares namespaces. Here getItems throws, so size and both lookups fail unless a
 * subclass supplies items, and getName returns null.
 */
public class ParseEvent
{
    int index = -1;
    int type;
    String text;
    
    public ParseEvent(int type, String text)
    {
        this.type = type;
        this.text = text;
    }
    
    public int getType()
    {
        return type;
    }
 
    public Attribute findByName(String name)
    {
        return findAttribute("", name); // look for an attribute without namespace
    }
    
    public Attribute findAttribute(String namespace, String name)
    {
		java.util.Vector items = getItems();
		int count = size();
		for(int i = 0; i < count; i++)
		{
			Attribute a = (Attribute)items.elementAt(i);
			if(a.getName().equals(name))
				if(namespace == null || namespace.equals(a.getNamespace()))
					return a;
		}
		return null;
	}

    public int size()
    {
        java.util.Vector v = getItems();
        return v == null ? 0 : v.size();
    }
    
    public java.util.Vector getItems()
    {
        throw new RuntimeException("Method not supported for the given event type!");
    }
    
    public String getName()
    {
        return null;
    }
    
    public String toString()
    {
        return "ParseEvent type=" + type + " text='" + text + "'";
    }
};
