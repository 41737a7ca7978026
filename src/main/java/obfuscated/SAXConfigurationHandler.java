/*
 * Flattens a configuration XML document into ConfigStore as SAX events arrive: attributes are
 * stored when an element opens and its text when it closes, with one shared text buffer between
 * them.
 */
package obfuscated;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Puts each configuration XML element's text into ConfigStore under its name (attributes as "element@attribute"). */
public class SAXConfigurationHandler extends DefaultHandler {
    private final ConfigStore store;
    private final StringBuilder text = new StringBuilder();

    public SAXConfigurationHandler() {
        this(ConfigStore.getInstance());
    }

    public SAXConfigurationHandler(ConfigStore store) {
        this.store = store;
    }

    /**
     * Namespace-aware parsers fill localName; otherwise only qName is set, so qName is the
     * fallback.
     */
    private static String name(String localName, String qName) {
        return (localName == null || localName.isEmpty()) ? qName : localName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String element = name(localName, qName);
        for (int i = 0; i < attributes.getLength(); i++) {
            // For <server port="80"> the key is "server@port"; attribute values are stored even
            // when empty.
            store.put(element + "@" + name(attributes.getLocalName(i), attributes.getQName(i)), attributes.getValue(i));
        }
        // Clearing here drops a parent's text before its first child: for <a>x<b>y</b>z</a>, a
        // gets "z".
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        // Container elements only hold whitespace; they keep no value.
        if (!value.isEmpty()) {
            store.put(name(localName, qName), value);
        }
        text.setLength(0);
    }
}
