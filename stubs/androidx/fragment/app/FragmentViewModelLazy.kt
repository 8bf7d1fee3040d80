// Stand-in for androidx.fragment:fragment-ktx viewModels (served only as an AAR).
@file:JvmName("FragmentViewModelLazyKt")

package androidx.fragment.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Returns a lazy view model of the fragment's own store. */
inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(VM::class.java) }
