/*
 * A list entry that holds a vector of options and cycles through them. It keeps the selection in
 * the inherited index, clamped by accepts and wrapped by selectNext and selectPrevious. toString
 * shows the selected option in angle brackets, with the optional label in front.
 */
import java.util.Vector;

class CyclicChoice extends ListEntry {
	private String label = null;
	private Vector items = null;
	
	public CyclicChoice() {
		
		super(null, -2);
		items = new Vector(0);
	}
	
	public CyclicChoice(Vector options) {
		
		super(null, -2);
		if (options == null) {
			
			items = new Vector(0);
		}
		else {
	
			// The caller's vector is kept by reference, not copied, so later changes to it change
			// the options shown here.
			items = options;
		}
		this.accepts(0);
	}
	
	public CyclicChoice(String prompt, Vector options) {
		
		super(null, -2);
		if (options == null) {
			
			items = new Vector(0);
		}
		else {
		
			items = options;
		}
		this.label = prompt;
		this.accepts(0);
	}
	
	public boolean accepts(int index) {
		
		// With no options there is nothing to select, so the index is left as it was.
		if (items.size() < 1) {
			
			return false;
		}
		
		// Clamps into 0..size-1; with three options, 5 becomes 2 and -1 becomes 0.
		this.index = ((index < (items.size() - 1))? index : (items.size() - 1));
		this.index = (this.index > 0? ((index < (items.size() - 1))?
										index 
										: (items.size() - 1)) : 0);
		return true;
	}
	
	protected boolean selectPrevious() {
		
		// A single option has nowhere to move, so moving either way reports false.
		if (items.size() <= 1) {
			
			return false;
		}
		
		index--;
		if (index < 0) {
			
			// Wraps from the first option to the last; with three options, index 0 becomes 2.
			index = items.size() - 1;
		}
		
		return true;
	}
	
	protected boolean selectNext() {
		
		if (items.size() <= 1) {
			
			return false;
		}		
		
		index++;
		// Wraps past the end; with three options, index 2 becomes 3 and then 0.
		index %= items.size();
		return true;
	}
	
	public String toString() {
		
		String buf = "<>";
		// The label is only added when the index is in range; otherwise the result is just "<>".
		if ((index >= 0) && (index < items.size())) {
			
			Object op = items.elementAt(index);
			if (op != null) {
				
				buf = "<" + op.toString() + ">";
			}
			if (label != null) {
				
				buf = label + " " + buf;
			}
			
			return buf;
		}
		
		return buf;
	}	
}
