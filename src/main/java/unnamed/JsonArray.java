package unnamed;

import java.util.Vector;

/**
 * <p>Represents a Java Object implementation of a JSON Array. All elements
 * are stored internally as a vector of Object's.</p>
 * 
 * <p>Objects are able to be encoded as a string containing
 * a JSON Array using the <tt>toString()</tt> method.
 * Likewise, this class is able to be generated
 * from a JSON reader using the constructor.</p>
 */
public final class JsonArray {

	/**
	 * The vector of elements in the Array
	 */
	private Vector elements = new Vector();
	
	/**
	 * Defines the constructor of the JsonArray class
	 */
	public JsonArray() {}
	
	/**
	 * Constructs a JsonArray object by parsing the elements delivered by
	 * the given reader.
	 * 
	 * @param reader the reader supplying the array's characters and values.
	 * @throws JsonException thrown if the json cannot be parsed successfully.
	 */
	public JsonArray(JsonReader reader) throws JsonException {
		this();
		reader.nextNonBlank();
		// An empty array returns with the reader past its ']'.
		if (reader.nextNonBlank() == ']') {
			// Array is empty; no work needed
			return;
		}
		reader.back();
		do {
			// A comma with no value before it records a null element.
			if (reader.nextNonBlank() == ',') {
				reader.back();
				elements.addElement(null);
			}
			else {
				// Read the next element
				reader.back();
				elements.addElement(reader.readValue());
			}
			// After a value the reader must be on ',', ';' or ']'; anything else throws through
			// reader.error.
			switch (reader.nextNonBlank()) {
				case ',':
				case ';':
					// Next element
					if (reader.nextNonBlank() == ']') {
						// End of array; no work needed
						return;
					}
					break;
				case ']':
					// End of array; no work needed
					return;
				default:
					throw reader.error("Expected a ',' or ']'");
			}
			
			// Step back to the first character after the separator.
			reader.back();
		} while (true);
	}
	
	/**
	 * Returns the string representation of this JsonArray instance.
	 * 
	 * @return the string representation of the JSON array, or null if an
	 * element cannot be encoded
	 */
	public final String toString() {
		try {
		    return '[' + join(",") + ']';
		}
		catch (Exception ex) {
		    return null;
		}
	}
	
	/**
	 * Joins each element in the vector of objects using the string specified as
	 * the separator.
	 *  
	 * @param separator the string to use to separate elements
	 * @return the string representation of all elements in the vector
	 * @throws JsonException thrown if any element cannot be encoded
	 */
	private String join(String separator) throws JsonException {
		int len = this.elements.size();
		StringBuffer out = new StringBuffer();
		// The separator goes before every element but the first: no elements give "[]", two give
		// "[a,b]".
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				out.append(separator);
			}
			out.append(JsonObject.encode(elements.elementAt(i)));
		}
		return out.toString();
	}
}
