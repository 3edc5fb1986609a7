/*
 * Models a health data type's manifest in two separate ways that share one class. The Builder path
 * (Builder, Property) fills the id, the policy fields and an ordered property list, and leaves
 * fields as an empty map. The ManifestBuilder path (ManifestBuilder, ManifestField,
 * ManifestFieldBuilder) fills name, version, priority, enabled and the fields map, then checks
 * field cross-references in validateFields; the Builder-path fields keep their default values.
 * Type codes 0 to 4 index typeNames and mean the same in Property.type, ManifestField.type and
 * createValidator. Equality rests on name alone.
 */
package com.samsung.android.service.health.base.data.datamanifest;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import com.samsung.android.service.health.base.data.validator.BlobDataValidator;
import com.samsung.android.service.health.base.data.validator.DataValidator;
import com.samsung.android.service.health.base.data.validator.FileDataValidator;
import com.samsung.android.service.health.base.data.validator.IntegerDataValidator;
import com.samsung.android.service.health.base.data.validator.RealDataValidator;
import com.samsung.android.service.health.base.data.validator.TextDataValidator;

import com.samsung.android.service.health.base.util.DataUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DataManifest {
    public final boolean enabled;
    /**
     * Holds ManifestField entries keyed by field name. On the ManifestBuilder path this is the
     * builder's own fieldMap, not a copy.
     */
    public final Map<String, ManifestField> fields;
    public final String name;
    public final int priority;
    public final int version;
    /**
     * The index is the type code: 0 TEXT, 1 INTEGER, 2 REAL, 3 BLOB, 4 FILE. typeName,
     * hasBlobField and hasFileField rely on this order.
     */
    public static final String[] typeNames = {"TEXT", "INTEGER", "REAL", "BLOB", "FILE"};

    /*
     * The model read from a data manifest XML (Builder, Property): the table of data type id, its
     * policy and its properties, one column each.
     */
    public String id;
    public String tableName;
    public String publisher;
    public boolean isPublic;
    public DataManifestContract.PublicScope publicScope;
    public Set<String> ownerApps;
    public int lifetime;
    public String measurement;
    public String privacy;
    public boolean sync;
    public String permission;
    public int minServiceVersion;
    public boolean allowed;
    public String medicalCountry;
    public String sourceFileName;
    public List<Property> properties;

    public DataManifest(Builder builder) {
        // name and id both come from builder.id, so equals, hashCode and toString behave the same
        // on both paths.
        this.name = builder.id;
        this.version = builder.version;
        // This path adds no ManifestField entries, so getFields is empty and hasBlobField and
        // hasFileField return false. Use hasBlobProperty and hasFileProperty here instead.
        this.fields = new ArrayMap<>();
        this.enabled = true;
        this.priority = 0;
        this.id = builder.id;
        // A null id leaves tableName null rather than passing null to DataUtil.
        this.tableName = builder.id == null ? null : DataUtil.getPlainTableName(builder.id);
        this.publisher = builder.publisher;
        this.isPublic = builder.isPublic;
        this.publicScope = builder.publicScope;
        // Collections.unmodifiableSet gives a read-only view over the builder's set, so owner apps
        // added to the same builder after build still show here.
        this.ownerApps = Collections.unmodifiableSet(builder.ownerApps);
        this.lifetime = builder.lifetime;
        this.measurement = builder.measurement;
        this.privacy = builder.privacy;
        this.sync = builder.sync;
        this.permission = builder.permission;
        this.minServiceVersion = builder.minServiceVersion;
        this.allowed = builder.allowed;
        this.medicalCountry = builder.medicalCountry;
        this.sourceFileName = builder.sourceFileName;
        // Copying the map values into a new ArrayList fixes the property list at build time, in
        // the order the builder received them. Properties added to the builder later do not show
        // up, unlike ownerApps.
        this.properties = Collections.unmodifiableList(new ArrayList<>(builder.properties.values()));
    }

    public String getTableName() {
        return this.tableName;
    }

    public boolean getSync() {
        return this.sync;
    }

    /**
     * This list is unmodifiable on the Builder path; the ManifestBuilder constructor does not set
     * it.
     */
    public List<Property> getProperties() {
        return this.properties;
    }

    /**
     * Scans in manifest order and returns the first property whose name matches exactly, or null
     * when none does. The builder map holds one property per name, so a match is unique.
     */
    public Property getProperty(String propertyName) {
        for (Property property : this.properties) {
            if (property.name.equals(propertyName)) {
                return property;
            }
        }
        return null;
    }

    /**
     * A new map of the properties by name, in manifest order, for the caller to change.
     */
    public Map<String, Property> newPropertyMap() {
        Map<String, Property> map = new LinkedHashMap<>();
        for (Property property : this.properties) {
            map.put(property.name, property);
        }
        return map;
    }

    public boolean hasBlobProperty() {
        // 3 and 4 are the BLOB and FILE codes of typeNames.
        return hasPropertyType(3);
    }

    public boolean hasFileProperty() {
        return hasPropertyType(4);
    }

    /**
     * A linear scan that stops at the first property of the given type and returns false for an
     * empty list.
     */
    private boolean hasPropertyType(int type) {
        for (Property property : this.properties) {
            if (property.type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes through typeName, so codes outside 0 to 4 throw IllegalArgumentException.
     */
    public static String getFieldTypeName(int type) {
        return typeName(type);
    }

    /**
     * Collects what the parser reads from one manifest file.
     */
    public static class Builder {
        public String id;
        public int version;
        public String publisher;
        public boolean isPublic;
        public DataManifestContract.PublicScope publicScope;
        public final Set<String> ownerApps = new LinkedHashSet<>();
        public int lifetime;
        public String measurement;
        public String privacy;
        /**
         * sync and allowed start as true, so a manifest that never sets them keeps both true. The
         * other flags and numbers start as false or 0.
         */
        public boolean sync = true;
        public String permission;
        public int minServiceVersion;
        public boolean allowed = true;
        public String medicalCountry;
        public String sourceFileName;
        /** A property whose name is already present replaces the earlier one. */
        public final Map<String, Property> properties = new LinkedHashMap<>();

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setPublisher(String publisher) {
            this.publisher = publisher;
            return this;
        }

        public Builder setPublic(boolean isPublic) {
            this.isPublic = isPublic;
            return this;
        }

        public Builder setPublicScope(DataManifestContract.PublicScope publicScope) {
            this.publicScope = publicScope;
            return this;
        }

        public Builder addOwnerApp(String packageName) {
            // ownerApps is a LinkedHashSet, so a repeated package name is kept once, in
            // first-added order.
            this.ownerApps.add(packageName);
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setMeasurement(String measurement) {
            this.measurement = measurement;
            return this;
        }

        public Builder setPrivacy(String privacy) {
            this.privacy = privacy;
            return this;
        }

        public Builder setSync(boolean sync) {
            this.sync = sync;
            return this;
        }

        public Builder setPermission(String permission) {
            this.permission = permission;
            return this;
        }

        public Builder setMinServiceVersion(int minServiceVersion) {
            this.minServiceVersion = minServiceVersion;
            return this;
        }

        public Builder setAllowed(boolean allowed) {
            this.allowed = allowed;
            return this;
        }

        public Builder setMedicalCountry(String medicalCountry) {
            this.medicalCountry = medicalCountry;
            return this;
        }

        public Builder setSourceFileName(String sourceFileName) {
            this.sourceFileName = sourceFileName;
            return this;
        }

        public Builder addProperty(Property property) {
            this.properties.put(property.name, property);
            return this;
        }

        /**
         * Each call makes a new DataManifest from the builder's current values, so the same
         * builder can be built again after more changes.
         */
        public DataManifest build() {
            return new DataManifest(this);
        }
    }

    /**
     * One property of a manifest: a column of its table. type uses the codes of typeNames.
     */
    public static class Property {
        public final String name;
        public final int type;
        public final String actualColumnName;
        public final boolean isMandatory;
        public final boolean isUnique;
        public final String subtype;
        public final String category;
        public final String key;
        public final String mime;
        public final String visibility;
        public final String defaultValue;
        public final String jsonSchema;
        public final Long min;
        public final Long max;

        public Property(Builder builder) {
            this.name = builder.name;
            this.type = builder.type;
            // actualColumnName is the property name unchanged.
            this.actualColumnName = builder.name;
            this.isMandatory = builder.mandatory;
            this.isUnique = builder.unique;
            this.subtype = builder.subtype;
            this.category = builder.category;
            this.key = builder.key;
            this.mime = builder.mime;
            this.visibility = builder.visibility;
            this.defaultValue = builder.defaultValue;
            this.jsonSchema = builder.jsonSchema;
            // min and max stay null unless setMin or setMax was called, so null means no bound,
            // not a bound of 0.
            this.min = builder.min;
            this.max = builder.max;
        }

        /** A property of category "key" holds the key of another property's content. */
        public boolean isKeyType() {
            // The constant is compared first, so a null category gives false rather than an
            // exception.
            return "key".equals(this.category);
        }

        @Override
        public String toString() {
            return this.name;
        }

        public static class Builder {
            public final String name;
            public final int type;
            public boolean mandatory;
            public boolean unique;
            public String subtype;
            public String category;
            public String key;
            public String mime;
            public String visibility;
            public String defaultValue;
            public String jsonSchema;
            public Long min;
            public Long max;

            /**
             * Name and type are fixed here. Every other attribute is optional and starts as false
             * or null.
             */
            public Builder(String name, int type) {
                this.name = name;
                this.type = type;
            }

            public Builder setMandatory(boolean mandatory) {
                this.mandatory = mandatory;
                return this;
            }

            public Builder setUnique(boolean unique) {
                this.unique = unique;
                return this;
            }

            public Builder setSubtype(String subtype) {
                this.subtype = subtype;
                return this;
            }

            public Builder setCategory(String category) {
                this.category = category;
                return this;
            }

            public Builder setKey(String key) {
                this.key = key;
                return this;
            }

            public Builder setMime(String mime) {
                this.mime = mime;
                return this;
            }

            public Builder setVisibility(String visibility) {
                this.visibility = visibility;
                return this;
            }

            public Builder setDefaultValue(String defaultValue) {
                this.defaultValue = defaultValue;
                return this;
            }

            public Builder setJsonSchema(String jsonSchema) {
                this.jsonSchema = jsonSchema;
                return this;
            }

            public Builder setMin(long min) {
                // The long argument is boxed into a Long, which is why min can stay null until
                // this is called.
                this.min = min;
                return this;
            }

            public Builder setMax(long max) {
                this.max = max;
                return this;
            }

            public Property build() {
                return new Property(this);
            }
        }
    }

    public enum HashType {
        BLOB_HASH("blobhash");

        /**
         * The string argument is not kept; fromString matches the literal directly.
         */
        HashType(String str) {
        }

        public static HashType fromString(String str) {
            // The match is exact and case-sensitive, so "BLOBHASH", null or any other string gives
            // null rather than an exception.
            if ("blobhash".equals(str)) {
                return BLOB_HASH;
            }
            return null;
        }
    }

    public DataManifest(ManifestBuilder manifestBuilder, Object accessTag) {
        // Forwards to the one-argument constructor without reading the second argument.
        this(manifestBuilder);
    }

    /**
     * Checks each field in turn and throws IllegalArgumentException at the first broken rule,
     * naming it as manifest#field. The checks are chained with else-if, so a field that fails an
     * earlier check is not tested against later ones. Example: a type 4 field "photo" with
     * protection "secure" and no hint throws "Key is null for secure file type: <name>#photo".
     */
    public final void validateFields() {
        for (ManifestField manifestField : this.fields.values()) {
            if (manifestField.isSecure() && manifestField.keyName == null) {
                throw new IllegalArgumentException("Key is null for secure file type: " + this.name + "#" + manifestField.name);
            } else if (manifestField.keyName != null && !this.fields.containsKey(manifestField.keyName)) {
                throw new IllegalArgumentException("No matched Key type for " + this.name + "#" + manifestField.name);
            } else if (manifestField.mimeType != null && !this.fields.containsKey(manifestField.mimeType)) {
                throw new IllegalArgumentException("No matched Mime type for " + this.name + "#" + manifestField.name);
            }
        }
    }

    public final boolean hasFieldType(int i) {
        // Goes through getFields, so on the Builder path, where fields is empty, the result is
        // false for any code.
        for (ManifestField manifestField : getFields()) {
            if (manifestField.type == i) {
                return true;
            }
        }
        return false;
    }

    public static String typeName(int i) {
        // Example: typeName(3) gives "BLOB", while typeName(5) or typeName(-1) throws.
        if (i >= 0 && i <= 4) {
            return typeNames[i];
        }
        throw new IllegalArgumentException("Invalid field type value : " + i);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Map.values gives a view of the map's values, not a copy.
     */
    public Collection<ManifestField> getFields() {
        return this.fields.values();
    }

    /**
     * Gives null when no field has that name.
     */
    public ManifestField getField(String str) {
        return this.fields.get(str);
    }

    public String toString() {
        return this.name;
    }

    public String getSafeName() {
        // Computed from name on each call, so it also works on the ManifestBuilder path, where
        // tableName stays null.
        return DataUtil.getPlainTableName(this.name);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DataManifest) {
            DataManifest dataManifest = (DataManifest) obj;
            // Only names are compared, so manifests with the same name but different fields or
            // versions are equal, even when built on different paths.
            return this.name.equals(dataManifest.name);
        }
        return false;
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    public Map<String, ManifestField> copyFields() {
        // A new map sized to the current entry count. Adding or removing keys on the copy leaves
        // this.fields unchanged, but both maps hold the same ManifestField objects.
        Map<String, ManifestField> fieldsCopy = new ArrayMap<>(this.fields.size());
        fieldsCopy.putAll(this.fields);
        return fieldsCopy;
    }

    public boolean hasBlobField() {
        return hasFieldType(3);
    }

    public boolean hasFileField() {
        return hasFieldType(4);
    }

    /**
     * One field of a ManifestBuilder-path manifest; all of its fields are final, and equality and
     * hashing use only the name.
     */
    public static class ManifestField {
        public final String defaultValue;
        public final String keyName;
        public final DataValidator validator;
        public final String name;
        public final boolean required;
        public final String protection;
        public final int type;
        public final boolean indexed;
        public final String mimeType;

        public ManifestField(ManifestFieldBuilder manifestFieldBuilder, Object accessTag) {
            // Forwards to the one-argument constructor without reading the second argument.
            this(manifestFieldBuilder);
        }

        public String getName() {
            return this.name;
        }

        public ManifestField(ManifestFieldBuilder manifestFieldBuilder) {
            // Copies the builder's values through its static accessors. Min and max bounds reach
            // the field only inside validator, which build sets before calling this constructor.
            this.name = ManifestFieldBuilder.nameOf(manifestFieldBuilder);
            this.type = ManifestFieldBuilder.typeOf(manifestFieldBuilder);
            this.protection = ManifestFieldBuilder.protectionOf(manifestFieldBuilder);
            ManifestFieldBuilder.hashTypeOf(manifestFieldBuilder);
            this.required = ManifestFieldBuilder.requiredOf(manifestFieldBuilder);
            this.indexed = ManifestFieldBuilder.indexedOf(manifestFieldBuilder);
            this.defaultValue = ManifestFieldBuilder.defaultValueOf(manifestFieldBuilder);
            // hint becomes keyName and indexName becomes mimeType, and validateFields checks both
            // against the manifest's field names.
            this.keyName = ManifestFieldBuilder.hintOf(manifestFieldBuilder);
            this.mimeType = ManifestFieldBuilder.indexNameOf(manifestFieldBuilder);
            ManifestFieldBuilder.aliasOf(manifestFieldBuilder);
            ManifestFieldBuilder.minValueOf(manifestFieldBuilder);
            ManifestFieldBuilder.maxValueOf(manifestFieldBuilder);
            ManifestFieldBuilder.hasMinOf(manifestFieldBuilder);
            ManifestFieldBuilder.hasMaxOf(manifestFieldBuilder);
            this.validator = ManifestFieldBuilder.validatorOf(manifestFieldBuilder);
        }

        public boolean isSecure() {
            // True only for type 4 (FILE) with protection exactly "secure". Such a field must
            // carry a key name, or validateFields throws.
            return this.type == 4 && "secure".equals(this.protection);
        }

        public boolean equals(Object obj) {
            if (obj instanceof ManifestField) {
                ManifestField manifestField = (ManifestField) obj;
                return this.name.equals(manifestField.name);
            }
            return false;
        }

        public int hashCode() {
            return this.name.hashCode();
        }

        public static class ManifestFieldBuilder {
            public boolean hasMax;
            public boolean hasMin;
            public HashType hashType;
            public String hint;
            public final String name;
            public String protection;
            public final int type;
            public boolean required = false;
            public boolean indexed = false;
            /**
             * defaultValue starts as an empty string, not null.
             */
            public String defaultValue = "";
            public DataValidator validator = null;
            public String indexName = null;
            public String alias = null;
            /**
             * minValue and maxValue start at 0 but only count when hasMin or hasMax is set, and
             * only setMinValue and setMaxValue set those flags.
             */
            public long minValue = 0;
            public long maxValue = 0;
            public String format = null;

            public ManifestFieldBuilder(String str, int i) {
                this.name = str;
                this.type = i;
            }

            public ManifestFieldBuilder setIndexed(boolean z) {
                this.indexed = z;
                return this;
            }

            public ManifestFieldBuilder setAlias(String str) {
                this.alias = str;
                return this;
            }

            public ManifestField build() {
                // The validator is made from the builder's current type and bounds and stored
                // before the field is built, so the ManifestField constructor can copy it.
                this.validator = createValidator();
                return new ManifestField(this, null);
            }

            /**
             * Picks a validator by type code. TEXT gets length limits, and INTEGER and REAL get
             * value limits, each only when that bound was set. BLOB gets one only with a format,
             * FILE always gets one, and any other code gets null. Example: type 1 with
             * setMinValue(0) and no max gives an IntegerDataValidator with minimum 0 and no
             * maximum.
             */
            public final DataValidator createValidator() {
                int i = this.type;
                if (i == 0) {
                    TextDataValidator textDataValidator = new TextDataValidator(this.name);
                    if (this.hasMin) {
                        textDataValidator.setMinLength(this.minValue);
                    }
                    if (this.hasMax) {
                        textDataValidator.setMaxLength(this.maxValue);
                    }
                    return textDataValidator;
                } else if (i == 1) {
                    IntegerDataValidator integerDataValidator = new IntegerDataValidator(this.name);
                    if (this.hasMin) {
                        integerDataValidator.setMinimum(this.minValue);
                    }
                    if (this.hasMax) {
                        integerDataValidator.setMaximum(this.maxValue);
                    }
                    return integerDataValidator;
                } else if (i == 2) {
                    RealDataValidator realDataValidator = new RealDataValidator(this.name);
                    if (this.hasMin) {
                        realDataValidator.setMinimum(this.minValue);
                    }
                    if (this.hasMax) {
                        realDataValidator.setMaximum(this.maxValue);
                    }
                    return realDataValidator;
                } else if (i == 3) {
                    // Without setFormat, a BLOB field gets a null validator.
                    if (this.format != null) {
                        return new BlobDataValidator(this.name, this.format);
                    }
                    return null;
                } else if (i == 4) {
                    return new FileDataValidator(this.name);
                }
                return null;
            }

            public ManifestFieldBuilder setHashType(String str) {
                // HashType.fromString turns an unknown string into null, and that null is stored.
                this.hashType = HashType.fromString(str);
                return this;
            }

            public ManifestFieldBuilder setDefaultValue(String str) {
                this.defaultValue = str;
                return this;
            }

            public ManifestFieldBuilder setFormat(String str) {
                this.format = str;
                return this;
            }

            public ManifestFieldBuilder setHint(String str) {
                this.hint = str;
                return this;
            }

            public ManifestFieldBuilder setRequired(boolean z) {
                this.required = z;
                return this;
            }

            public ManifestFieldBuilder setMaxValue(long j) {
                // Setting hasMax with the value tells a real bound of 0 apart from no bound.
                this.hasMax = true;
                this.maxValue = j;
                return this;
            }

            public ManifestFieldBuilder setIndexName(String str) {
                this.indexName = str;
                return this;
            }

            public ManifestFieldBuilder setMinValue(long j) {
                this.hasMin = true;
                this.minValue = j;
                return this;
            }

            public ManifestFieldBuilder setProtection(String str) {
                this.protection = str;
                return this;
            }

            /**
             * These static accessors let the ManifestField constructor read each builder value.
             */
            public static String nameOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.name;
            }

            public static int typeOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.type;
            }

            public static String protectionOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.protection;
            }

            public static HashType hashTypeOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.hashType;
            }

            public static boolean requiredOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.required;
            }

            public static boolean indexedOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.indexed;
            }

            public static String defaultValueOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.defaultValue;
            }

            public static String hintOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.hint;
            }

            public static String indexNameOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.indexName;
            }

            public static String aliasOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.alias;
            }

            public static long minValueOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.minValue;
            }

            public static long maxValueOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.maxValue;
            }

            public static boolean hasMinOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.hasMin;
            }

            public static boolean hasMaxOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.hasMax;
            }

            public static DataValidator validatorOf(ManifestFieldBuilder manifestFieldBuilder) {
                return manifestFieldBuilder.validator;
            }
        }
    }

    /**
     * A Parcelable pair of title and description, written and read in that order; either string
     * may be null.
     */
    public static class Documentation implements Parcelable {
        public static final Parcelable.Creator<Documentation> CREATOR = new Parcelable.Creator<Documentation>() {
            @Override // android.os.Parcelable.Creator
            public Documentation createFromParcel(Parcel parcel) {
                return new Documentation(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public Documentation[] newArray(int i) {
                return new Documentation[i];
            }
        };
        public String description;
        public String title;

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        public Documentation() {
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.title);
            parcel.writeString(this.description);
        }

        public Documentation(Parcel parcel) {
            this.title = parcel.readString();
            this.description = parcel.readString();
        }
    }

    public static class ManifestBuilder {
        /**
         * Defaults: the policy is "no", sensitivity is "sensitive", and enabled and flagEnabled
         * are true.
         */
        public String defaultPolicy = "no";
        public boolean enabled = true;
        public boolean flagEnabled = true;
        public int priority;
        public int rowLimit;
        public String sensitivity = "sensitive";
        public boolean encrypted = false;
        public ManifestAction action = ManifestAction.NOTHING;
        /**
         * Keyed by field name. DataManifest takes this same map as its fields.
         */
        public final Map<String, ManifestField> fieldMap = new ArrayMap<>();
        public Set<String> indexedFields = new ArraySet<>();
        public final Set<String> secureFields = new ArraySet<>();
        public String label = null;
        public String source = null;
        public String owner = null;
        public String name = null;
        public int version = 0;

        public ManifestBuilder setLabel(String str) {
            this.label = str;
            return this;
        }

        public ManifestBuilder setSensitivity(String str) {
            // A null argument keeps the current value, so setSensitivity(null) leaves "sensitive"
            // or the last value set.
            if (str != null) {
                this.sensitivity = str;
            }
            return this;
        }

        public ManifestBuilder setEncrypted(boolean z) {
            this.encrypted = z;
            return this;
        }

        public ManifestBuilder setAction(ManifestAction action) {
            this.action = action;
            return this;
        }

        public ManifestBuilder setSource(String str) {
            this.source = str;
            return this;
        }

        public ManifestBuilder setOwner(String str) {
            this.owner = str;
            return this;
        }

        public ManifestBuilder setEnabled(boolean z) {
            this.enabled = z;
            return this;
        }

        public ManifestBuilder setVersion(int i) {
            this.version = i;
            return this;
        }

        public ManifestBuilder addIndexedField(String str) {
            // indexedFields is a set, so adding the same name twice keeps one entry.
            this.indexedFields.add(str);
            return this;
        }

        public ManifestBuilder addField(ManifestField manifestField) {
            // Keyed by getName(), so a second field with the same name replaces the first.
            this.fieldMap.put(manifestField.getName(), manifestField);
            return this;
        }

        /**
         * validateFields runs inside this call, so a missing key or mime reference makes build
         * throw IllegalArgumentException.
         */
        public DataManifest build() {
            return new DataManifest(this, null);
        }

        public String getName() {
            return this.name;
        }

        public ManifestBuilder setFlagEnabled(boolean z) {
            this.flagEnabled = z;
            return this;
        }

        public ManifestBuilder setName(String str) {
            this.name = str;
            return this;
        }

        public ManifestBuilder setPriority(int i) {
            this.priority = i;
            return this;
        }

        public ManifestBuilder setDefaultPolicy(String str) {
            // As with sensitivity, a null argument keeps "no" or the last policy set.
            if (str != null) {
                this.defaultPolicy = str;
            }
            return this;
        }

        public ManifestBuilder setSecureFields(String str) {
            // Clearing first makes each call replace the whole set rather than add to it, and a
            // null string leaves the set empty.
            this.secureFields.clear();
            if (str == null) {
                return this;
            }
            for (String str2 : str.split(",")) {
                if (str2 != null) {
                    // Each entry is trimmed and upper-cased with Locale.ENGLISH, so the result
                    // does not depend on the device locale, and empty entries are dropped.
                    // Example: " heart_rate, ,spo2" gives {"HEART_RATE", "SPO2"}.
                    String upperCase = str2.trim().toUpperCase(Locale.ENGLISH);
                    if (!TextUtils.isEmpty(upperCase)) {
                        this.secureFields.add(upperCase);
                    }
                }
            }
            return this;
        }

        public ManifestBuilder setRowLimit(int i) {
            this.rowLimit = i;
            return this;
        }

        /**
         * These static accessors let the DataManifest constructor read each builder setting.
         */
        public static String nameOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.name;
        }

        public static int versionOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.version;
        }

        public static String sensitivityOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.sensitivity;
        }

        public static boolean enabledOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.enabled;
        }

        public static int rowLimitOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.rowLimit;
        }

        public static boolean flagEnabledOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.flagEnabled;
        }

        public static Set secureFieldsOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.secureFields;
        }

        public static String labelOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.label;
        }

        public static String sourceOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.source;
        }

        public static boolean encryptedOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.encrypted;
        }

        public static ManifestAction actionOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.action;
        }

        public static Map fieldMapOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.fieldMap;
        }

        public static Set indexedFieldsOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.indexedFields;
        }

        public static String ownerOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.owner;
        }

        public static int priorityOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.priority;
        }

        public static String defaultPolicyOf(ManifestBuilder manifestBuilder) {
            return manifestBuilder.defaultPolicy;
        }
    }

    public DataManifest(ManifestBuilder manifestBuilder) {
        // name is set before validateFields runs, because its error messages include it.
        this.name = ManifestBuilder.nameOf(manifestBuilder);
        this.version = ManifestBuilder.versionOf(manifestBuilder);
        ManifestBuilder.sourceOf(manifestBuilder);
        ManifestBuilder.encryptedOf(manifestBuilder);
        ManifestBuilder.actionOf(manifestBuilder);
        // The builder's own map is kept, not copied, so addField calls on the builder after build
        // also change this manifest's fields.
        this.fields = ManifestBuilder.fieldMapOf(manifestBuilder);
        // This must come after fields is assigned, because validateFields reads this.fields; a
        // failed check stops construction with an exception.
        validateFields();
        ManifestBuilder.indexedFieldsOf(manifestBuilder);
        ManifestBuilder.ownerOf(manifestBuilder);
        this.priority = ManifestBuilder.priorityOf(manifestBuilder);
        ManifestBuilder.defaultPolicyOf(manifestBuilder);
        ManifestBuilder.sensitivityOf(manifestBuilder);
        this.enabled = ManifestBuilder.enabledOf(manifestBuilder);
        ManifestBuilder.rowLimitOf(manifestBuilder);
        ManifestBuilder.flagEnabledOf(manifestBuilder);
        ManifestBuilder.secureFieldsOf(manifestBuilder);
        ManifestBuilder.labelOf(manifestBuilder);
    }
}
