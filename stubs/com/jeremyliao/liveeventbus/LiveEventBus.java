/*
 * Stand-in for the LiveEventBus library (com.jeremyliao:live-event-bus-x), which no registry here serves:
 * a small working event bus with the members the app calls. One LiveData channel per event class; observers are
 * lifecycle-aware and, as with the library's observe(), only see events posted after they subscribed.
 */
package com.jeremyliao.liveeventbus;

import android.os.Looper;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final Map<Class<?>, Observable<?>> CHANNELS = new HashMap<>();

    private LiveEventBus() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(Class<T> type) {
        Observable<T> channel = (Observable<T>) CHANNELS.get(type);
        if (channel == null) {
            channel = new Observable<>();
            CHANNELS.put(type, channel);
        }
        return channel;
    }

    public static final class Observable<T> {
        private final MutableLiveData<Event<T>> data = new MutableLiveData<>();
        private int version;

        public void post(T value) {
            Event<T> event;
            synchronized (this) {
                event = new Event<>(++version, value);
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                data.setValue(event);
            } else {
                data.postValue(event);
            }
        }

        public void observe(LifecycleOwner owner, Observer<? super T> observer) {
            final int since;
            synchronized (this) {
                since = version;
            }
            data.observe(owner, event -> {
                if (event.version > since) {
                    observer.onChanged(event.value);
                }
            });
        }
    }

    private static final class Event<T> {
        final int version;
        final T value;

        Event(int version, T value) {
            this.version = version;
            this.value = value;
        }
    }
}
