/*
 * Reads property values back from XML files in the form the writer produces, returning one map per
 * file in the order the file names are given. getPropertyMaps configures a single Apache Xerces
 * SAX reader with one SAXHandler and parses each file in turn. The handler builds a fresh
 * Hashtable at the start of each document, collects a Property for each property element, and
 * keeps those whose key was requested. Parsing of a file stops either when every requested key has
 * been found or at the end of the document. Both cases are signalled by a SAXException carrying
 * "finished reading", which getPropertyMaps treats as success, while any other exception yields an
 * empty map for that file.
 */
package com.ibm.sysmgtlib.unix.command.base.etc;

import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.CommandServiceBundle;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class DistSaxXMLReader
{
        /**
         * Returns a Vector of maps parallel to fileNames. Each map sends a requested key to a
         * String, Integer, Boolean or Vector of Strings, according to the name of the element that
         * held it.
         */
        public Vector getPropertyMaps(Vector fileNames, Vector propertyKeys, Map propertyTypeMap, IFeedback pFbHandler) throws Exception
        {
                Vector                          propertyMaps    = new Vector();

                XMLReader                       xmlReader               = null;
                SAXHandler                      saxHandler              = null;

                // Create a SAXParser to parse the specification.
                try
                {
                        xmlReader = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
                        // do not resolve external entities
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        // The same handler serves as content handler and error handler and is
                        // reused for every file; its startDocument resets the state kept for each
                        // file.
                        xmlReader.setContentHandler(saxHandler = new SAXHandler(propertyKeys, pFbHandler));
                        xmlReader.setErrorHandler(saxHandler);
                }
                catch (Exception e)
                {
                        // Without a feedback handler, a failure to create or configure the reader
                        // ends the call; with one, the error is reported and the loop below still
                        // runs.
                        if (pFbHandler == null)
                        {
                                throw new DistCommandServiceException(
                                                DistCommandServiceException.COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG, e,
                                                DistCommandServiceException.COMMAND_LOADING_COMMANDS_FAILED);
                        }

                        pFbHandler.handleProcessStderr(CommandServiceBundle.getCOMMAND_PARSER_ERROR_MSG());
                }


                Iterator                        iterator                = fileNames.iterator();

                for (int i = 0; iterator.hasNext(); i++)
                {
                        String                  fileName                = (String) iterator.next();

                        try
                        {
                                // InputSource(String) treats the name as a system identifier, so
                                // the parser resolves it as a URI.
                                InputSource     xmlFile                 = new InputSource(fileName);
                                xmlReader.parse(xmlFile);
                        }
                        catch (Exception e)
                        {
                                // The sentinel message marks a successful read; the map is taken
                                // from the handler before the next parse creates a new one, so
                                // each entry in the result is a distinct Hashtable.
                                if ("finished reading".equals(e.getMessage()))
                                {
                                        propertyMaps.add(saxHandler.getPropertyMap());
                                } else
                                {
                                        // Adding an empty map on failure keeps the result aligned
                                        // by index with fileNames.
                                        propertyMaps.add(new Hashtable());

                                        if (pFbHandler != null)
                {
                                                pFbHandler.handleProcessStderr(CommandServiceBundle.getCOMMAND_LOADING_COMMAND_FAILED_ERROR_MSG() + fileName);
                                        }
                                }
                        }
                }

                return propertyMaps;
        }


        /**
         * Content and error handler that turns property elements into map entries and ends the
         * parse early by throwing once all requested keys are found.
         */
        class SAXHandler extends DefaultHandler
        {


                private Property _currentProperty;
                private Map _currentPropertyMap;
                private Vector _propertyKeys;
                /**
                 * Taken from the vector's size, so a key listed twice counts twice but can be
                 * found only once, and parsing then runs to the end of the document.
                 */
                private int _numPropertyKeys;
                private int _numPropertiesFound;
                private IFeedback       _fbHandler;



                public SAXHandler(Vector propertyKeys, IFeedback pFbHandler)

{
                        _currentProperty = null;
                        _currentPropertyMap = null;
                        _propertyKeys = null;
                        _numPropertyKeys = 0;
                        _numPropertiesFound = 0;

_fbHandler= pFbHandler;

                        _propertyKeys = propertyKeys;
                        _numPropertyKeys = _propertyKeys.size();
                }


                public Map getPropertyMap()
                {
                        return _currentPropertyMap;
                }


                /**
                 * Called by the parser at the start of each file, giving each file its own map and
                 * count.
                 */
                public void startDocument() throws SAXException
                {
                        _currentProperty = null;
                        _currentPropertyMap = new Hashtable();
                        _numPropertiesFound = 0;
                }


                /**
                 * Reaching the end of the document also raises the sentinel, so a file missing
                 * some requested keys still returns the ones that were found.
                 */
                public void endDocument() throws SAXException
                {
                        throw new SAXException("finished reading");
                }


                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
                {
                        // Elements are matched on their local name, so a namespace prefix on them
                        // does not change the result.
                        if (    localName.equals(Property.STRING)
                                || localName.equals(Property.INTEGER)
                                || localName.equals(Property.BOOLEAN)
                                || localName.equals(Property.STRING_LIST)
                        )
                        {
                                _currentProperty = new Property(localName);
                        }
                        else if (localName.equals("PropertyKey"))
                        {
                                _currentProperty.startPropertyKey();
                        }
                        else if (localName.equals("PropertyValue"))
                        {
                                _currentProperty.startPropertyValue();
                        }
                }


                public void characters(char[] ch, int start, int length) throws SAXException
                {
                        // Text outside a property element, and whitespace between its child
                        // elements, is ignored because no key or value is being read then.
                        if (_currentProperty == null) return;

                        if (_currentProperty.readingPropertyKey())
                        {
                                // A parser may deliver one text node in several chunks, so the
                                // text is appended rather than assigned.
                                _currentProperty.savePropertyKeyCharacters(new String(ch, start, length));
                        }
                        else if (_currentProperty.readingPropertyValue())
                        {
                                _currentProperty.savePropertyValueCharacters(new String(ch, start, length));
                        }
                }


                public void endElement(String uri, String localName, String qName) throws SAXException
                {
                        if (localName.equals("PropertyKey"))
                        {
                                _currentProperty.endPropertyKey();
                        }
                        else if (localName.equals("PropertyValue"))
                        {
                                _currentProperty.endPropertyValue();
                        }
                        else if (    localName.equals(Property.STRING)
                                        || localName.equals(Property.INTEGER)
                                        || localName.equals(Property.BOOLEAN)
                                        || localName.equals(Property.STRING_LIST)
                        )
                        {
                                // Elements whose key was not requested are dropped. A key counts
                                // toward _numPropertyKeys only the first time it is found; a later
                                // element with the same key replaces its value.
                                if (_propertyKeys.contains(_currentProperty.getPropertyKey()))
                                {
                                        if (!_currentPropertyMap.containsKey(_currentProperty.getPropertyKey()))
                                        {
                                                _numPropertiesFound++;
                                        }

                                        if (_currentProperty.getPropertyValue() != null) // a string property without a value yields null

{
                                                _currentPropertyMap.put(_currentProperty.getPropertyKey(), _currentProperty.getPropertyValue());
                                        }

                                        // if we've found all of the requested properties, then we've finished
                                        // reading them; throwing this exception stops parsing.
                                        //
                                        if (_numPropertiesFound == _numPropertyKeys)
                                        {
                                                // For example, with requested keys [a, b] and a
                                                // document holding a, c, b, d in that order, the map
                                                // gets a and b, c is dropped, and d is never read
                                                // because the throw after b stops the parse.
                                                throw new SAXException("finished reading");
                                        }
                                }
                                // Cleared after every property element, requested or not, so
                                // following text is ignored until the next property element
                                // starts.
                                _currentProperty = null;
                        }
                }


                /**
                 * With a feedback handler, errors are only reported and parsing goes on; without
                 * one, DefaultHandler's behaviour applies, which ignores them.
                 */
                public void error(SAXParseException exception) throws SAXException
                        {
                        if (_fbHandler != null)
                        {
                                _fbHandler.handleProcessStderr(CommandServiceBundle.getCOMMAND_PARSER_ERROR_MSG());
                        } else
                        {
                                super.error(exception);
                        }
                }

                /**
                 * Without a feedback handler, DefaultHandler throws the exception, which reaches
                 * getPropertyMaps as a failure other than the sentinel and gives that file an
                 * empty map.
                 */
                public void fatalError(SAXParseException exception) throws SAXException
                        {
                        if (_fbHandler != null)
                        {
                                _fbHandler.handleProcessStderr(CommandServiceBundle.getCOMMAND_PARSER_ERROR_MSG());
                        } else
                                {
                                super.fatalError(exception);
            }
                }

                /**
                 * Warnings follow the same pattern: reported when a handler exists, otherwise
                 * ignored by DefaultHandler.
                 */
                public void warning(SAXParseException exception) throws SAXException
                        {
                        if (_fbHandler != null)
                        {
                                _fbHandler.handleProcessStderr(CommandServiceBundle.getCOMMAND_PARSER_ERROR_MSG());
                        } else
                        {
                                super.warning(exception);
                        }
                }

        }



        /** NOTE: since this is an inner class, instances of Property
         *        may only be created from within an instance
         *        of DistSaxXMLReader (the parent class).
         *
         */
        class Property
        {
                /**
                 * Element names matched by the reader; they match the type strings the writer uses
                 * as element names.
                 */
                public static final String      STRING                  = "PropertyString";
                public static final String      STRING_LIST             = "PropertyStringList";
                public static final String      INTEGER                 = "PropertyInteger";
                public static final String      BOOLEAN                 = "PropertyBoolean";

                private String          _propertyType           = null;
                private String          _propertyValue          = null;
                /**
                 * Collects the entries of a string list, one per PropertyValue element, in
                 * document order.
                 */
                private Vector          _propertyValues         = null;
                private String          _propertyKey            = null;
                private boolean         _readingPropertyKey     = false;
                private boolean         _readingPropertyValue   = false;

                Property(String propertyType)
                {
                        this._propertyType = propertyType;
                }


                public String getPropertyType()
                {
                        return _propertyType;
                }


                public String getPropertyKey()
                {
                        return _propertyKey;
                }


                /**
                 * Converts the accumulated text by type. A string list gives its Vector, empty if
                 * no value elements occurred, and a string gives the raw text, null when no
                 * PropertyValue element occurred. A boolean is true only for text equal to "true"
                 * ignoring case, so "yes" gives false. An integer is parsed as decimal; text like
                 * "abc" raises NumberFormatException, which ends the parse of that file and gives
                 * it an empty map.
                 */
                public Object getPropertyValue()
                {
                        if (_propertyType.equals(DistSaxXMLReader.Property.STRING_LIST))
                        {
                            if (_propertyValues == null) _propertyValues = new Vector();
                            return _propertyValues;
                        }
                        else
                                if (_propertyType.equals(DistSaxXMLReader.Property.STRING))
                        {
                                return _propertyValue;
                                }
                                else
                                        if (_propertyType.equals(DistSaxXMLReader.Property.BOOLEAN))
                        {
                                return new Boolean(_propertyValue);
                                        }
                                        else
                                                if (_propertyType.equals(DistSaxXMLReader.Property.INTEGER))
                        {
                                return new Integer(_propertyValue);
                                                }
                                                else
                        {
                                                return null;
                                                }
                }


                public void startPropertyKey()
                {
                        // Resets the key, so a second PropertyKey element in the same property
                        // replaces the first rather than extending it.
                        _propertyKey = "";
                        _readingPropertyKey = true;
                }


                public boolean readingPropertyKey()
                {
                        return _readingPropertyKey;
                }


                public void savePropertyKeyCharacters(String newChars)
                {
                        _propertyKey = _propertyKey + newChars;
                }


                public void endPropertyKey()
                {
                        _readingPropertyKey = false;
                }


                public void startPropertyValue()
                {
                        // Each PropertyValue starts from empty text, which lets the entries of a
                        // string list be read one at a time.
                        _propertyValue = "";
                        _readingPropertyValue = true;
                }


                public boolean readingPropertyValue()
                {
                        return _readingPropertyValue;
                }


                public void savePropertyValueCharacters(String newChars)
                {
                        _propertyValue = _propertyValue + newChars;
                }


                public void endPropertyValue()
                {
                        // For a string list the finished text is appended to the list; for other
                        // types the text of the last PropertyValue remains the value.
                        if (_propertyType.equals(DistSaxXMLReader.Property.STRING_LIST))
                        {
                                if (_propertyValues == null) _propertyValues = new Vector();
                                _propertyValues.add(_propertyValue);
                        }
                        _readingPropertyValue = false;
                }
        }

}
