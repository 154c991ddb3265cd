/*
 * Describes the FeeRecord entity to ObjectBox: its name, entity id, fourteen typed properties with
 * their ids, how to read an object's id and which factory builds its cursor. Each EntityInfo
 * getter returns one of the static fields. FeeRecordCursor takes its property ids from the same
 * Property constants when writing, so both stay in step. Static fields initialise top to bottom,
 * so the declaration order matters.
 */
package com.example.eschoolrpg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FeeRecord". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FeeRecord_ implements EntityInfo<FeeRecord> {

    public static final Class<FeeRecord> __ENTITY_CLASS = FeeRecord.class;
    public static final String __DB_NAME = "FeeRecord";
    /**
     * Together with the property ids below, this identifies the type and its fields inside the
     * store, so changing any of them would no longer match the store's model.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "FeeRecord";
    public static final CursorFactory<FeeRecord> __CURSOR_FACTORY = new FeeRecordCursor.Factory();

    @io.objectbox.annotation.apihint.Internal
    static final FeeRecordIdGetter __ID_GETTER = new FeeRecordIdGetter();

    /**
     * Declared before the Property fields because each passes __INSTANCE to its constructor;
     * placed after them, it would still be null when they are built.
     */
    public final static FeeRecord_ __INSTANCE = new FeeRecord_();

    /**
     * Arguments are ordinal, property id, type and name. The trailing true marks this as the
     * primary key, and the last "id" is its database name. Ordinals start at 0 while property ids
     * start at 1.
     */
    public final static Property<FeeRecord> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<FeeRecord> feeId = new Property<>(__INSTANCE, 1, 2, String.class, "feeId");
    public final static Property<FeeRecord> schoolId = new Property<>(__INSTANCE, 2, 3, String.class, "schoolId");
    public final static Property<FeeRecord> srNo = new Property<>(__INSTANCE, 3, 4, String.class, "srNo");
    public final static Property<FeeRecord> className = new Property<>(__INSTANCE, 4, 5, String.class, "className");
    public final static Property<FeeRecord> section = new Property<>(__INSTANCE, 5, 6, String.class, "section");
    public final static Property<FeeRecord> installmentName = new Property<>(__INSTANCE, 6, 7, String.class, "installmentName");
    public final static Property<FeeRecord> totalAmount = new Property<>(__INSTANCE, 7, 8, double.class, "totalAmount");
    public final static Property<FeeRecord> paidAmount = new Property<>(__INSTANCE, 8, 9, double.class, "paidAmount");
    public final static Property<FeeRecord> dueDate = new Property<>(__INSTANCE, 9, 10, String.class, "dueDate");
    public final static Property<FeeRecord> paymentMode = new Property<>(__INSTANCE, 10, 11, String.class, "paymentMode");
    public final static Property<FeeRecord> notes = new Property<>(__INSTANCE, 11, 12, String.class, "notes");
    public final static Property<FeeRecord> createdAt = new Property<>(__INSTANCE, 12, 13, long.class, "createdAt");
    public final static Property<FeeRecord> updatedAt = new Property<>(__INSTANCE, 13, 14, long.class, "updatedAt");

    /**
     * Listed in ordinal order 0 to 13, matching the second constructor argument of each entry.
     */
    @SuppressWarnings("unchecked")
    public final static Property<FeeRecord>[] __ALL_PROPERTIES = new Property[]{
        id,
        feeId,
        schoolId,
        srNo,
        className,
        section,
        installmentName,
        totalAmount,
        paidAmount,
        dueDate,
        paymentMode,
        notes,
        createdAt,
        updatedAt
    };

    /**
     * The id property doubles as the primary key returned by getIdProperty.
     */
    public final static Property<FeeRecord> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<FeeRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<FeeRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FeeRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FeeRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FeeRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly, so it reports whatever id the cursor's put last wrote
     * back to the object.
     */
    @io.objectbox.annotation.apihint.Internal
    static final class FeeRecordIdGetter implements IdGetter<FeeRecord> {
        @Override
        public long getId(FeeRecord object) {
            return object.id;
        }
    }
}
