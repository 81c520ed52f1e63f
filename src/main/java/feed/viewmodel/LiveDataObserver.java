/*
 * Observer that forwards each value it receives into a target MediatorLiveData, relaying a paged
 * list from a source stream.
 */
package feed.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

public final class LiveDataObserver implements Observer<Object> {
    public final MediatorLiveData target;
    public final int kind;

    public LiveDataObserver(MediatorLiveData target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // The kind field is ignored: every value takes the default branch.
        switch (kind) {
            default:
                // Throws ClassCastException if a value that is not a PagedList arrives.
                target.setValue((PagedList)value);
                break;
        }
    }
}
