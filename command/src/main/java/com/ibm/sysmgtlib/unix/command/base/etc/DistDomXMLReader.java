package com.ibm.sysmgtlib.unix.command.base.etc;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;
import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * DOMXMLReader reads an xml file and puts the values into
 * a Map with the corresponding property keys.
 * <br><br>
 * Open a new file each time getPropertyMap is called.
 */

public class DistDomXMLReader
{
   /** Holds the current properties. */
   private Map _properties = null;

   /**
    * Method that reads the xml file with given file name 
    * and returns a map filled with properties.
    * 
    * @param  fileName  The specified file name of the xml file.
    * @param  propertyKeys  A vector that contains the correct names 
    *                    of key attributes of the xml file.
    * @param  propertyTypeMap  A map which gives an assignment of all 
    *                    the possible property types.
    * @param  pFbHandler  The IFeedback handler to return any error 
    *                     message or information messages.
    * 
    * @return The map that contains the full information and content of the specified xml file.
    * 
    * @throws DistCommandServiceException
    *
    */
   public Map getPropertyMap(String fileName, Vector propertyKeys, Map propertyTypeMap, IFeedback pFbHandler) throws SvlServiceException
   {
      // A fresh table on every call, so keys from an earlier file never carry over. Hashtable
      // rejects null values; a null from _getPropertyObject makes put throw, which lands in the
      // Throwable handler below.
      _properties = new Hashtable();
      
      // Without a feedback handler every failure becomes a DistCommandServiceException with code
      // 26. With one, the error is only reported and whatever was read before the failure is
      // returned.
      try
      {         
         // Create a document builder.

         File file = new File(fileName);         
         // setFeature throws if the parser implementation does not support a feature. That ends in
         // the Throwable handler, so the file is never parsed.
         DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();         
         // Do not resolve external entities
         docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();         

         // Parse the input file.
         Document doc = docBuilder.parse(file);         
         // Merges adjacent text nodes, so each property child holds one text node that
         // getFirstChild can return whole.
         doc.getDocumentElement().normalize();

         // Get the root element I.e. My Command
         Element root = doc.getDocumentElement();
         // Now get the child nodes. 

         for(int i=0; i < root.getChildNodes().getLength(); i++)
         {
            // Only direct children of the root are visited. Whitespace text between elements has
            // no children and is dropped by the first check in _readElement.
            _readElement(root.getChildNodes().item(i), propertyKeys, propertyTypeMap);
         }
      }
	 
      catch(SAXParseException spe)
      {
          // SAXParseException must be caught before SAXException, its superclass, or the code does
          // not compile. Both handlers behave the same.
          if ( pFbHandler == null ) {
            throw new DistCommandServiceException(DistCommandServiceException.PARSER_LOADING_FAILED_ERROR_MSG, 
                                                 spe, DistCommandServiceException.PARSER_LOADING_FAILED_ERROR);
         } else {
            pFbHandler.handleProcessStderr(DistCommandServiceException.COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG + fileName);
         }
      }
      catch (SAXException  sxe)
      {
          if ( pFbHandler == null ) {
            throw new DistCommandServiceException(DistCommandServiceException.PARSER_LOADING_FAILED_ERROR_MSG, 
                                                 sxe, DistCommandServiceException.PARSER_LOADING_FAILED_ERROR);
          } else {
            pFbHandler.handleProcessStderr(DistCommandServiceException.COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG + fileName);
         }
      }    
      catch (Throwable thr)
      {
      	 if ( pFbHandler == null ) {
            // Only the message is kept; the original exception type and stack trace are not
            // chained.
            Exception e = new Exception(thr.getMessage());
            throw new DistCommandServiceException(DistCommandServiceException.PARSER_LOADING_FAILED_ERROR_MSG, 
                                                 e, DistCommandServiceException.PARSER_LOADING_FAILED_ERROR);
         } else {
            pFbHandler.handleProcessStderr(DistCommandServiceException.COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG + fileName);
         }
      }
      // Also returned after a reported error, so the map may be empty or partial.
      return _properties;
   }
   /**
   * Method to read a property element of the xml file.
   * 
   * @param  node  A child node of the root element of the xml file.
   * @param  propertyKeys  A vector that contains the correct names 
   *                       of key attributes of the xml file.
   * @param  propertyTypeMap  A map which gives an assignment of all 
   *                          the possible property types.
   *
   */     
   private void _readElement(Node node, Vector propertyKeys, Map propertyTypeMap)
   {     	
      // Text nodes and empty elements have no first child and are skipped.
      if (node.getFirstChild() == null) return;
      if (_isPropertyElement(node))
      {
         String propertyKey=null;
         Vector propertyValues = new Vector();
         for (int i=0; i < node.getChildNodes().getLength();i++)
         {
            // Children whose content starts with an element or a comment are ignored.
            if (node.getChildNodes().item(i).getFirstChild() != null && (node.getChildNodes().item(i).getFirstChild().getNodeType() == Node.TEXT_NODE||node.getChildNodes().item(i).getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE)) 
            {
               // this is text or cdata
               if (node.getChildNodes().item(i).getNodeName().trim().equals("PropertyKey"))
               {
                  propertyKey = node.getChildNodes().item(i).getFirstChild().getNodeValue().trim();
                  // A key not in propertyKeys drops the whole element, including values already
                  // collected from children that came before it.
                  if (!propertyKeys.contains(propertyKey)) { 
                     return;
                  } 
               }
               else 
               {
                  // Unlike PropertyKey, this name is compared without trimming.
                  if (node.getChildNodes().item(i).getNodeName().equals("PropertyValue"))
                  {
                     //property values could be stored in cdata t.i. they have to be trimmed 
                     //because whitespaces are kept in cdata sections
                     propertyValues.add(node.getChildNodes().item(i).getFirstChild().getNodeValue().trim());
                  }
               }
            }
         } 
         // propertyValues is never null here, so only the key matters. An element with no
         // PropertyKey child is skipped without notice.
         if (propertyKey!=null && propertyValues!=null)
         {
            Object property = _getPropertyObject(propertyKey, propertyValues, propertyTypeMap);
            // A later element with the same key replaces the earlier value.
            _properties.put(propertyKey, property);
         }
      } else
      {
         return;
      }  
   }
   /**
   * Method to pick only the elements that describe a property.
   * 
   * @param  node  The inherent node of the xml file.
   *
   */ 
   private boolean _isPropertyElement(Node node)
   {
      if (node.getNodeName().equals("PropertyString")) {
         return true;
      }    
      if (node.getNodeName().equals("PropertyInteger")) {
         return true;
      }      
      if (node.getNodeName().equals("PropertyBoolean")) {
         return true;
      }       
      if (node.getNodeName().equals("PropertyStringList")) {
         return true;
      }          
      return false;
   }  
   /**
   * Method which converts the value strings of the xml file into an object.
   * 
   * @param  propertyKey  The key of the property.
   * @param  propertyValues  The values in String format from the xml file.
   * @param  propertyTypeMap  A map which gives an assignment of all 
   *                          the possible property types.
   *
   */ 
   private Object _getPropertyObject(String propertyKey, Vector propertyValues, Map propertyTypeMap)
   {
      // The type comes from the key, not the element name. A key missing from propertyTypeMap
      // leaves type null, and the NullPointerException ends the read.
      String type = (String)propertyTypeMap.get(propertyKey);
      if (type.equals("PropertyString")) 
      {
         if (propertyValues.size() == 0)
         {
            return "";
         }
         return propertyValues.firstElement();
      }
      if (type.equals("PropertyInteger")) 
      {
         // With no value, firstElement throws NoSuchElementException; a non-numeric value throws
         // NumberFormatException. Either ends the read. Extra values are ignored.
         return new Integer((String)propertyValues.firstElement());
      }
      if (type.equals("PropertyBoolean")) 
      {
         // True only for "true" in any case; any other text gives false. With no value this throws
         // like the integer case.
         return new Boolean((String)propertyValues.firstElement());
      }
      if (type.equals("PropertyStringList")) 
      {
         // The collected Vector itself is stored, and it may be empty.
         return propertyValues;
      }                  
      return null;
   }   
}
