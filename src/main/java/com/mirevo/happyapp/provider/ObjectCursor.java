package com.mirevo.happyapp.provider;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor that turns its current row into a model through an ICursorCreator.
 */
public class ObjectCursor<T> extends CursorWrapper {

    private final ICursorCreator<T> mCreator;

    public ObjectCursor(Cursor cursor, ICursorCreator<T> creator) {
        super(cursor);
        mCreator = creator;
    }

    public T getModel() {
        return mCreator.createFromCursor(this);
    }
}
