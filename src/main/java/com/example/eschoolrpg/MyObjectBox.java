/*
 * Describes the on-device ObjectBox schema for three entities (FeeRecord, FeeTemplateRecord,
 * Student) and hands it to a BoxStoreBuilder. builder() asks getModel() for the serialized model
 * bytes, then registers one entity-info object per entity. getModel() first records the highest
 * entity, index and relation ids in use, then adds each entity through its own buildEntity method.
 * Each entity and each property is declared with a pair of a small local id and a long uid. The
 * highest-id markers must agree with the largest ids declared below.
 */
package com.example.eschoolrpg;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns a fresh, unopened builder; callers add options and open the store themselves. The
     * three entity() registrations line up one-to-one with the three entities added in getModel().
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());

                builder.entity(FeeRecord_.__INSTANCE);
                builder.entity(FeeTemplateRecord_.__INSTANCE);
                builder.entity(Student_.__INSTANCE);
        return builder;
    }

    /**
     * Order matters here: the last-id markers are set on the ModelBuilder before any entity is
     * added, and build() is called only after every entity has called entityDone(), yielding the
     * byte array passed to BoxStoreBuilder.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // The entity ids in use are 1 (Student), 2 (FeeRecord) and 3 (FeeTemplateRecord). This
        // pair repeats FeeTemplateRecord's id and uid exactly, because it holds the highest entity
        // id.
        modelBuilder.lastEntityId(3, 7020618792501480062L);

        modelBuilder.lastIndexId(1, 5015415145427228964L);

        // None of the three entities declares a relation, so the relation marker stays at zero
        // with a zero uid.
        modelBuilder.lastRelationId(0, 0L);


        buildEntityFeeRecord(modelBuilder);

        buildEntityFeeTemplateRecord(modelBuilder);

        buildEntityStudent(modelBuilder);

        return modelBuilder.build();
    }

    /**
     * Declares FeeRecord with fourteen properties numbered 1 to 14 in declaration order: string
     * identifiers and class data, double amounts, and long timestamps.
     */
    private static void buildEntityFeeRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FeeRecord");
        // The lastPropertyId pair equals the one on updatedAt, which has id 14, the largest
        // property id in this entity.
        entityBuilder.id(2, 4525669823423832109L).lastPropertyId(14, 1524980962808948338L);

        entityBuilder.flags(1);

        // In each entity, the Long property named id is the only one given flags(1), the same flag
        // value each entity sets on itself.
        entityBuilder.property("id", 6 /*PropertyType_Long*/)
                .id(1, 5972075969946193088L).flags(1);

        entityBuilder.property("feeId", 9 /*PropertyType_String*/)
                .id(2, 2779519350961573539L);

        entityBuilder.property("schoolId", 9 /*PropertyType_String*/)
                .id(3, 1313763696510145625L);

        entityBuilder.property("srNo", 9 /*PropertyType_String*/)
                .id(4, 1233050585686026658L);

        entityBuilder.property("className", 9 /*PropertyType_String*/)
                .id(5, 6621763770919778929L);

        entityBuilder.property("section", 9 /*PropertyType_String*/)
                .id(6, 6214168280129082941L);

        entityBuilder.property("installmentName", 9 /*PropertyType_String*/)
                .id(7, 8406830129268534399L);

        entityBuilder.property("totalAmount", 8 /*PropertyType_Double*/)
                .id(8, 935615364750074370L);

        entityBuilder.property("paidAmount", 8 /*PropertyType_Double*/)
                .id(9, 4542169010546185180L);

        entityBuilder.property("dueDate", 9 /*PropertyType_String*/)
                .id(10, 6474494201960708292L);

        entityBuilder.property("paymentMode", 9 /*PropertyType_String*/)
                .id(11, 8669534864682063665L);

        entityBuilder.property("notes", 9 /*PropertyType_String*/)
                .id(12, 3031410255749129557L);

        entityBuilder.property("createdAt", 6 /*PropertyType_Long*/)
                .id(13, 6839346979496479407L);

        entityBuilder.property("updatedAt", 6 /*PropertyType_Long*/)
                .id(14, 1524980962808948338L);

        entityBuilder.entityDone();
    }

    /**
     * Declares FeeTemplateRecord in the same pattern as FeeRecord, with twelve properties. It has
     * a single double amount in place of totalAmount and paidAmount, and templateId and feeName in
     * place of the fee and installment fields.
     */
    private static void buildEntityFeeTemplateRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FeeTemplateRecord");
        // The marker (12, ...) matches updatedAt, the highest property id in this entity.
        entityBuilder.id(3, 7020618792501480062L).lastPropertyId(12, 4338384150852078245L);

        entityBuilder.flags(1);

        entityBuilder.property("id", 6 /*PropertyType_Long*/)
                .id(1, 3036373663834797634L).flags(1);

        entityBuilder.property("templateId", 9 /*PropertyType_String*/)
                .id(2, 6465196875626669845L);

        entityBuilder.property("schoolId", 9 /*PropertyType_String*/)
                .id(3, 1083792491044325188L);

        entityBuilder.property("className", 9 /*PropertyType_String*/)
                .id(4, 4411050851798232582L);

        entityBuilder.property("section", 9 /*PropertyType_String*/)
                .id(5, 515317447665461985L);

        entityBuilder.property("feeName", 9 /*PropertyType_String*/)
                .id(6, 8403946851250609163L);

        entityBuilder.property("amount", 8 /*PropertyType_Double*/)
                .id(7, 6486708045187503923L);

        entityBuilder.property("dueDate", 9 /*PropertyType_String*/)
                .id(8, 5758707515536411971L);

        entityBuilder.property("paymentMode", 9 /*PropertyType_String*/)
                .id(9, 8173343510859435944L);

        entityBuilder.property("notes", 9 /*PropertyType_String*/)
                .id(10, 478721193196236886L);

        entityBuilder.property("createdAt", 6 /*PropertyType_Long*/)
                .id(11, 5489041292371930004L);

        entityBuilder.property("updatedAt", 6 /*PropertyType_Long*/)
                .id(12, 4338384150852078245L);

        entityBuilder.entityDone();
    }

    /**
     * Declares Student with sixteen properties. Declaration order does not follow id order here:
     * ids 1 to 11 come first, then 16, then 12 to 15.
     */
    private static void buildEntityStudent(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Student");
        // The last property id is 16 even though studentName (12) and the properties after it are
        // declared later. The marker follows the largest id, not the last line written.
        entityBuilder.id(1, 5900193321697788627L).lastPropertyId(16, 2590872965524638143L);

        entityBuilder.flags(1);

        entityBuilder.property("id", 6 /*PropertyType_Long*/)
                .id(1, 135645935169350280L).flags(1);

        entityBuilder.property("srNo", 9 /*PropertyType_String*/)
                .id(2, 7421084522805017500L);

        entityBuilder.property("uid", 9 /*PropertyType_String*/)
                .id(3, 6095539143077143437L);

        entityBuilder.property("addressPta", 9 /*PropertyType_String*/)
                .id(4, 8217547726275883838L);

        entityBuilder.property("classes", 9 /*PropertyType_String*/)
                .id(5, 9144804221285214791L);

        entityBuilder.property("dateOfBirth", 9 /*PropertyType_String*/)
                .id(6, 7079783422854175467L);

        entityBuilder.property("fatherName", 9 /*PropertyType_String*/)
                .id(7, 1805924319020266422L);

        entityBuilder.property("mobileNo", 9 /*PropertyType_String*/)
                .id(8, 5474966861925310705L);

        entityBuilder.property("motherName", 9 /*PropertyType_String*/)
                .id(9, 8709087702639635566L);

        entityBuilder.property("section", 9 /*PropertyType_String*/)
                .id(10, 2121214025450429394L);

        entityBuilder.property("rollNo", 9 /*PropertyType_String*/)
                .id(11, 3957142906717901368L);

        // bloodGroup carries id 16 and the same uid as the lastPropertyId marker above, although
        // it sits between rollNo (11) and studentName (12).
        entityBuilder.property("bloodGroup", 9 /*PropertyType_String*/)
                .id(16, 2590872965524638143L);

        entityBuilder.property("studentName", 9 /*PropertyType_String*/)
                .id(12, 3918023665878593035L);

        entityBuilder.property("profileImageId", 9 /*PropertyType_String*/)
                .id(13, 4568129407465705297L);

        // faceEmbedding is the only vector-typed property in the model; every other property is a
        // scalar long, double or string.
        entityBuilder.property("faceEmbedding", 28 /*PropertyType_FloatVector*/)
                .id(14, 86112201350271180L);

        // profileImageModifiedTime is the only property in the model with flags(2); every other
        // non-id property sets no flags.
        entityBuilder.property("profileImageModifiedTime", 6 /*PropertyType_Long*/)
                .id(15, 8306385509098638855L).flags(2);

        entityBuilder.entityDone();
    }

}
