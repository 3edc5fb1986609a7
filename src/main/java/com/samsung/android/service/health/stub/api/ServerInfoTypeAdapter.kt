/*
 * Converts ServerInfo to and from XML for TikXml. At construction, a single binder is registered
 * under the serverURL tag. While fromXml walks the current element's children, that binder reads
 * the child's text into a mutable ValueHolder, and only afterwards is the immutable ServerInfo
 * built. toXml writes a wrapper named serverInfo, or the given name, containing the URL as CDATA.
 */
package com.samsung.android.service.health.stub.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

// TikXml finds this adapter by its class name.
class `ServerInfo$$TypeAdapter` : TypeAdapter<ServerInfo> {
    /**
     * Holds exactly one entry, keyed by the exact tag name serverURL; any other child tag counts
     * as unread XML.
     */
    val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()
    init {
        childElementBinders.put("serverURL", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                // A repeated serverURL tag overwrites the earlier value, so the last one wins.
                holder.serverURL = reader.nextTextContent();
				
            }
        })
    }

    /**
     * The reader must already be inside the enclosing element. Attributes there, loose text and
     * unknown children throw when exceptionOnUnreadXml is on and are skipped otherwise; xmlns
     * attributes are always skipped.
     */
    override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig): ServerInfo {
        val holder = ValueHolder()
		
        while (reader.hasAttribute()) {
            val attributesName = reader.nextAttributeName();
            if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" +
                        attributesName +
                        "' at path " +
                        reader.getPath() +
                        " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with" +
                        " TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
			
        }
		
        // Ends when the reader finds neither a child element nor text, that is, at the enclosing
        // element's closing tag.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
				
                val childName = reader.nextElementName();
                val binder = childElementBinders.get(childName);
                if (binder != null) {
                    binder.fromXml(reader, exceptionsConfig, holder);
                    reader.endElement();
                } else if (exceptionsConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                if (exceptionsConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            } else {
                break;
            }
        }
		
        // The !! throws when no serverURL child was read, because the holder field then stays
        // null.
        return ServerInfo(
                holder.serverURL!!
            )
		
    }

    /**
     * Writes nothing for a null value.
     */
    override fun toXml(writer: XmlWriter, exceptionsConfig: TikXmlConfig, value: ServerInfo?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                // Falls back to <serverInfo> when no element name is given.
                val elementName1 = "serverInfo";
                writer.beginElement(elementName1);
            } else {
                writer.beginElement(elementName);
            } 
			
            if(value.serverURL != null) {
                writer.beginElement("serverURL");
                if (value.serverURL != null) {
                    // CDATA means characters such as & in a URL query string need no escaping.
                    writer.textContentAsCData(value.serverURL!!);
                }
                writer.endElement();
            }
			
            writer.endElement();
        }
		
    }
	
    /**
     * Per-call scratch state; serverURL starts null, so a missing tag is caught when ServerInfo is
     * built.
     */
    class ValueHolder {
        var serverURL: String? = null
    }
}
