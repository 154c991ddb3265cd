/*
 * Writes FeeTemplateRecord objects into the ObjectBox store: put sends the eight string properties
 * in two batches and the two timestamps and the amount in a final batch, and the store returns the
 * object's id, which is written back into the entity. Property ids come from the
 * FeeTemplateRecord_ metadata, and the nested Factory is how the store creates this cursor for a
 * transaction.
 */
package com.example.eschoolrpg;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox generated Cursor for FeeTemplateRecord.
 * Handles the database binding.
 */
public final class FeeTemplateRecordCursor extends Cursor<FeeTemplateRecord> {
    /**
     * Reads the entity's id for getId through the metadata's getter.
     */
    private static final FeeTemplateRecord_.FeeTemplateRecordIdGetter ID_GETTER = FeeTemplateRecord_.__ID_GETTER;

    /**
     * Property ids are read once from the metadata and reused on every put.
     */
    private static final int __ID_templateId = FeeTemplateRecord_.templateId.id;
    private static final int __ID_schoolId = FeeTemplateRecord_.schoolId.id;
    private static final int __ID_className = FeeTemplateRecord_.className.id;
    private static final int __ID_section = FeeTemplateRecord_.section.id;
    private static final int __ID_feeName = FeeTemplateRecord_.feeName.id;
    private static final int __ID_amount = FeeTemplateRecord_.amount.id;
    private static final int __ID_dueDate = FeeTemplateRecord_.dueDate.id;
    private static final int __ID_paymentMode = FeeTemplateRecord_.paymentMode.id;
    private static final int __ID_notes = FeeTemplateRecord_.notes.id;
    private static final int __ID_createdAt = FeeTemplateRecord_.createdAt.id;
    private static final int __ID_updatedAt = FeeTemplateRecord_.updatedAt.id;

    public FeeTemplateRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FeeTemplateRecord_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(FeeTemplateRecord entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(FeeTemplateRecord entity) {
        String templateId = entity.getTemplateId();
        // A null string gets property id 0, which leaves that slot empty, so the property is not
        // stored.
        int __id1 = templateId != null ? __ID_templateId : 0;
        String schoolId = entity.getSchoolId();
        int __id2 = schoolId != null ? __ID_schoolId : 0;
        String className = entity.getClassName();
        int __id3 = className != null ? __ID_className : 0;
        String section = entity.getSection();
        int __id4 = section != null ? __ID_section : 0;

        // PUT_FLAG_FIRST opens the record; this batch carries templateId, schoolId, className and
        // section.
        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id1, templateId,
                __id2, schoolId,
                __id3, className,
                __id4, section
        );

        String feeName = entity.getFeeName();
        int __id5 = feeName != null ? __ID_feeName : 0;
        String dueDate = entity.getDueDate();
        int __id6 = dueDate != null ? __ID_dueDate : 0;
        String paymentMode = entity.getPaymentMode();
        int __id7 = paymentMode != null ? __ID_paymentMode : 0;
        String notes = entity.getNotes();
        int __id8 = notes != null ? __ID_notes : 0;

        // Flag 0 continues the same record with the remaining four strings.
        collect400000(
                cursor, 0, 0,
                __id5, feeName,
                __id6, dueDate,
                __id7, paymentMode,
                __id8, notes
        );

        // PUT_FLAG_COMPLETE ends the record; the zero-id slots are unused, and an entity.id of 0
        // makes the store assign a new id.
        long __assignedId = collect313311(
                cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_createdAt, entity.getCreatedAt(),
                __ID_updatedAt, entity.getUpdatedAt(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                __ID_amount, entity.getAmount()
        );
        // Storing the assigned id back means the next put of this object updates the same row
        // instead of inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }

    /** Factory for ObjectBox to instantiate the cursor. */
    static final class Factory implements CursorFactory<FeeTemplateRecord> {
        @Override
        public Cursor<FeeTemplateRecord> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new FeeTemplateRecordCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
