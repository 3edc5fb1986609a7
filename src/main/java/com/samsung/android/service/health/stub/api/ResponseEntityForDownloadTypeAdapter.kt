/*
 * Converts ResponseEntityForDownload to and from XML through TikXml's TypeAdapter interface.
 * Reading starts in fromXml, which skips the root element's attributes, then hands each child
 * element to the binder registered under its tag name in init; the binders fill a mutable
 * ValueHolder, and the immutable result is built once no element or text remains. Writing in toXml
 * opens a root element, "result" unless a name is passed, and emits one child per non-null field,
 * with resultCode always written. Reading and writing share only the tag names, so a renamed tag
 * must change in both places.
 */
package com.samsung.android.service.health.stub.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml finds this adapter by its class name, so the name must stay as it is.
class `ResponseEntityForDownload$$TypeAdapter` : TypeAdapter<ResponseEntityForDownload> {

    /**
     * Mutable scratch record filled one field at a time while parsing, because the data class
     * needs every constructor argument at once. A field whose element never appears stays null,
     * except resultCode, which starts at 0, so a response without <resultCode> yields 0.
     */
    class ValueHolder {
        @JvmField var appId: String? = null
        @JvmField var cacheInfo: String? = null
        @JvmField var contentSize: Long? = null
        @JvmField var downloadURI: String? = null
        @JvmField var productID: String? = null
        @JvmField var productName: String? = null
        @JvmField var resultCode: Int = 0
        @JvmField var resultMsg: String? = null
        @JvmField var serverType: String? = null
        @JvmField var signature: String? = null
        @JvmField var timeInfo: String? = null
        @JvmField var versionCode: Int? = null
        @JvmField var versionName: String? = null
    }
    /**
     * Maps a child tag name to the binder that reads it; lookup is an exact, case-sensitive match
     * on the tag name, so <ProductID> would not match "productID".
     */
    @JvmField
    var childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    /**
     * Registers 13 binders, one per field, and all of them follow the same pattern: consume the
     * element's attributes, then read its text into one ValueHolder field. If a tag repeats, the
     * later occurrence overwrites the earlier value.
     */
    init {
        childElementBinders["productID"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                // Attributes must be consumed before the text can be read. In strict mode any
                // attribute name not starting with "xmlns" throws; for example, <productID
                // xmlns:a="x" lang="en"> is rejected because of "lang". Otherwise every attribute
                // is skipped.
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                // Reads the element's text; the caller's reader.endElement() then closes the
                // element.
                value.productID = reader.nextTextContent()
            }
        }
        childElementBinders["signature"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.signature = reader.nextTextContent()
            }
        }
        childElementBinders["resultCode"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                // Parsed as an Int by the reader; resultCode is a non-null Int in ValueHolder, so
                // the parsed number replaces the 0 default.
                value.resultCode = reader.nextTextContentAsInt()
            }
        }
        childElementBinders["downloadURI"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                // The text is stored as read; toXml writes this field as CDATA, and reading takes
                // it back through the same nextTextContent call.
                value.downloadURI = reader.nextTextContent()
            }
        }
        childElementBinders["cacheInfo"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.cacheInfo = reader.nextTextContent()
            }
        }
        childElementBinders["versionName"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.versionName = reader.nextTextContent()
            }
        }
        childElementBinders["versionCode"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                // Parsed as an Int, unlike versionName, which is kept as text.
                value.versionCode = reader.nextTextContentAsInt()
            }
        }
        childElementBinders["productName"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.productName = reader.nextTextContent()
            }
        }
        childElementBinders["resultMsg"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.resultMsg = reader.nextTextContent()
            }
        }
        childElementBinders["timeInfo"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.timeInfo = reader.nextTextContent()
            }
        }
        childElementBinders["appId"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.appId = reader.nextTextContent()
            }
        }
        childElementBinders["contentSize"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                // Parsed as a Long, so sizes above Int.MAX_VALUE (2147483647) still fit.
                value.contentSize = reader.nextTextContentAsLong()
            }
        }
        childElementBinders["serverType"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                value.serverType = reader.nextTextContent()
            }
        }
    }

    /**
     * Builds a fresh ValueHolder per call, so nothing carries over between parses. Attributes on
     * the root element itself are checked first, under the same xmlns rule as the binders, and
     * skipped when strict mode is off.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): ResponseEntityForDownload {
        val value = ValueHolder()
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$name' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }

        // Elements and text content may be interleaved; keep reading until neither is left.
        while (true) {
            // Each child element is opened and then dispatched by its name. A known tag's binder
            // reads the content and endElement() closes it; an unknown tag throws in strict mode
            // or is skipped with skipRemainingElement, which consumes the rest of that element, so
            // no endElement() follows in that branch.
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName = reader.nextElementName()
                val binder = childElementBinders[tagName]
                if (binder != null) {
                    binder.fromXml(reader, config, value)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <$tagName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
                // Checks for further elements again before looking at text, so children may come
                // in any order and may be mixed with text.
                continue
            }

            // Text placed directly inside the root, not inside a known child, has no field to go
            // to; strict mode throws, and otherwise it is skipped.
            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
                continue
            }

            // Reached only when neither a child element nor text remains. A response without
            // <appId> or <resultMsg> fails here with a NullPointerException from !!. Every
            // optional field is passed explicitly, so an absent element gives null, not the data
            // class default; for example, a response without <contentSize> yields contentSize ==
            // null rather than 0.
            return ResponseEntityForDownload(value.appId!!, value.resultCode, value.resultMsg!!, value.downloadURI, value.versionCode, value.versionName, value.contentSize, value.signature, value.productID, value.productName, value.timeInfo, value.cacheInfo, value.serverType)
        }
    }

    /**
     * A null value writes nothing at all, not even an empty root element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: ResponseEntityForDownload?, elementName: String?) {
        if (value == null) {
            return
        }

        if (elementName == null) {
            writer.beginElement("result")
        } else {
            writer.beginElement(elementName)
        }
        // Each nullable field gets a child element only when it is non-null, so a null field
        // round-trips through fromXml as null. Children are written in a fixed order that differs
        // from the constructor order; this is harmless because fromXml dispatches by tag name.
        if (value.productID != null) {
            writer.beginElement("productID")
            if (value.productID != null) {
                writer.textContent(value.productID)
            }
            writer.endElement()
        }
        if (value.signature != null) {
            writer.beginElement("signature")
            if (value.signature != null) {
                writer.textContent(value.signature)
            }
            writer.endElement()
        }
        // resultCode is a non-null Int, so its element is written for every value, including 0.
        writer.beginElement("resultCode")
        writer.textContent(value.resultCode)
        writer.endElement()
        // Written as CDATA, so characters such as & in a URL query string need no escaping.
        if (value.downloadURI != null) {
            writer.beginElement("downloadURI")
            if (value.downloadURI != null) {
                writer.textContentAsCData(value.downloadURI)
            }
            writer.endElement()
        }
        if (value.cacheInfo != null) {
            writer.beginElement("cacheInfo")
            if (value.cacheInfo != null) {
                writer.textContent(value.cacheInfo)
            }
            writer.endElement()
        }
        // A value built with the data class default writes <versionName></versionName> rather than
        // omitting the element, because "" is not null.
        if (value.versionName != null) {
            writer.beginElement("versionName")
            if (value.versionName != null) {
                writer.textContent(value.versionName)
            }
            writer.endElement()
        }
        // The default of 0 is written as <versionCode>0</versionCode>, so a value built without a
        // versionCode still produces this element.
        if (value.versionCode != null) {
            writer.beginElement("versionCode")
            if (value.versionCode != null) {
                writer.textContent(value.versionCode)
            }
            writer.endElement()
        }
        // Written as CDATA like downloadURI, so markup characters in the name stay as they are.
        if (value.productName != null) {
            writer.beginElement("productName")
            if (value.productName != null) {
                writer.textContentAsCData(value.productName)
            }
            writer.endElement()
        }
        if (value.resultMsg != null) {
            writer.beginElement("resultMsg")
            if (value.resultMsg != null) {
                writer.textContent(value.resultMsg)
            }
            writer.endElement()
        }
        if (value.timeInfo != null) {
            writer.beginElement("timeInfo")
            if (value.timeInfo != null) {
                writer.textContent(value.timeInfo)
            }
            writer.endElement()
        }
        // appId is a non-null String in the data class, so this element is written for every
        // value.
        if (value.appId != null) {
            writer.beginElement("appId")
            if (value.appId != null) {
                writer.textContent(value.appId)
            }
            writer.endElement()
        }
        // The default of 0 likewise produces <contentSize>0</contentSize>.
        if (value.contentSize != null) {
            writer.beginElement("contentSize")
            if (value.contentSize != null) {
                writer.textContent(value.contentSize)
            }
            writer.endElement()
        }
        if (value.serverType != null) {
            writer.beginElement("serverType")
            if (value.serverType != null) {
                writer.textContent(value.serverType)
            }
            writer.endElement()
        }
        // Closes the root element opened with either elementName or "result".
        writer.endElement()
    }
}
