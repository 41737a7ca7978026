/*
 * Holds a name, type, address, group and description for one item, and orders items by name
 * without regard to letter case.
 */
package obfuscated;

public class NamedItem implements Comparable<NamedItem> {

	public NamedItem(String name, String type, String address, String group, String description) {
		super();
		this.name = name;
		this.type = type;
		this.address = address;
		this.group = group;
		this.description = description;
	}

	@Override
	public int compareTo(NamedItem another) {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		// Both names are lowercased first, so "alpha" sorts before "Beta"; a null name on the
		// other item throws NullPointerException.
		return name.toLowerCase().compareTo(another.getName().toLowerCase());
	}

	public String getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getGroup() {
		return group;
	}

	public String name;
	public String type;
	public String address;
	public String group;
	public String description;
}
