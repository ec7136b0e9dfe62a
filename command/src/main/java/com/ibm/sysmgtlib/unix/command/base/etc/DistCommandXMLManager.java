package com.ibm.sysmgtlib.unix.command.base.etc;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;
import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * This is a stateless static facade. Each call creates a new DOM or SAX reader or writer, so no
 * parser state is shared between calls.
 */
public class DistCommandXMLManager
{
    //
    // PROPERTY BLOCK ELEMENTS
    //
    public static final String PROPERTY_STRING = "PropertyString";

    public static final String PROPERTY_INTEGER = "PropertyInteger";

    public static final String PROPERTY_STRING_LIST = "PropertyStringList";

    public static final String PROPERTY_BOOLEAN = "PropertyBoolean";

    public static final String PROPERTY_KEY = "PropertyKey";

    public static final String PROPERTY_VALUE = "PropertyValue";

    //
    // ATTRIBUTES (Root element)
    //
    public static final String ATTR_NAME_SPACE = "xmlns:svlc";

    /**
     * This attribute is paired with VALUE_XSI. ATTR_XSI_LOCATION is paired with VALUE_XSI_LOCATION
     * or VALUE_XSI_LOCATION_LOCAL.
     */
    public static final String ATTR_XSI = "xmlns:xsi";

    /**
     * ATTR_JDOM_XSI -- For ATTR_XSI, the JDOM default value is xsi.
     */
    public static final String ATTR_JDOM_XSI = "xsi";

    /**
     * ATTR_JDOM_XMLNS -- The JDOM default value for an xmlns attribute is xmlns.
     * For other attributes, JDOM gives the specification URL as the
     * default value. Since the default value gets overwritten with the
     * actual name, this causes problems when we access the attribute value.
     */
    public static final String ATTR_JDOM_XMLNS = "xmlns";

    /*
     * The JDOM default value for ATTR_NAME_SPACE is the specification URL.
     * We don't want a URL.
     */
    public static final String ATTR_JDOM_NAME_SPACE = "svlc";

    /**
     * ATTR_XSI_LOCATION -- The document's XSD location
     */
    public static final String ATTR_XSI_LOCATION = "xsi:schemaLocation";

    /**
     * ATTR_JDOM_XSI_LOCATION -- The JDOM default value is the specification
     * URL. Ideally, we need to set it to an actual URL location.
     */
    public static final String ATTR_JDOM_XSI_LOCATION = "schemaLocation";

    /**
     * VALUE_NAME_SPACE -- The document's namespace location.
     */
    public static final String VALUE_NAME_SPACE = "http://cmdspec.example/SvlCommand";

    /**
     * VALUE_XSI -- Attribute value for ATTR_XSI.
     */
    public static final String VALUE_XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * VALUE_XSI_LOCATION -- the XSD URL. This is not an actual URL location at
     * this time.
     */
    public static final String VALUE_XSI_LOCATION = "http://cmdspec.example/SvlCommand/SvlCommandSpecification.xsd";

    /**
     * VALUE_XSI_LOCATION_LOCAL -- The XSD implemented locally in DCEM
     */
    public static final String VALUE_XSI_LOCATION_LOCAL = "/opt/csm/dcem/XMLSchema/SvlCommandSpecification.xsd";

    /**
     * VALUE_ROOT -- The named namespace version of the root element
     * <CommandSpecification> DOMWriter relies on try catch clauses, to test for
     * XML non-conformance. Therefore, it is important for the root element to
     * valid.
     */
    public static final String VALUE_ROOT = "svlc:CommandSpecification";

    /**
     * VALUE_JDOM_ROOT -- The JDOM version of the root element.
     */
    public static final String VALUE_JDOM_ROOT = "CommandSpecification";

    /**
     * This matches the ".xml" suffix that DistCommandFileManager strips when it builds root names.
     */
    public static final String XMLFileExtension = ".xml";

    public static final String ATTR_LANGUAGE = "LocaleLanguage";

    public static final String ATTR_COUNTRY = "LocaleCountry";

    public static final String ATTR_VARIANT = "LocaleVariant";

    public static final String VALUE_EMPTY_STRING = "";

    /**
     * This method writes an XML file from the given property map. It should
     * replace the properties in the previous XML file, if the file exists.
     *
     * @param fileName
     * @param propertyKeyList
     * @param propertyBlocks
     * @param propertyMap
     * @param propertyTypeMap
     * @param rootElement
     */
    public static void setPropertyMap(String fileName,
                                      Collection propertyKeyList, Vector propertyBlocks,
                                      Map propertyMap, Map propertyTypeMap, String rootElement,
                                      IFeedback pFbHandler)
    {
        // A new writer is built for every call. Writer errors are passed to pFbHandler, not thrown
        // from here.
        DistDomXMLWriter domXMLWriter = new DistDomXMLWriter();
        domXMLWriter.setPropertyMap(fileName, propertyKeyList, propertyBlocks,
                                propertyMap, propertyTypeMap, rootElement, pFbHandler);
    }

    /**
     * This method reads an XML file into a Map of Maps.
     *
     * @param fileName
     * @param propertyBlocks
     * @return Map
     * @throws SvlServiceException
     */
    public static Map getPropertyMap(String fileName, Vector propertyBlocks,
                                     Map propertyTypeMap, IFeedback pFbHandler) throws SvlServiceException
    {
        try
        {

            DistDomXMLReader domXMLReader = new DistDomXMLReader();

            // propertyBlocks and propertyTypeMap decide which blocks are read and how each value
            // is typed.
            return domXMLReader.getPropertyMap(fileName,
                          propertyBlocks, propertyTypeMap, pFbHandler);
        }
        catch (SvlServiceException s)
        {
            // Only SvlServiceException is rewrapped, with code 26. Runtime exceptions from the
            // reader pass through unchanged.
            throw new DistCommandServiceException(DistCommandServiceException.PARSER_LOADING_FAILED_ERROR_MSG,s,DistCommandServiceException.PARSER_LOADING_FAILED_ERROR);
        }
    }

    /**
     * This method reads multiple XML files into a vector of Maps.
     *
     *
     * @param fileNames
     * @param propertyBlocks
     * @return Vector
     * @throws SvlServiceException
     */
    public static Vector getPropertyMaps(Vector fileNames, Vector propertyBlocks,
                                         Map propertyTypeMap, IFeedback pFbHandler) throws SvlServiceException
    {

        Vector propertyMaps = new Vector();

        try
        {
            DistSaxXMLReader distSaxXMLReader = new DistSaxXMLReader();
            // The SAX reader is used for batches of files. Every exception, including runtime
            // ones, is wrapped with code 26, unlike getPropertyMap.
            propertyMaps = distSaxXMLReader.getPropertyMaps(fileNames,propertyBlocks,propertyTypeMap, pFbHandler);
        }
        catch (Exception e)
        {
            throw new DistCommandServiceException(DistCommandServiceException.PARSER_LOADING_FAILED_ERROR_MSG,e,DistCommandServiceException.PARSER_LOADING_FAILED_ERROR);
        }
        return propertyMaps;

    }

}
