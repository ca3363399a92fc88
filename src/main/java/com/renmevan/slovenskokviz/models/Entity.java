package com.renmevan.slovenskokviz.models;

import androidx.room.PrimaryKey;

/**
 * Base of the stored rows: holds the row id, which the database assigns when it is 0.
 */
public abstract class Entity {

    @PrimaryKey(autoGenerate = true)
    public int id;
}
