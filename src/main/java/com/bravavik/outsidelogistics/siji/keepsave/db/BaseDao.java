/*
 * Room DAO base declaring insert, update and delete for a single row or a list of rows of any
 * entity type.
 */
package com.bravavik.outsidelogistics.siji.keepsave.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BaseDao<T> {
    @Insert
    void insertItem(T item);

    @Insert
    void insertItems(List<T> items);

    @Update
    void updateItem(T item);

    @Delete
    void deleteItem(T item);
}
