/*
 * Turns rows of a search-suggestion cursor into Movie objects for a Leanback adapter. bindColumns
 * looks up the column indices once per cursor, and bind then reads each row at those indices. The
 * indices are static fields, so every instance uses the ones from the most recently bound cursor.
 */
package com.raltenia.orange.model;

import android.app.SearchManager;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v17.leanback.database.CursorMapper;

public final class VideoCursorMapper extends CursorMapper {
    private static int idIndex;
    private static int nameIndex;
    private static int descIndex;
    private static int cardImageUrlIndex;
    private static int bgImageUrlIndex;
    private static int videoUrlIndex;
    private static int categoryIndex;
    private static int studioIndex;

    /**
     * CursorMapper calls this before bind whenever it is given a different cursor, so the indices
     * always refer to the columns of the current cursor.
     */
    @Override
    protected void bindColumns(Cursor cursor) {

        // Only the id, name, description and card image columns are looked up; getColumnIndex
        // returns -1 for a missing column.
        idIndex = cursor.getColumnIndex(BaseColumns._ID);
        nameIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        descIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2);
        cardImageUrlIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE);

    }

    @Override
    protected Object bind(Cursor cursor) {

        // The indices never assigned in bindColumns stay at 0, so the unused reads hit column 0.
        final long id = cursor.getLong(idIndex);
        final String category = cursor.getString(categoryIndex);
        final String name = cursor.getString(nameIndex);
        final String desc = cursor.getString(descIndex);
        final String videoUrl = cursor.getString(videoUrlIndex);
        final String bgImageUrl = cursor.getString(bgImageUrlIndex);
        final String cardImageUrl = cursor.getString(cardImageUrlIndex);
        final String studio = cursor.getString(studioIndex);

        // The long id is narrowed to int, so a value of 2147483648 wraps to -2147483648.
        final Movie movie = new MovieBuilder()
                .setId((int)id)
                .setTitle(name)
                .setDescription(desc)
                .setCardImage(cardImageUrl)
                .createMovie();
        return movie;
    }


}
