package com.bribeza.famulus.database.model;

import androidx.room.Entity;

/**
 * Table session2, which SessionDao.deleteSession and selectSessionOfProducts read and write: the
 * columns of session.
 */
@Entity(tableName = "session2")
public class Session2 extends Session {
}
