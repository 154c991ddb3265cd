/*
 * Describes the Student entity to ObjectBox: its stored name, numeric entity id, Java class, the
 * cursor factory that reads and writes its rows, and one Property per persisted field. The static
 * fields are built once, in declaration order, and each Property points back at the shared
 * __INSTANCE. The interface methods only hand those constants out. The Property constants can name
 * fields in queries, while the id is read through StudentIdGetter.
 */
package com.example.eschoolrpg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Student_ implements EntityInfo<Student> {
   public static final String __DB_NAME = "Student";

   public static final int __ENTITY_ID = 1;

   public static final String __ENTITY_NAME = "Student";

   public static final Class<Student> __ENTITY_CLASS = Student.class;

   public static final CursorFactory<Student> __CURSOR_FACTORY = new StudentCursor.Factory();

   static final StudentIdGetter __ID_GETTER = new StudentIdGetter();

   /**
    * __INSTANCE must stay above the Property fields, because static initializers run in textual
    * order; moving it below them would pass null into every Property constructor.
    */
   public static final Student_ __INSTANCE = new Student_();

   /**
    * Arguments are entity, ordinal, property id, Java type and name; the extra true marks this as
    * the id property, stored under the database name id. It is a primitive long, unlike the
    * nullable Long of profileImageModifiedTime.
    */
   public static final Property<Student> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

   public static final Property<Student> srNo = new Property<>(__INSTANCE, 1, 2, String.class, "srNo");

   public static final Property<Student> uid = new Property<>(__INSTANCE, 2, 3, String.class, "uid");

   public static final Property<Student> addressPta = new Property<>(__INSTANCE, 3, 4, String.class, "addressPta");

   public static final Property<Student> classes = new Property<>(__INSTANCE, 4, 5, String.class, "classes");

   public static final Property<Student> dateOfBirth = new Property<>(__INSTANCE, 5, 6, String.class, "dateOfBirth");

   public static final Property<Student> fatherName = new Property<>(__INSTANCE, 6, 7, String.class, "fatherName");

   public static final Property<Student> mobileNo = new Property<>(__INSTANCE, 7, 8, String.class, "mobileNo");

   public static final Property<Student> motherName = new Property<>(__INSTANCE, 8, 9, String.class, "motherName");

   public static final Property<Student> section = new Property<>(__INSTANCE, 9, 10, String.class, "section");

   public static final Property<Student> rollNo = new Property<>(__INSTANCE, 10, 11, String.class, "rollNo");

   /**
    * Ordinal and property id differ here: bloodGroup sits at index 11 in __ALL_PROPERTIES but
    * carries property id 16, so neither number can be derived from the other.
    */
   public static final Property<Student> bloodGroup = new Property<>(__INSTANCE, 11, 16, String.class, "bloodGroup");

   public static final Property<Student> studentName = new Property<>(__INSTANCE, 12, 12, String.class, "studentName");

   public static final Property<Student> profileImageId = new Property<>(__INSTANCE, 13, 13, String.class, "profileImageId");

   public static final Property<Student> faceEmbedding = new Property<>(__INSTANCE, 14, 14, float[].class, "faceEmbedding");

   public static final Property<Student> profileImageModifiedTime = new Property<>(__INSTANCE, 15, 15, Long.class, "profileImageModifiedTime");

   /**
    * Entries follow ordinal order, 0 through 15, so each Property's ordinal equals its index here;
    * a new field must keep that match.
    */
   @SuppressWarnings("unchecked")
   public static final Property<Student>[] __ALL_PROPERTIES = new Property[]{
       id,
       srNo,
       uid,
       addressPta,
       classes,
       dateOfBirth,
       fatherName,
       mobileNo,
       motherName,
       section,
       rollNo,
       bloodGroup,
       studentName,
       profileImageId,
       faceEmbedding,
       profileImageModifiedTime
   };

   public static final Property<Student> __ID_PROPERTY = id;

   @Override
   public String getEntityName() {
      return __ENTITY_NAME;
   }

   @Override
   public int getEntityId() {
      return __ENTITY_ID;
   }

   @Override
   public Class<Student> getEntityClass() {
      return __ENTITY_CLASS;
   }

   @Override
   public String getDbName() {
      return __DB_NAME;
   }

   @Override
   public Property<Student>[] getAllProperties() {
      return __ALL_PROPERTIES;
   }

   @Override
   public Property<Student> getIdProperty() {
      return __ID_PROPERTY;
   }

   @Override
   public IdGetter<Student> getIdGetter() {
      return __ID_GETTER;
   }

   @Override
   public CursorFactory<Student> getCursorFactory() {
      return __CURSOR_FACTORY;
   }

   /**
    * Reads the field directly, so Student.id must stay visible within this package; passing a null
    * Student throws NullPointerException.
    */
   static final class StudentIdGetter implements IdGetter<Student> {
      @Override
      public long getId(Student object) {
         return object.id;
      }
   }
}
