/*
 * Builds one object of type T from a Cursor; each implementation supplies the mapping.
 */
package com.mirevo.happyapp.provider;

import android.database.Cursor;

public interface ICursorCreator<T> {
    T createFromCursor(Cursor c);
}
