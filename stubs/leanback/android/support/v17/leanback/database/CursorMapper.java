/*
 * Stand-in for the leanback support library's CursorMapper (android.support.v17.leanback, not served by
 * the registry at this API): only what VideoCursorMapper uses.
 */
package android.support.v17.leanback.database;

import android.database.Cursor;

/**
 * Turns a cursor's current row into an object: the columns are bound once for each new cursor, then each
 * row is bound.
 */
public abstract class CursorMapper {

    private Cursor mCursor;

    /** Looks up the column indices of a new cursor. */
    protected abstract void bindColumns(Cursor cursor);

    /** Makes the object of the cursor's current row. */
    protected abstract Object bind(Cursor cursor);

    public Object convert(Cursor cursor) {
        if (cursor != mCursor) {
            mCursor = cursor;
            bindColumns(mCursor);
        }
        return bind(mCursor);
    }
}
