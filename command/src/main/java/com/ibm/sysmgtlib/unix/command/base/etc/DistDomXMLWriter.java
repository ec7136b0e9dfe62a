package com.ibm.sysmgtlib.unix.command.base.etc;

import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DomXMLWriter class tailored to Properties.
 * Operates only on definite xml files and converts properties into
 * xml elements. Handles all errors occuring inside by reporting them
 * to the IFeedback object or printing the stack trace if no IFeedback
 * object is given.
 */

public class DistDomXMLWriter 
{
	private String m_language = null;
	private String m_country = null;
	private String m_variant = null;
	
	/**
 	* Method that converts the properties of an intermediate map into
 	* xml elements of a new command specification document.
 	* The property type map specifies the type of the property values.
 	* Afterwards the xml file representation is transformed into a file.
 	*	
 	* @param  fileName  The specified file name of the xml file.
 	* @param  propertyKeys  A vector that contains the correct names 
 	*                    of key attributes of the xml file.
 	* @param  propertyCDATA  A vector that contains all parameters which needs to be written in CDATA blocks.
 	* @param  propertyMap  A map which holds the properties and their corresponding values to be written in the file.
 	* @param  propertyTypeMap  A map which gives an assignment of all 
 	*                    the possible property types.
 	* @param  rootElement  Not used.
 	* @param  pFbHandler  The IFeedback handler to return any error 
 	*                     message or information messages.
 	*/

   
	public void setPropertyMap(String fileName, Collection propertyKeys, Vector propertyCDATA, Map propertyMap, Map propertyTypeMap, String rootElement, IFeedback pFbHandler)
	{	
		   
		try
		{	
			// The default locale is taken only when no language was set beforehand, so a locale
			// given through the setters reaches the file.
			if(m_language == null)
			{
				setLocale(Locale.getDefault());
			}
			// Create a DocumentBuilderFactory
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            
            // Create a DocumentBuilder
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            
            // Create a Document
            Document doc = docBuilder.newDocument();
			
			// Create the root element node of this DOM.
			Element root = doc.createElement("svlc:CommandSpecification");
			doc.appendChild(root);
			
			// After setLocale none of the three fields is null, so these attributes are written,
			// possibly as empty strings, unless a setter left one null.
			if(m_language != null)
			{
				root.setAttribute("LocaleLanguage", m_language);
			}
			if(m_country != null)
			{
				root.setAttribute("LocaleCountry", m_country);
			}
			if(m_variant != null)
			{
				root.setAttribute("LocaleVariant", m_variant);
			}
			// The svlc prefix in the root element name is declared here as a plain attribute.
			root.setAttribute("xmlns:svlc", "http://eServerManagement.ibm.com/SvlCommand");
            		root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            		root.setAttribute("xsi:schemaLocation", "http://eServerManagement.ibm.com/SvlCommand/SvlCommandSpecification.xsd");

			// The newline and tab text nodes are the only layout in the output; the transformer is
			// created without indent settings.
			root.appendChild(doc.createTextNode("\n"));	
         
			// A ClassCastException from a value of the wrong class stops adding properties. This
			// inner catch still lets the elements built so far be written to the file.
			try 
			{
               Iterator keys = propertyKeys.iterator();
               while (keys.hasNext())
               {
                  String propertyKey = (String)keys.next();
                  // A key missing from propertyTypeMap leaves Type null. That fails outside the
                  // inner catch, so the outer handler reports it and no file is written.
                  String Type = (String)propertyTypeMap.get(propertyKey);
                  Object propertyValueObject = propertyMap.get(propertyKey);
			   
                  // Type of property string, integer ...
                  Element elementType = doc.createElement(Type);
                  elementType.appendChild(doc.createTextNode("\n"));
			   
                  Element elementKey = doc.createElement("PropertyKey");
                  // Key to identify a property
                  // Inside the PropertyKey element exists the real information.
                  elementKey.appendChild(doc.createTextNode(propertyKey));

                  Element elementValue;
                  String propertyValueString = "";
                  // Every non-list type gets exactly one PropertyValue, which is empty when the
                  // value is null.
                  if (!Type.equals("PropertyStringList"))
                  {  
                     elementValue = doc.createElement("PropertyValue");
                     // Actual property
                     // Inside the PropertyValue element exists the real information.
                     propertyValueString = _getPropertyString(propertyKey, propertyValueObject, propertyTypeMap);
                     // retrieve list of property keys which needs to be written in CDATA blocks
                     if(propertyCDATA.contains(propertyKey))
                     {
						// The reader trims every value, so leading or trailing whitespace kept by
						// CDATA does not survive a write and reread.
						elementValue.appendChild(doc.createCDATASection(propertyValueString));
                     }	
                     else
                     {		 
				 		elementValue.appendChild(doc.createTextNode(propertyValueString));
                     }
                     // insertion of TABs is for the pretty print of the file
                     elementType.appendChild(doc.createTextNode("\t"));
                     // Key must be first element to fit the DTD...
                     elementType.appendChild(elementKey);
                     elementType.appendChild(doc.createTextNode("\n"));
                     elementType.appendChild(doc.createTextNode("\t"));
                     // Value is second element to fit the DTD....
                     elementType.appendChild(elementValue);
                     elementType.appendChild(doc.createTextNode("\n"));
					} else
                  {
                     //Special handling for PropertyStringList.......
                     elementType = _getValues(propertyKey, Type, (Vector)propertyValueObject, doc);
                  }

                  // Elements appear in the iteration order of propertyKeys, and only keys listed
                  // there are written.
                  root.appendChild(elementType);
                  root.appendChild(doc.createTextNode("\n"));
               }
            }
            catch ( ClassCastException ce)
			   {
				   if ( pFbHandler != null ) 
				   {
					   pFbHandler.handleProcessStderr(
					   DistCommandServiceException.COMMAND_SAVE_FAILED_ERROR_MSG + fileName);
				   } 
				   else 
				   {
				      ce.printStackTrace();
               }
			   }
			   
			// Write the content into xml file
			TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            DOMSource source = new DOMSource(doc);  
            
            File newXML = new File(fileName);
            // Creates the file or truncates an existing one before the transform writes the
            // document.
            FileOutputStream os = new FileOutputStream(newXML);  
            StreamResult result = new StreamResult(os);
            try
            {
                transformer.transform(source, result);
            }
            finally
            {
                os.close();
            }
		}
		catch (Throwable thr)
		{
			if ( pFbHandler != null ) 
			{
			    pFbHandler.handleProcessStderr(
				DistCommandServiceException.COMMAND_SAVE_FAILED_ERROR_MSG + fileName);
			} 
			else 
			{
			    thr.printStackTrace();
			}
		}		
	}

	public String getLocaleLanguage()
	{
		return m_language;
	}
	public void setLocaleLanguage( String language )
	{
		m_language = language;
	}																				 
	public String getLocaleCountry()
	{
		return m_country;
	}
	public void setLocaleCountry( String country )
	{
		m_country = country;
	}
	public String getLocaleVariant()
	{
		return m_variant;
	}
	public void setLocaleVariant( String variant )
	{
		m_variant = variant;
	}
	public Locale getLocale()
	{
		// Setting a null country to blank is unacceptable in Locale model
		if(m_variant == null)
		{
			// The Locale constructors reject null arguments, so language must be set on every
			// path.
			if(m_country == null)
			{
				return new Locale( m_language, "");
			}
			else
			{
				return new Locale( m_language, m_country);
			}
				
		}
		else
		{
			// The three-argument form also needs a non-null country. After setLocale all three are
			// non-null, possibly empty, so this branch is taken.
			return new Locale( m_language, m_country, m_variant);
		}
	}
	public void setLocale( Locale locale )
	{	
		setLocaleLanguage(locale.getLanguage());
		setLocaleCountry(locale.getCountry());
		setLocaleVariant(locale.getVariant());
	}		
	/**
 	* Special handling of property string list.
 	* A property string list element needs seperate key-value pairs 
 	* from a single string property for each stored string value.
 	* If the list is null, a single empty value is added.
 	*	
 	* @param  propertyKey  The key of the property.
 	* @param  Type  the String value representation of the type of the element
 	* 				corresponding to the xml style description
 	* @param  stringList  The string values of the property.
 	* @param  doc  The document object of the DOM of the xml file.
 	*/
	private Element _getValues(String propertyKey, String Type, Vector stringList, Document doc)
	{
		// Type of property string, integer ...
		Element elementType = doc.createElement(Type);
		// Unlike single values, the key line here ends with a tab before the newline.
		elementType.appendChild(doc.createTextNode("\n"));
			
        // Key to identify a property
		Element elementKey = doc.createElement("PropertyKey");
		// Inside the PropertyKey element exits the the real information.
		elementKey.appendChild(doc.createTextNode(propertyKey));
         
      // insertion of TABs is for the pretty print of the file
      elementType.appendChild(doc.createTextNode("\t"));
     	elementType.appendChild(elementKey);
		elementType.appendChild(doc.createTextNode("\t"));
      elementType.appendChild(doc.createTextNode("\n"));

		// A null list gives one empty PropertyValue without tab or newline. The reader skips an
		// empty element, so the list reads back as an empty Vector.
		if(stringList!=null) {
			Iterator iter = stringList.iterator();   
			while (iter.hasNext())
			{
				Element elementValue = doc.createElement("PropertyValue");
				// PropertyValue
				// Inside the PropertyValue element exits the the real information.
				elementValue.appendChild(doc.createTextNode((String)iter.next()));
             
                elementType.appendChild(doc.createTextNode("\t"));
				elementType.appendChild(elementValue);
				elementType.appendChild(doc.createTextNode("\n"));
			}
		}
		else {
			Element elementValue = doc.createElement("PropertyValue");
			// PropertyValue
			// Inside the PropertyValue element exits the the real information.
			elementValue.appendChild(doc.createTextNode(""));
			elementType.appendChild(elementValue);
		}
		return elementType;				
	}

   /**
 	* Main purpose of the method is to convert the objects of a map into 
 	* string information for the xml file. Therefore the type comparison
 	* needs to be represented.
 	*	
 	* @param  propertyKey  The key of the property.
 	* @param  propertyValue  The value of the actual property object.
 	* @param  propertyTypeMap  A map which gives an assignment of all 
 	*                    the possible property types.
 	*/   
	private String _getPropertyString(String propertyKey, Object propertyValue, Map propertyTypeMap)
	{
		// A null value of any type writes an empty PropertyValue. The reader skips it, so a string
		// reads back as "", while an integer or boolean fails on reread.
		if(propertyValue == null)
		{
			return "";
		}
		String type = (String)propertyTypeMap.get(propertyKey);
		if (type.equals("PropertyString"))
		{
			return (String)propertyValue;
		}
		if (type.equals("PropertyInteger"))
		{
			return ((Integer)propertyValue).toString();
		}
		if (type.equals("PropertyBoolean"))
		{
			return ((Boolean)propertyValue).toString();
		}
		// Also reached for a type outside these three, which writes an empty value.
		return "";
	} 
}
