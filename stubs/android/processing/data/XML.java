// Stand-in for Processing's XML (processing-core is not served): one element, parsed with
// javax.xml, with the getters the sketch calls.
package processing.data;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class XML {
	Element element;

	XML(Element element) {
		this.element = element;
	}

	public static XML parse(String data) throws Exception {
		return new XML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(data.getBytes("UTF-8"))).getDocumentElement());
	}

	public String getName() {
		return element.getTagName();
	}

	public String getContent() {
		return element.getTextContent();
	}

	public boolean hasAttribute(String name) {
		return element.hasAttribute(name);
	}

	public String getString(String name) {
		return hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public int getInt(String name) {
		String value = getString(name);
		return value == null ? 0 : Integer.parseInt(value);
	}
}
