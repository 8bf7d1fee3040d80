// Stand-in for androidx.fragment:fragment-ktx commit (served only as an AAR).
@file:JvmName("FragmentManagerKt")

package androidx.fragment.app

/** Runs the body on a new transaction and commits it (allowing state loss when asked). */
inline fun FragmentManager.commit(allowStateLoss: Boolean = false, body: FragmentTransaction.() -> Unit) {
    val transaction = beginTransaction()
    transaction.body()
    if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}
