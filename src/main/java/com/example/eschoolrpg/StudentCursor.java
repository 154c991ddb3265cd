/*
 * Maps a Student onto ObjectBox's native put calls. The static property ids are read once from the
 * Student_ metadata and tag each value. put sends the entity's fields in four batches on one
 * native cursor, and the last batch returns the stored id. The Factory is how the store gets a
 * StudentCursor for a transaction, and getId reads the id through the Student_ id getter.
 */
package com.example.eschoolrpg;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes Student fields into the store through a chain of collect calls.
 */
public final class StudentCursor extends Cursor<Student> {

    public StudentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Student_.__INSTANCE supplies the entity metadata the base Cursor needs to read and write
        // Student objects.
        super(tx, cursor, Student_.__INSTANCE, boxStore);
    }

    @io.objectbox.annotation.apihint.Internal
    static final class Factory implements CursorFactory<Student> {
        /**
         * createCursor builds a new StudentCursor bound to the given transaction and native cursor
         * handle; nothing is cached between calls.
         */
        @Override
        public Cursor<Student> createCursor(Transaction tx, long cursor, BoxStore boxStoreForBox) {
            return new StudentCursor(tx, cursor, boxStoreForBox);
        }
    }

    @io.objectbox.annotation.apihint.Internal
    private static final Student_.StudentIdGetter ID_GETTER = Student_.__ID_GETTER;

    /**
     * Each __ID_ constant is the property id Student_ declares for that field; put passes it
     * beside the value so the store knows which property the value fills.
     */
    private final static int __ID_srNo = Student_.srNo.id;
    private final static int __ID_uid = Student_.uid.id;
    private final static int __ID_addressPta = Student_.addressPta.id;
    private final static int __ID_classes = Student_.classes.id;
    private final static int __ID_dateOfBirth = Student_.dateOfBirth.id;
    private final static int __ID_fatherName = Student_.fatherName.id;
    private final static int __ID_mobileNo = Student_.mobileNo.id;
    private final static int __ID_motherName = Student_.motherName.id;
    private final static int __ID_section = Student_.section.id;
    private final static int __ID_rollNo = Student_.rollNo.id;
    private final static int __ID_bloodGroup = Student_.bloodGroup.id;
    private final static int __ID_studentName = Student_.studentName.id;
    private final static int __ID_profileImageId = Student_.profileImageId.id;
    private final static int __ID_faceEmbedding = Student_.faceEmbedding.id;
    private final static int __ID_profileImageModifiedTime = Student_.profileImageModifiedTime.id;

    @Override
    public long getId(Student entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Student entity) {
        // As in FeeRecordCursor: a null value gets property id 0, the first call carries
        // PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE with entity.id.
        float[] faceEmbedding = entity.getFaceEmbedding();
        // The face embedding goes first because this call opens the write; the string batches
        // after it pass flag 0 and only add properties.
        collectFloatArray(cursor, 0, PUT_FLAG_FIRST, faceEmbedding != null ? __ID_faceEmbedding : 0, faceEmbedding);
        String srNo = entity.getSrNo();
        String uid = entity.getUid();
        String addressPta = entity.getAddressPta();
        String classes = entity.getClasses();
        // Four strings per call. For example, if uid is null, the second pair becomes 0, null and
        // only srNo, addressPta and classes are written.
        collect400000(cursor, 0, 0, srNo != null ? __ID_srNo : 0, srNo, uid != null ? __ID_uid : 0, uid,
                addressPta != null ? __ID_addressPta : 0, addressPta, classes != null ? __ID_classes : 0, classes);
        String dateOfBirth = entity.getDateOfBirth();
        String fatherName = entity.getFatherName();
        String mobileNo = entity.getMobileNo();
        String motherName = entity.getMotherName();
        collect400000(cursor, 0, 0, dateOfBirth != null ? __ID_dateOfBirth : 0, dateOfBirth, fatherName != null ? __ID_fatherName : 0, fatherName,
                mobileNo != null ? __ID_mobileNo : 0, mobileNo, motherName != null ? __ID_motherName : 0, motherName);
        String section = entity.getSection();
        String rollNo = entity.getRollNo();
        String bloodGroup = entity.getBloodGroup();
        String studentName = entity.getStudentName();
        collect400000(cursor, 0, 0, section != null ? __ID_section : 0, section, rollNo != null ? __ID_rollNo : 0, rollNo,
                bloodGroup != null ? __ID_bloodGroup : 0, bloodGroup, studentName != null ? __ID_studentName : 0, studentName);
        String profileImageId = entity.getProfileImageId();
        // A Long is unboxed below only when it is non-null, because unboxing a null modified time
        // would throw NullPointerException; a null time goes in with id 0 and value 0.
        Long modified = entity.getProfileImageModifiedTime();
        // Writes profileImageId and the nullable profileImageModifiedTime; the zero id slots are unused.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, profileImageId != null ? __ID_profileImageId : 0, profileImageId,
                0, null, 0, null, 0, null, modified != null ? __ID_profileImageModifiedTime : 0, modified != null ? modified : 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back lets the caller, and later puts of the same object, see the
        // id the store used; the same value is returned.
        entity.id = __assignedId;
        return __assignedId;
    }
}
