/*
 * Queries and changes session rows, looked up by id, productId or categoryId, and updates their
 * status or quantity. A few statements reach into sold_products or write status 0 into session2
 * instead of deleting rows.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.Session;

import java.util.List;

@Dao
public interface SessionDao {

    @Query("SELECT * FROM session")
    List<Session> getSession();

    /**
     * date() gives SQLite's current UTC date as YYYY-MM-DD, and IFNULL turns a null id into 1.
     */
    @Query("SELECT IFNULL (s.id, 1) FROM session s WHERE s.dated = date() LIMIT 1")
    int getProducts();

    /**
     * The LEFT JOIN keeps sold products with no matching session, and for those s.status is NULL,
     * so they come back only when quantity is 0 and warning is 0.
     */
    @Query("SELECT p.id FROM sold_products p LEFT JOIN session s ON p.sessionId = s.id WHERE  p.quantity = 0 AND (p.warning = 0 OR s.status = 0)")
    List<Integer> getEmptyProducts();

    @Query("SELECT * FROM session WHERE id = :id")
    Session get(int id);

    @Query("SELECT * FROM session WHERE productId = :id")
    Session getSession(int id);

    /**
     * The argument is compared with the session id, not with any product column.
     */
    @Query("SELECT * FROM session WHERE id = :productOption")
    Session getSessionCategory(int productOption);
    @Insert
    void insert(Session session);

    @Insert
    void insert(List<Session> session);
    @Delete
    void delete(Session session);

    @Query("DELETE FROM session WHERE id = :id")
    void delete(int id);

    @Query("DELETE FROM session")
    void delete();

    @Query("UPDATE session SET status = :status WHERE id = :id")
    void update(int id ,int status);

    /**
     * Writes status 0 into session2 and leaves the rows in place.
     */
    @Query("UPDATE session2 SET status = 0 WHERE id = :session")
    void deleteSession(int session);

    @Query("UPDATE session2 SET status = 0 WHERE id IN (:sessions)")
    void deleteSession(List<Integer> sessions);

    /**
     * Returns session2 rows whose id appears as the sessionId of any sold_products row for this
     * product.
     */
    @Query("SELECT * FROM session2 s WHERE id IN  (SELECT p.sessionId FROM sold_products p  WHERE  p.productId = :product  ) ")
    List<Session> selectSessionOfProducts(int product);

    @Update
    void update(Session session);

    @Query("SELECT * FROM session WHERE productId = :productId")
    List<Session> getProductSessions(int productId);

    /**
     * With no ORDER BY, nothing decides which row comes back when several share a category.
     */
    @Query("SELECT * FROM session WHERE categoryId = :categoryId LIMIT 1")
    Session getCategorySession(int categoryId);

    @Query("UPDATE session SET quantity = :quantity WHERE id = :id")
    void updateQuantity(int id, int quantity);
}
