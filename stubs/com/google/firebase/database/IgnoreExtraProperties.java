// Stand-in for Firebase Realtime Database's @IgnoreExtraProperties (not served): the database
// stand-in's bean mapper passes over stored children that the class has no property for.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
