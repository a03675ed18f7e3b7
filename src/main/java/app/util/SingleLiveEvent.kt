/*
 * Extends MutableLiveData so each value set is delivered once rather than replayed after
 * re-subscription. setValue raises a flag, and the wrapped observer forwards only if it clears
 * that flag.
 */
package app.util

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : MutableLiveData<T>() {
    // Set when a new value arrives, cleared once it has been delivered
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers())
            Log.w(
                "SingleLiveEvent",
                "Multiple observers registered but only one will be " +
                        "notified of changes."
            )
        super.observe(owner, Observer<T> { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag must be set before super.setValue dispatches to observers.
        pending.set(true)
        super.setValue(value)
    }
}
