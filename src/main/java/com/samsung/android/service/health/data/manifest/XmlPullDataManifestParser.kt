/*
 * Builds a DataManifest from manifest XML by walking XmlPullParser events. parse finds the
 * manifest start tag at depth 1, reads its id and version, then dispatches its publisher,
 * visibility, policy and property children to handlers that all write into one shared Builder.
 * iterateElement does the nesting: it must be called while the parser sits on a start tag, and it
 * returns at that element's end tag. Properties of field type 3 also load JSON schema text from
 * assets. Any failure is rethrown as IllegalArgumentException carrying the source file name.
 */
package com.samsung.android.service.health.data.manifest

import android.content.Context
import com.samsung.android.service.health.base.data.datamanifest.DataManifest.Builder
import com.samsung.android.service.health.base.data.datamanifest.DataManifest.Property
import com.samsung.android.service.health.base.data.datamanifest.DataManifestContract.PublicScope
import java.io.FileNotFoundException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * XmlPullParser based DataManifest parser.
 */
internal class XmlPullDataManifestParser(
    context: Context,
    private val assetFileProvider: (String) -> InputStream = { context.assets.open(it) }
) : DataManifestParser() {

    override fun parse(
        inputStream: InputStream,
        sourceFileName: String
    ) = runCatching {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(inputStream, StandardCharsets.UTF_8.name())
        val builder: Builder = Builder().also {
            it.setSourceFileName(sourceFileName)
        }
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG &&
                "manifest" == parser.name &&
                parser.depth == 1
            ) {
                parseRootAttribute(builder, parser)
                parseElement(builder, parser)
            }
        }
        builder.build()
    }.getOrElse {
        // Every failure inside parse is wrapped here, including a missing required attribute or a
        // non-numeric version from toInt().
        throw IllegalArgumentException("Error parsing $sourceFileName", it)
    }

    private fun parseRootAttribute(builder: Builder, parser: XmlPullParser) {
        builder.setId(parser.getAttrNonnull("id"))
        builder.setVersion(parser.getAttrNonnull("version").toInt())
    }

    private fun parseElement(builder: Builder, parser: XmlPullParser) {
        parser.iterateElement(
            "publisher" to { builder.setPublisher(parser.getAttrNonnull("name")) },
            "visibility" to { elemVisibility(builder, parser) },
            "policy" to { elemPolicy(builder, parser) },
            "property" to { elemProperty(builder, parser) },
        )
    }

    private fun elemVisibility(
        builder: Builder,
        parser: XmlPullParser
    ) {
        val publicEnabled = "yes" == parser.getAttr("public")
        builder.setPublic(publicEnabled)
        // If the scope attribute is absent or getEnum yields null, only a public manifest gets
        // READ_WRITE as its scope; a non-public one leaves the scope unset.
        PublicScope.getEnum(parser.getAttr("scope"))?.let {
            builder.setPublicScope(it)
        } ?: run {
            if (publicEnabled) builder.setPublicScope(PublicScope.READ_WRITE)
        }
        parser.iterateElement(
            "owner-app-list" to {
                parser.iterateElement(
                    "package" to { builder.addOwnerApp(parser.getAttrNonnull("name")) }
                )
            }
        )
    }

    private fun elemPolicy(
        builder: Builder,
        parser: XmlPullParser
    ) {
        builder.apply {
            setLifetime(parser.getAttrAsInt("lifetime"))
            setMeasurement(parser.getAttr("measurement"))
            setPrivacy(parser.getAttr("privacy"))
            // Sync is on unless the attribute is exactly "no", so a missing attribute also enables
            // it.
            setSync("no" != parser.getAttr("sync"))
            setPermission(parser.getAttr("permission"))
            setMinServiceVersion(parser.getAttrAsInt("minServiceVersion"))
        }
        parser.iterateElement(
            "medical-country" to {
                // The allowed attribute is required, and any value other than "no" counts as
                // allowed. nextText consumes the text and stops on this element's end tag, so the
                // enclosing loop resumes correctly.
                builder.setAllowed("no" != parser.getAttrNonnull("allowed"))
                builder.setMedicalCountry(parser.nextText())
            }
        )
    }

    private fun elemProperty(
        builder: Builder,
        parser: XmlPullParser
    ) {
        val propertyName = parser.getAttrNonnull("name")
        val propType = fieldTypeFromXml(parser.getAttrNonnull("type"))
        val property = Property.Builder(
            propertyName,
            propType
        )
        property.setMandatory("yes" == parser.getAttr("mandatory"))
        property.setUnique("yes" == parser.getAttr("unique"))
        property.setSubtype(parser.getAttr("subtype"))
        property.setCategory(parser.getAttr("category"))
        property.setKey(parser.getAttr("key"))
        property.setMime(parser.getAttr("mime"))
        property.setVisibility(parser.getAttr("visibility"))
        // field type 3 carries a JSON schema from the assets
        if (propType == 3) {
            // builder.id is already set because parseRootAttribute runs before any child element.
            // For example, id "x" and property "y" load "jsonschema/x.y.json".
            property.setJsonSchema(parseJsonSchema(builder.id, propertyName))
        }
        parser.iterateElement(
            "default-value" to {
                // Empty text leaves the default value unset rather than storing an empty string.
                parser.nextText().takeIf { it.isNotEmpty() }?.let { property.setDefaultValue(it) }
            },
            "validation" to {
                // min wins over minLength, and max over maxLength. Values that are not numeric are
                // dropped silently.
                val min = parser.getAttr("min") ?: parser.getAttr("minLength")
                min?.toLongOrNull()?.let { property.setMin(it) }
                val max = parser.getAttr("max") ?: parser.getAttr("maxLength")
                max?.toLongOrNull()?.let { property.setMax(it) }
            }
        )
        builder.addProperty(property.build())
    }

    private fun parseJsonSchema(dataType: String, propertyName: String): String? = try {
        assetFileProvider("jsonschema/$dataType.$propertyName.json").use { it.readBytes().decodeToString() }
    } catch (ex: FileNotFoundException) { // it's fine if there's no json schema written
        null
    }

    // Both a missing and a non-integer attribute become 0.
    private fun XmlPullParser.getAttrAsInt(name: String): Int =
        getAttr(name)?.toIntOrNull() ?: 0

    private fun XmlPullParser.iterateElement(
        vararg pairs: Pair<String, () -> Unit>
    ) {
        val map = mapOf(*pairs)
        // Captures the depth of the element being iterated. The loop stops at that element's own
        // end tag and dispatches only direct children at depth + 1. Unknown children, and all
        // deeper events, are skipped. A handler may advance the parser itself, for example with a
        // nested iterateElement or nextText.
        val depth = depth
        while (next() != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.END_TAG && this.depth == depth) {
                break
            }
            if (eventType == XmlPullParser.START_TAG && this.depth == depth + 1) {
                map[name]?.invoke()
            }
        }
    }

    private fun XmlPullParser.getAttrNonnull(name: String) =
        getAttr(name) ?: throw IllegalArgumentException("$name is not nullable")

    // Looks the attribute up with no namespace and returns null when it is absent.
    private fun XmlPullParser.getAttr(name: String) =
        getAttributeValue(null, name)
}
