package stubs.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Stand-in for Android's SAXParserFactory when the app runs on the JVM under Robolectric (named
 * in the app's test resources, META-INF/services/javax.xml.parsers.SAXParserFactory). Android's
 * parser (ExpatReader) processes namespaces unless told not to, so a handler gets each element's
 * localName from a plain {@code SAXParserFactory.newInstance().newSAXParser()}; the JVM's parser
 * is not namespace-aware by default and passes an empty localName. This factory is the JVM's
 * with namespace processing on by default.
 */
public class AndroidSAXParserFactory extends SAXParserFactory {

	private final SAXParserFactory jvm = SAXParserFactory.newDefaultInstance();

	public AndroidSAXParserFactory() {
		jvm.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return jvm.newSAXParser();
	}

	@Override
	public void setNamespaceAware(boolean awareness) {
		jvm.setNamespaceAware(awareness);
	}

	@Override
	public boolean isNamespaceAware() {
		return jvm.isNamespaceAware();
	}

	@Override
	public void setValidating(boolean validating) {
		jvm.setValidating(validating);
	}

	@Override
	public boolean isValidating() {
		return jvm.isValidating();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jvm.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jvm.getFeature(name);
	}
}
