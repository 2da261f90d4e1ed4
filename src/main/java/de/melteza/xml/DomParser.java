package de.melteza.xml;

import de.melteza.exceptions.XmlException;
import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads one XML file into a DOM once, at construction, and answers lookups of elements that sit
 * inside a uniquely named node.
 */
public class DomParser {

    /**
     * The xml file.
     */
    private final File XML_FILE;

    /**
     * The xml document.
     */
    private final Document XML_DOCUMENT;

    /**
     * Creates a new DomParser instance.
     * 
     * @param xmlFile
     *            The to read xml file.
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     */
    public DomParser(final File xmlFile) throws ParserConfigurationException, IOException,
            SAXException {
        // Checked up front so a null file fails with a clear message instead of inside the parser.
        if (xmlFile == null) {
            throw new NullPointerException("Xml file cannot be null");
        }
        // Set instance variables
        this.XML_FILE = xmlFile;
        // Parsing happens eagerly, so a bad or missing file makes the constructor throw and no
        // half-built parser exists.
        this.XML_DOCUMENT = this.parseXml();
    }

    /**
     * Parses the xml file into a DOM Document object.
     * 
     * @return a dom document of the xml file.
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     */
    private Document parseXml() throws ParserConfigurationException, IOException, SAXException {
        // Initialize an Document Builder
        final DocumentBuilderFactory documentBuilderFactory =
                DocumentBuilderFactory.newInstance();
        // Do not resolve external entities
        try {
            // Turning these off stops the parser from fetching external entity content the file
            // points to. Some parsers reject the feature names; the catch then keeps their
            // defaults rather than failing.
            documentBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false);
        } catch (final ParserConfigurationException e) {
            // Feature not supported by this parser; keep its defaults
        }
        // Entity references stay as nodes instead of being replaced by their content.
        documentBuilderFactory.setExpandEntityReferences(false);
        final DocumentBuilder documentBuilder =
                documentBuilderFactory.newDocumentBuilder();
        // Parse xml file
        return documentBuilder.parse(this.XML_FILE);
    }

    /**
     * Get a node element with the specified qualified name from a xml file.
     * 
     * @param qualifiedName
     *            The name of the wished element.
     * @return The element with the specified name as XML node, or null if none exists.
     * @throws XmlException
     *             Will be thrown when multiple instances of the wished qualified name will
     *             be found in the xml file.
     */
    private Node getNode(final String qualifiedName) throws XmlException {
        // Stays null when no element has this name, which callers treat as not found.
        Node node = null;
        // Get node with qualified name from document
        final NodeList nodes = this.XML_DOCUMENT.getElementsByTagName(qualifiedName);
        // A name must occur at most once in the whole document, because a second match would make
        // the lookup ambiguous.
        if (nodes.getLength() > 1) {
            throw new XmlException(
                    "Multiple " + qualifiedName + " configurations found.");
        } else if (nodes.getLength() > 0) {
            node = nodes.item(0);
        }
        return node;
    }

    /**
     * Get the value text from an element with the specified name.
     * 
     * @param nodeName
     *            The qualified name of the specified node in the xml file.
     * @param elementName
     *            The qualified name of the specified element in the xml file.
     * @return The text value as string from an element with the wished name, or an empty
     *         string if it is not found.
     * @throws XmlException
     *             Will be thrown when multiple instances of the wished qualified name will
     *             be found in the xml file.
     */
    public String getString(final String nodeName, final String elementName)
            throws XmlException {
        String value = "";
        final Node node = this.getNode(nodeName);
        // A missing node is logged and yields an empty string, not an exception; callers cannot
        // tell it apart from an empty element.
        if (node == null || (node.getNodeType() != Node.ELEMENT_NODE)) {
            Log.error("Node '" + nodeName + "' not found", FlowName.CORE, this.getClass()
                    .getName());
            return value;
        }
        // Create a element object from the parsed node element
        final Element element = (Element) node;
        // Search for the wished element
        final NodeList nodes = element.getElementsByTagName(elementName);
        final int count = nodes.getLength();
        switch (count) {
            case 0:
                // An absent element gives an empty string without logging.
                break;
            case 1:
                // getTextContent joins the text of all descendants, so child markup is flattened
                // into one string.
                value = nodes.item(0).getTextContent();
                break;
            default:
                throw new XmlException("Multiple '" + elementName + "' entries found");
        }
        return value;
    }

    /**
     * Get a list of text values from the specified elements in a qualified node.
     * 
     * @param nodeName
     *            The qualified name of the specified node in the xml file.
     * @param elementName
     *            The qualified name of the specified element in the xml file.
     * 
     * @return An arraylist of string value of the elements that were found with the
     *         specified qualified name.
     * @throws XmlException
     */
    public ArrayList<String> getElementList(final String nodeName, final String elementName)
            throws XmlException {
        final ArrayList<String> valueList = new ArrayList<>();
        final Node node = this.getNode(nodeName);
        // Unlike getString, a missing node is not logged and gives an empty list.
        if (node == null || (node.getNodeType() != Node.ELEMENT_NODE)) {
            return valueList;
        }
        // Create a element object from the parsed node element
        final Element element = (Element) node;
        // Search for the wished element
        final NodeList nodes = element.getElementsByTagName(elementName);
        final int count = nodes.getLength();
        // Values come back in document order; duplicates are kept.
        for (int i = 0; i < count; i++) {
            final Node singleNode = nodes.item(i);
            final String singleValue = singleNode.getTextContent();
            valueList.add(singleValue);
        }
        return valueList;
    }

    /**
     * Converts a text string of an element into a boolean value.
     * 
     * @param nodeName
     *            The qualified name of the specified node in the xml file.
     * @param elementName
     *            The qualified name of the specified element in the xml file.
     * @return A boolean value equivalent to the wished element text.
     * @throws XmlException
     */
    public boolean getBoolean(final String nodeName, final String elementName)
            throws XmlException {
        final String StringValue = this.getString(nodeName, elementName);
        // Only "true" in any letter case gives true; an empty, missing or other value gives false.
        return Boolean.parseBoolean(StringValue);
    }

}
