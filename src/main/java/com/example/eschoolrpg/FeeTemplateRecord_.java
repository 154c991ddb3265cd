/*
 * Describes the FeeTemplateRecord entity to ObjectBox: its database and entity names, its entity
 * id, the twelve stored properties, which of them is the id, how to read an object's id and which
 * cursor factory to use. The static Property constants also serve as handles for query conditions.
 * FeeTemplateRepository uses them to filter by schoolId, className, section and templateId. Each
 * interface method simply returns one of these static values.
 */
package com.example.eschoolrpg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata. Provides static access to entity properties for query building.
 */
public final class FeeTemplateRecord_ implements EntityInfo<FeeTemplateRecord> {

    // Leave the constants below as is (names and values are used by ObjectBox)
    public static final String __DB_NAME = "FeeTemplateRecord";
    /**
     * Returned by getEntityId. The number identifies this entity within the store's model,
     * separately from the names above.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "FeeTemplateRecord";
    public static final Class<FeeTemplateRecord> __ENTITY_CLASS = FeeTemplateRecord.class;
    public static final CursorFactory<FeeTemplateRecord> __CURSOR_FACTORY = new FeeTemplateRecordCursor.Factory();
    static final FeeTemplateRecordIdGetter __ID_GETTER = new FeeTemplateRecordIdGetter();
    /**
     * __INSTANCE must be created before the Property fields below, because each Property takes it
     * as its owning entity. Static initializers run in text order, so moving this line below them
     * would pass null.
     */
    public static final FeeTemplateRecord_ __INSTANCE = new FeeTemplateRecord_();

    /**
     * The arguments are the owning entity, the ordinal (its position in __ALL_PROPERTIES), the
     * property id, the Java type and the name. The extra true and "id" mark this as the id
     * property and give its database name.
     */
    public static final Property<FeeTemplateRecord> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<FeeTemplateRecord> templateId = new Property<>(__INSTANCE, 1, 2, String.class, "templateId");
    public static final Property<FeeTemplateRecord> schoolId = new Property<>(__INSTANCE, 2, 3, String.class, "schoolId");
    public static final Property<FeeTemplateRecord> className = new Property<>(__INSTANCE, 3, 4, String.class, "className");
    public static final Property<FeeTemplateRecord> section = new Property<>(__INSTANCE, 4, 5, String.class, "section");
    public static final Property<FeeTemplateRecord> feeName = new Property<>(__INSTANCE, 5, 6, String.class, "feeName");
    /**
     * amount is a primitive double, so a stored record never has a null amount. The repository
     * substitutes 0.0 when a remote value is missing.
     */
    public static final Property<FeeTemplateRecord> amount = new Property<>(__INSTANCE, 6, 7, double.class, "amount");
    public static final Property<FeeTemplateRecord> dueDate = new Property<>(__INSTANCE, 7, 8, String.class, "dueDate");
    public static final Property<FeeTemplateRecord> paymentMode = new Property<>(__INSTANCE, 8, 9, String.class, "paymentMode");
    public static final Property<FeeTemplateRecord> notes = new Property<>(__INSTANCE, 9, 10, String.class, "notes");
    /**
     * createdAt and updatedAt hold epoch milliseconds from System.currentTimeMillis. updatedAt
     * drives the newest-first sort in the repository.
     */
    public static final Property<FeeTemplateRecord> createdAt = new Property<>(__INSTANCE, 10, 11, long.class, "createdAt");
    public static final Property<FeeTemplateRecord> updatedAt = new Property<>(__INSTANCE, 11, 12, long.class, "updatedAt");

    /**
     * The raw Property array needs an unchecked conversion to the generic element type. Its
     * entries follow the ordinals 0 through 11 in order.
     */
    @SuppressWarnings("unchecked")
    public static final Property<FeeTemplateRecord>[] __ALL_PROPERTIES = new Property[]{
            id,
            templateId,
            schoolId,
            className,
            section,
            feeName,
            amount,
            dueDate,
            paymentMode,
            notes,
            createdAt,
            updatedAt
    };
    /**
     * The id property is the long id field, the same field the IdGetter reads.
     */
    public static final Property<FeeTemplateRecord> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<FeeTemplateRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<FeeTemplateRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FeeTemplateRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FeeTemplateRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FeeTemplateRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly rather than through a getter, so a null object throws
     * NullPointerException.
     */
    static final class FeeTemplateRecordIdGetter implements IdGetter<FeeTemplateRecord> {
        @Override
        public long getId(FeeTemplateRecord object) {
            return object.id;
        }
    }
}
