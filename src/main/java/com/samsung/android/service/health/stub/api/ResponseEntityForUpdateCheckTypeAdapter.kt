/*
 * Converts ResponseEntityForUpdateCheck to and from XML for the TikXml library. At construction,
 * childElementBinders gets one reader per child tag. Each reader skips or rejects that tag's
 * attributes, then stores the tag's text in a mutable ValueHolder. fromXml walks the children of
 * the current element and hands each one, by tag name, to its binder. It builds the immutable data
 * class from the holder only at the end, so children may arrive in any order. toXml does the
 * reverse: inside a wrapping element, it writes one child element per non-null field in a fixed
 * order.
 */
package com.samsung.android.service.health.stub.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

// TikXml finds this adapter by its class name.
class `ResponseEntityForUpdateCheck$$TypeAdapter` : TypeAdapter<ResponseEntityForUpdateCheck> {
    /**
     * Maps an exact, case-sensitive child tag name to the binder that reads it; fromXml treats any
     * tag missing from this map as unread XML.
     */
    val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()
    /**
     * Registers all twelve binders once per adapter instance. Each binder assumes the reader has
     * already entered the child element, and leaves closing it to fromXml.
     */
    init {
        childElementBinders.put("timeInfo", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                // Attributes must be consumed before the element's text can be read, so each one
                // is either skipped or, when exceptionOnUnreadXml is on, reported.
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    // Attributes whose name starts with xmlns are skipped even when
                    // exceptionOnUnreadXml is on; with that setting, any other attribute throws.
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                // The assignment overwrites, so if a tag appears twice, the last occurrence wins.
                holder.timeInfo = reader.nextTextContent();
				
            }
        })
        childElementBinders.put("productId", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                holder.productId = reader.nextTextContent();
				
            }
        })
        // If this tag never appears, holder.appId stays null and the !! in fromXml throws, so the
        // tag is required in practice.
        childElementBinders.put("appId", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                holder.appId = reader.nextTextContent();
				
            }
        })
        childElementBinders.put("contentSize", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                // The reader parses this as a Long, so the text 1048576 becomes 1048576L; the
                // element's text must be a number.
                holder.contentSize = reader.nextTextContentAsLong();
				
            }
        })
        childElementBinders.put("serverType", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                holder.serverType = reader.nextTextContent();
				
            }
        })
        childElementBinders.put("resultCode", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                // Unlike the other holder fields, this one is a non-null Int, so a response
                // without the tag yields resultCode 0 instead of failing.
                holder.resultCode = reader.nextTextContentAsInt();
				
            }
        })
        childElementBinders.put("cacheInfo", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                holder.cacheInfo = reader.nextTextContent();
				
            }
        })
        childElementBinders.put("versionName", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                holder.versionName = reader.nextTextContent();
				
            }
        })
        childElementBinders.put("extraValue", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                holder.extraValue = reader.nextTextContent();
				
            }
        })
        childElementBinders.put("versionCode", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                // Read as an Int; like contentSize, it stays null rather than 0 when the tag is
                // absent.
                holder.versionCode = reader.nextTextContentAsInt();
				
            }
        })
        childElementBinders.put("productName", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                holder.productName = reader.nextTextContent();
				
            }
        })
        childElementBinders.put("resultMsg", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributesName = reader.nextAttributeName();
                    if (exceptionsConfig.exceptionOnUnreadXml() && !attributesName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributesName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
					
                }
				
                // Like appId, this tag must be present, otherwise the !! in fromXml throws.
                holder.resultMsg = reader.nextTextContent();
				
            }
        })
    }

    /**
     * Expects the reader to be positioned just inside the enclosing element. It reads that
     * element's attributes first, and neither opens nor closes the element itself, leaving that to
     * the caller.
     */
    override fun fromXml(reader: XmlReader, exceptionsConfig: TikXmlConfig): ResponseEntityForUpdateCheck {
        // Collects values as they arrive, so the order of children in the XML does not matter; a
        // fresh holder per call keeps separate parses independent.
        val holder = ValueHolder()
		
        // No attribute of the enclosing element is mapped to a field. Each is skipped, or thrown
        // when exceptionOnUnreadXml is on, except xmlns declarations, which are always skipped.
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
		
        // Loops over the enclosing element's content until the reader reports neither a child
        // element nor text, which happens at its closing tag.
        while (true) {
            if (reader.hasElement()) {
                // The child must be entered before its name can be read and before a binder can
                // read its attributes and text.
                reader.beginElement();
				
                val childName = reader.nextElementName();
                val binder = childElementBinders.get(childName);
                if (binder != null) {
                    binder.fromXml(reader, exceptionsConfig, holder);
                    // Closes the child the binder just read, since the binder consumes only its
                    // attributes and text.
                    reader.endElement();
                } else if (exceptionsConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // When exceptionOnUnreadXml is off, an unknown child is skipped together with
                    // its nested content.
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                // Loose text directly inside the enclosing element has no field to go to, so it is
                // either rejected or skipped.
                if (exceptionsConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            } else {
                // Reached at the end of the enclosing element's content, ending the loop.
                break;
            }
        }
		
        // Holder values are passed explicitly, so a missing optional tag gives null instead of the
        // constructor default of 0 or empty string. Example:
        // <appId>a</appId><resultCode>2</resultCode><resultMsg>ok</resultMsg> gives appId a,
        // resultCode 2, resultMsg ok and every other field null.
        return ResponseEntityForUpdateCheck(
                holder.appId!!,
                holder.resultCode,
                holder.resultMsg!!,
                holder.versionCode,
                holder.versionName,
                holder.contentSize,
                holder.extraValue,
                holder.productId,
                holder.productName,
                holder.timeInfo,
                holder.cacheInfo,
                holder.serverType
            )
		
    }

    /**
     * A null value writes nothing at all, not even an empty element.
     */
    override fun toXml(writer: XmlWriter, exceptionsConfig: TikXmlConfig, value: ResponseEntityForUpdateCheck?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                // Without an explicit name, the wrapper element is <result>.
                val elementName1 = "result";
                writer.beginElement(elementName1);
            } else {
                writer.beginElement(elementName);
            } 
			
            // Each optional field is written only when non-null, so a null field leaves no empty
            // tag behind.
            if(value.timeInfo != null) {
                writer.beginElement("timeInfo");
                if (value.timeInfo != null) {
                    writer.textContent(value.timeInfo!!);
                }
                writer.endElement();
            }
			
            if(value.productId != null) {
                writer.beginElement("productId");
                if (value.productId != null) {
                    writer.textContent(value.productId!!);
                }
                writer.endElement();
            }
			
            if(value.appId != null) {
                writer.beginElement("appId");
                if (value.appId != null) {
                    writer.textContent(value.appId!!);
                }
                writer.endElement();
            }
			
            if(value.contentSize != null) {
                writer.beginElement("contentSize");
                if (value.contentSize != null) {
                    writer.textContent(value.contentSize!!);
                }
                writer.endElement();
            }
			
            if(value.serverType != null) {
                writer.beginElement("serverType");
                if (value.serverType != null) {
                    writer.textContent(value.serverType!!);
                }
                writer.endElement();
            }
			
            // resultCode is a non-null Int and is always written, even when it is 0.
            writer.beginElement("resultCode");
            writer.textContent(value.resultCode);
            writer.endElement();
			
            if(value.cacheInfo != null) {
                writer.beginElement("cacheInfo");
                if (value.cacheInfo != null) {
                    writer.textContent(value.cacheInfo!!);
                }
                writer.endElement();
            }
			
            if(value.versionName != null) {
                writer.beginElement("versionName");
                if (value.versionName != null) {
                    writer.textContent(value.versionName!!);
                }
                writer.endElement();
            }
			
            if(value.extraValue != null) {
                writer.beginElement("extraValue");
                if (value.extraValue != null) {
                    // extraValue and productName are written as CDATA, so characters such as < and
                    // & in them need no escaping; the other fields use plain text content.
                    writer.textContentAsCData(value.extraValue!!);
                }
                writer.endElement();
            }
			
            if(value.versionCode != null) {
                writer.beginElement("versionCode");
                if (value.versionCode != null) {
                    writer.textContent(value.versionCode!!);
                }
                writer.endElement();
            }
			
            if(value.productName != null) {
                writer.beginElement("productName");
                if (value.productName != null) {
                    writer.textContentAsCData(value.productName!!);
                }
                writer.endElement();
            }
			
            // resultMsg is written last; the written order differs from the constructor order,
            // which is harmless because fromXml accepts children in any order.
            if(value.resultMsg != null) {
                writer.beginElement("resultMsg");
                if (value.resultMsg != null) {
                    writer.textContent(value.resultMsg!!);
                }
                writer.endElement();
            }
			
            // Closes the wrapper opened at the top of this method, balancing its beginElement
            // call.
            writer.endElement();
        }
		
    }
	
    /**
     * Scratch state filled by the binders during one fromXml call. Every field except resultCode
     * starts null, so an absent tag can be told apart from an empty one.
     */
    class ValueHolder {
        var timeInfo: String? = null
        var productId: String? = null
        var appId: String? = null
        var contentSize: Long? = null
        var serverType: String? = null
        var resultCode: Int = 0
        var cacheInfo: String? = null
        var versionName: String? = null
        var extraValue: String? = null
        var versionCode: Int? = null
        var productName: String? = null
        var resultMsg: String? = null
    }
}
