/*
 * SAX handler that forwards parse events to an XmlBuilder. Document start, element start and end,
 * character data and processing instructions reach the builder; document end is ignored.
 * Exceptions thrown by the builder propagate out of the parser.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public final class XmlContentHandler extends DefaultHandler2 {
    public final XmlBuilder xmlBuilder;

    public XmlContentHandler(XmlBuilder xmlBuilder) {
        this.xmlBuilder = xmlBuilder;
    }

    @Override
    public final void startDocument() {
        this.xmlBuilder.onStartDocument();
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attrs) throws XmlException {
        this.xmlBuilder.onStartElement(str, str2, str3, attrs);
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        this.xmlBuilder.onEndElement(str, str2, str3);
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws XmlException {
        // SAX may split one text run across several calls, so each chunk reaches the builder as
        // its own String.
        this.xmlBuilder.onCharacters(new String(ch, start, length));
    }

    @Override
    public final void processingInstruction(String target, String data) {
        // Only the instruction's data is passed on, wrapped in a ProcessingInstructionData, and
        // the call is static, not on xmlBuilder.
        XmlBuilder.onProcessingInstruction(new ProcessingInstructionData(data));
        // the stylesheet check has no further effect
        target.equals("xml-stylesheet");
    }
}
