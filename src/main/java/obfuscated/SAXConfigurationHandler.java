package obfuscated;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the configuration XML (kn_up_custom*.xml, kn_up_apn_framework.xml): each
 * element's text goes into ConfigStore under the element name, each attribute under
 * "element@attribute", e.g. &lt;ims-restriction&gt;1&lt;/ims-restriction&gt; gives "ims-restriction" = "1".
 */
public class SAXConfigurationHandler extends DefaultHandler {
    private final ConfigStore store;
    private final StringBuilder text = new StringBuilder();

    public SAXConfigurationHandler() {
        this(ConfigStore.getInstance());
    }

    public SAXConfigurationHandler(ConfigStore store) {
        this.store = store;
    }

    private static String name(String localName, String qName) {
        return (localName == null || localName.isEmpty()) ? qName : localName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String element = name(localName, qName);
        for (int i = 0; i < attributes.getLength(); i++) {
            store.put(element + "@" + name(attributes.getLocalName(i), attributes.getQName(i)), attributes.getValue(i));
        }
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
