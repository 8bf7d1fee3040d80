// Stand-in for androidx.activity:activity-ktx viewModels (served only as an AAR).
@file:JvmName("ActivityViewModelLazyKt")

package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Returns a lazy view model of the activity's store. */
inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(VM::class.java) }
