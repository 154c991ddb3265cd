/*
 * Writes FeeRecord objects into an ObjectBox store, mapping each field to the property id declared
 * in FeeRecord_. FeeRecord_ hands out the Factory, which builds a cursor around a transaction and
 * its native handle. put pushes the entity's fields to that cursor in four collect calls, flagged
 * PUT_FLAG_FIRST on the first and PUT_FLAG_COMPLETE on the last. It then copies the id the store
 * returns back into the entity. Id reads go through the shared getter in FeeRecord_.
 */
package com.example.eschoolrpg;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class FeeRecordCursor extends Cursor<FeeRecord> {

    public FeeRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FeeRecord_.__INSTANCE, boxStore);
    }

    @io.objectbox.annotation.apihint.Internal
    static final class Factory implements CursorFactory<FeeRecord> {
        @Override
        public Cursor<FeeRecord> createCursor(Transaction tx, long cursor, BoxStore boxStoreForBox) {
            return new FeeRecordCursor(tx, cursor, boxStoreForBox);
        }
    }

    @io.objectbox.annotation.apihint.Internal
    private static final FeeRecord_.FeeRecordIdGetter ID_GETTER = FeeRecord_.__ID_GETTER;

    /**
     * Property ids are read once at class load, so put does not look them up in FeeRecord_ on
     * every write; notes, for example, is 12.
     */
    private final static int __ID_feeId = FeeRecord_.feeId.id;
    private final static int __ID_schoolId = FeeRecord_.schoolId.id;
    private final static int __ID_srNo = FeeRecord_.srNo.id;
    private final static int __ID_className = FeeRecord_.className.id;
    private final static int __ID_section = FeeRecord_.section.id;
    private final static int __ID_installmentName = FeeRecord_.installmentName.id;
    private final static int __ID_totalAmount = FeeRecord_.totalAmount.id;
    private final static int __ID_paidAmount = FeeRecord_.paidAmount.id;
    private final static int __ID_dueDate = FeeRecord_.dueDate.id;
    private final static int __ID_paymentMode = FeeRecord_.paymentMode.id;
    private final static int __ID_notes = FeeRecord_.notes.id;
    private final static int __ID_createdAt = FeeRecord_.createdAt.id;
    private final static int __ID_updatedAt = FeeRecord_.updatedAt.id;


    @Override
    public long getId(FeeRecord entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(FeeRecord entity) {
        // A null string gets property id 0, which makes collect skip that slot, so null fields are
        // left absent rather than written as empty strings.
        String feeId = entity.getFeeId();
        int __id1 = feeId != null ? __ID_feeId : 0;
        String schoolId = entity.getSchoolId();
        int __id2 = schoolId != null ? __ID_schoolId : 0;
        String srNo = entity.getSrNo();
        int __id3 = srNo != null ? __ID_srNo : 0;
        String className = entity.getClassName();
        int __id4 = className != null ? __ID_className : 0;
        // Each collect400000 call carries up to four string properties. The entity id is passed as
        // 0 here because only the completing call supplies it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, feeId, __id2, schoolId, __id3, srNo, __id4, className);
        String section = entity.getSection();
        int __id5 = section != null ? __ID_section : 0;
        String installmentName = entity.getInstallmentName();
        int __id6 = installmentName != null ? __ID_installmentName : 0;
        String dueDate = entity.getDueDate();
        int __id9 = dueDate != null ? __ID_dueDate : 0;
        String paymentMode = entity.getPaymentMode();
        int __id10 = paymentMode != null ? __ID_paymentMode : 0;
        collect400000(cursor, 0, 0, __id5, section, __id6, installmentName, __id9, dueDate, __id10, paymentMode);
        String notes = entity.getNotes();
        int __id11 = notes != null ? __ID_notes : 0;
        // Carries the last string, notes, the two long timestamps and totalAmount in the single
        // double slot; unused slots get id 0. Because each call has only one double slot,
        // paidAmount needs the next call.
        collect313311(cursor, 0, 0, __id11, notes, 0, null, 0, null, 0, null, __ID_createdAt, entity.getCreatedAt(), __ID_updatedAt, entity.getUpdatedAt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_totalAmount, entity.getTotalAmount());
        // The final call passes entity.id with PUT_FLAG_COMPLETE and returns the id the object was
        // stored under. That id is written back to the entity so a later put on the same object
        // reuses it.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_paidAmount, entity.getPaidAmount());
        entity.id = __assignedId;
        return __assignedId;
    }
}
