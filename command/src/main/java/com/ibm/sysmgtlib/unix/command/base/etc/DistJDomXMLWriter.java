/*
 * Builds an XML document whose root element carries locale attributes, namespace declarations and
 * a schema location, adds one child element per requested property, and writes it to a file.
 * setPropertyMap walks the caller's key collection in order. For each key it takes the element
 * name from the type map and the value from the value map. It turns the value into text through
 * _getPropertyString or, for string lists, into repeated value elements through _getValues. The
 * locale fields are shared state: the setters may fill them before setPropertyMap, and otherwise
 * the first call fills them from the JVM default. Failures are reported to the feedback handler
 * when one is given and never leave setPropertyMap as exceptions.
 */
package com.ibm.sysmgtlib.unix.command.base.etc;

import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.XMLOutputter;

public class DistJDomXMLWriter
        {
                /**
                 * Locale parts written as attributes of the root element; a null part leaves its
                 * attribute out of the file.
                 */
                private String          m_language                      = null;
                private String          m_country                       = null;
                private String          m_variant                               = null;

                /**
                 * Writes one element per key of propertyKeys that is also present in propertyMap,
                 * in the collection's iteration order; keys absent from propertyMap produce
                 * nothing, and a key listed in propertyCDATA has its value wrapped in a CDATA
                 * section. For example, keys [a, b] with propertyMap holding only a, of type
                 * PropertyInteger and value 5, give one PropertyInteger element containing
                 * PropertyKey a and PropertyValue 5.
                 */
                public void setPropertyMap(String fileName, Collection propertyKeys, Vector propertyCDATA, Map propertyMap, Map propertyTypeMap, String rootElement, IFeedback pFbHandler)

{
                        try
                        {
                                // The JVM default is taken only when no language was set
                                // earlier through the setters.
                                if (m_language == null)
                                {
                                        // Locale.getCountry and getVariant return empty strings
                                        // rather than null, so after this call all three
                                        // attributes are written, possibly with empty values.
                                        setLocale(Locale.getDefault());
                                }
                                Element root = new Element("CommandSpecification");
                                Document doc = new Document(root);

                                if (m_language != null)
                                {
                                        root.setAttribute("LocaleLanguage", m_language);
                                }

                                if (m_country != null)
                                {
                                        root.setAttribute("LocaleCountry", m_country);
                                }

                                if (m_variant != null)
                                {
                                        root.setAttribute("LocaleVariant", m_variant);
                                }

                                // The two prefixes are declared on the root only; the property
                                // elements stay unprefixed, and the schema location attribute is
                                // placed in the xsi namespace.
                                root.addNamespaceDeclaration(Namespace.getNamespace("svlc", "http://eServerManagement.ibm.com/SvlCommand"));
                                root.addNamespaceDeclaration(Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
                                root.setAttribute("schemaLocation", "http://eServerManagement.ibm.com/SvlCommand/SvlCommandSpecification.xsd", Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));

                                try
                                {
                                        Iterator keys = propertyKeys.iterator();

                                        while (keys.hasNext())
                                        {
                                                String propertyKey = (String) keys.next();

                                                if (propertyMap.containsKey(propertyKey))
                                                {
                                                        String Type = (String) propertyTypeMap.get(propertyKey);
                                                        Object propertyValueObject  = propertyMap.get(propertyKey);
                                                        // The type string becomes the element name, so it
                                                        // must be a legal XML name; the reader recognizes
                                                        // PropertyString, PropertyInteger, PropertyBoolean
                                                        // and PropertyStringList.
                                                        Element elementType = new Element(Type);
                                                        Element elementKey = new Element("PropertyKey");
                                                        elementKey.setText(propertyKey);
                                                        Element elementValue = new Element("PropertyValue");
                                                        String propertyValueString = "";

                                                        // Every type other than PropertyStringList goes
                                                        // through _getPropertyString, which yields empty
                                                        // text for types it does not convert.
                                                        if (!Type.equals("PropertyStringList")) {
                                                                propertyValueString = _getPropertyString(propertyKey, propertyValueObject, propertyTypeMap);

                                                                // use CDATA if String is in propertyCDATA collection
                                                                if (propertyCDATA.contains(propertyKey)) {
                                                                        // A CDATA section keeps characters such as < and &
                                                                        // literal in the output instead of turning them into
                                                                        // entities.
                                                                        CDATA cData = new CDATA(propertyValueString);
                                                                        elementValue.addContent(cData);

                                                                        elementType.addContent(elementKey);
                                                                        elementType.addContent(elementValue);
                                                                } else {
                                                                                elementValue.setText(propertyValueString);

                                                                                elementType.addContent(elementKey);
                                                                                elementType.addContent(elementValue);
                                                                                }
                                                        }
                                                        else {
                                                                // process StringLists
                                                                elementType =  _getValues(propertyKey, Type, (Vector)propertyValueObject, doc);
                                                        }

                                                        root.addContent(elementType);
                                                }

                                        }
                                } // end try
                                catch (ClassCastException ce)
                                {
                                        // Without a handler, the wrapped exception thrown here is
                                        // caught by the outer Throwable handler, which prints it,
                                        // so no file is written. With a handler, the message is
                                        // reported and the document built up to the failing key is
                                        // still saved.
                                        if (pFbHandler == null)
                                        {
                                                throw new DistCommandServiceException(DistCommandServiceException.PARSER_SAVING_FAILED_ERROR_MSG, ce,
                                                                DistCommandServiceException.PARSER_SAVING_FAILED_ERROR);
                                        } else
                                        {
                                                pFbHandler.handleProcessStderr(DistCommandServiceException.COMMAND_SAVE_FAILED_ERROR_MSG + fileName);

                                        }
                                }

                                // FileOutputStream creates the file or truncates an existing one,
                                // so an earlier file of the same name is replaced.
                                File xml = new File (fileName);
                                // Indents each nesting level by one space and starts elements on
                                // new lines.
                                XMLOutputter serializer = new XMLOutputter(" ", true);

                                OutputStream out =  new FileOutputStream(xml);
                                // The finally block closes the stream even when serialization
                                // fails; the failure then reaches the outer handler.
                                try
                                {
                                        serializer.output(doc, out);
                                }
                                finally
                                {
                                        out.close();
                                }


                        }
                        catch (Throwable t)
                        {
                                // Any failure ends here, including an unwritable path or a missing
                                // type for a key, so callers learn of it only through the handler
                                // or the printed stack trace.
                                if (pFbHandler != null)
                                {
                                        pFbHandler.handleProcessStderr(DistCommandServiceException.COMMAND_SAVE_FAILED_ERROR_MSG + fileName);
                                } else
                                {
                                        t.printStackTrace();
                                }
                        }
                }

                /**
                 * 
                 * @param propertyKey String key for a property
                 * @param propertyValue Object the value of that property
                 * @param propertyTypeMap Map that maps key&rarr;key type
                 * @return String representation of the object, or "" if there is no string
                 *          representation for the type of object (e.g., if it's a Vector)
                 */
                private String _getPropertyString(String propertyKey, Object propertyValue,
                                Map propertyTypeMap)
                {
                        String propertyValueString;

                        if (propertyValue == null)
                        {
                                // A null value of any type is written as an empty PropertyValue.
                                propertyValueString = "";
                        } else
                        {
                                // A value whose Java class does not match its type, such as a
                                // String under PropertyInteger, raises ClassCastException, which
                                // reaches the caller's handler. For example, PropertyBoolean with
                                // Boolean.TRUE gives "true".
                                String type = (String) propertyTypeMap.get(propertyKey);
            
                                if (type.equals("PropertyString"))
                                        propertyValueString = (String) propertyValue;
                                else if (type.equals("PropertyInteger"))
                                        propertyValueString = ((Integer) propertyValue)
                                                        .toString();
                                else if (type.equals("PropertyBoolean"))
                                        propertyValueString = ((Boolean) propertyValue)
                                                        .toString();
                                else
                                        // other types have no string representation
                                        propertyValueString = "";
                        }

                        return propertyValueString;
                }

                /**
                 * Builds the element for a string list: one PropertyKey followed by one
                 * PropertyValue per entry, in list order, so ["x", "y"] gives two PropertyValue
                 * children, x and y. A null list yields a single empty PropertyValue, while an
                 * empty list yields no PropertyValue at all.
                 */
                private Element  _getValues(String propertyKey, String Type, Vector stringList, Document doc)
                {
                        Element             elementType         = new Element(Type);
                        Element             elementKey          = new Element("PropertyKey");
                        elementKey.setText(propertyKey);
                        elementType.addContent(elementKey);


                        if (stringList != null)
            {
                                Element         elementValue        = null;
                                Iterator        iter                = stringList.iterator();

                                while (iter.hasNext())
                                {
                                        elementValue        = new Element("PropertyValue");
                                        // Entries are cast to String, so an entry of another class
                                        // raises ClassCastException.
                                        elementValue.setText((String) iter.next());

                                        elementType.addContent(elementValue);
                                }

                                return elementType;
                        }

                        Element elementValue = new Element("PropertyValue");
                        elementValue.setText("");
                        elementType.addContent(elementValue);
                        return elementType;
                }

                public String getLocaleLanguage()
                {
                        return m_language;
                }

                public void setLocaleLanguage(String language)
                {
                        this.m_language = language;
                }


                public String getLocaleCountry()
                {
                        return m_country;
                }

                public void setLocaleCountry(String country)
                {
                        this.m_country = country;
                }


                public String getLocaleVariant()
                {
                        return m_variant;
                }

                public void setLocaleVariant(String variant)
                {
                        this.m_variant = variant;
                }

                /**
                 * Rebuilds a Locale from the stored parts; when no variant is set, a null country
                 * becomes an empty one, so language en with a null country gives the locale for en
                 * alone.
                 */
                public Locale   getLocale()
                {
                        if (m_variant == null) {
                                if (m_country == null) {
                                        return new Locale(m_language,"");
                                }
                                else {
                                        return new Locale(m_language,m_country);
                                }
                        }
                        else {
                                return new Locale(m_language,m_country,m_variant);
                        }
                }

                /**
                 * Overwrites all three parts at once, including empty ones, so a part set earlier
                 * through a single setter is replaced.
                 */
                public void setLocale(Locale locale)
                {
                        setLocaleLanguage(locale.getLanguage());
                        setLocaleCountry(locale.getCountry());
                        setLocaleVariant(locale.getVariant());
                }
        }
