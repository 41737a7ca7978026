package obfuscated;

/**
 * Configuration node with a name, a description and child nodes.
 */
public class ConfigNode implements ConfigNodeInterface {
	/** Group name corresponding to this node */
	public String name = null;
	/** Group description */
	public String description = null;

	/** Collection of subgroups. */
	public ElementList children = null;

	/**
	 * Construct an empty group
	 * 
	 */
	public ConfigNode() {
		super();
		// The list exists from construction; addChild still checks for null because the field is
		// public and can be replaced.
		children = new ElementList();
	}

	/**
	 * Add a child to this group
	 * 
	 * @param node
	 *            - the child node, e.g. a subgroup
	 */
	public void addChild(Element node) {
		ElementList children = this.children;
		if (children != null) {
			// A null children list silently drops the node.
			children.add(node);
		}
	}

	/**
	 * Set the group description
	 * 
	 * @param str
	 *            - the group description
	 */
	public void setDescription(String str) {
		description = str;
	}

	/**
	 * Get the child elements
	 * 
	 * @return the collection of child elements
	 */
	@Override
	public ElementCollection getChildren() {
		return children;
	}

	/**
	 * Get the description
	 * 
	 * @return the string group description
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Set the group name
	 * 
	 * @param str
	 *            - the name of this group
	 */
	public void setName(String str) {
		if (str != null) {
			// A null name leaves the previous name in place; otherwise a new String copy is
			// stored.
			name = new String(str);
		}
	}

	/**
	 * Get the group name
	 * 
	 * @return the name of this node
	 */
	@Override
	public String getName() {
		return name;
	}

}
