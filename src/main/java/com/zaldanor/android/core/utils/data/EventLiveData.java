package com.zaldanor.android.core.utils.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A MutableLiveData for events: an observer gets only the values set after it began observing,
 * not the one that was current when it subscribed. (Java, so that Kotlin keeps `value` settable.)
 */
public class EventLiveData<T> extends MutableLiveData<T> {
    private int version = 0;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, new EventObserver(observer, version));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(new EventObserver(observer, version));
    }

    /**
     * Equal to the observer it wraps, so that removeObserver(observer) finds it.
     */
    private class EventObserver implements Observer<T> {
        private final Observer<? super T> observer;
        private final int startVersion;

        EventObserver(Observer<? super T> observer, int startVersion) {
            this.observer = observer;
            this.startVersion = startVersion;
        }

        @Override
        public void onChanged(T value) {
            if (version > startVersion) {
                observer.onChanged(value);
            }
        }

        @Override
        public boolean equals(Object other) {
            return other == observer || (other instanceof EventLiveData.EventObserver
                    && ((EventLiveData<?>.EventObserver) other).observer == observer);
        }

        @Override
        public int hashCode() {
            return observer.hashCode();
        }
    }
}
