// Stand-in for ObjectBox's Transaction on Arm, where no native library is served: the in-memory
// store needs none, only the type that cursors are created with.
package io.objectbox;

public class Transaction {
}
