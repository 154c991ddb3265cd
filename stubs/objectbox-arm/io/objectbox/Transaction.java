// Stand-in for ObjectBox's Transaction on Arm, where no native library is served: the in-memory store needs none.
package io.objectbox;

public class Transaction {
}
